/*
 * RecyclerView item decoration that reserves a gap after each child and paints a divider in it.
 * The divider is the theme's listDivider drawable, a given drawable resource, or a solid colour
 * rectangle. getItemOffsets and onDraw both branch on the orientation fixed at construction, so
 * the painted strip falls inside the reserved gap. dividerHeight sets both the gap and the
 * thickness of the strip.
 */
package sybeto.chengyun.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义分隔线样式
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap and strip thickness in pixels. It stays 2 unless the drawable constructor replaces it
     * with the intrinsic height or the colour constructor sets it.
     */
    private int dividerHeight = 2;//分割线高度，默认为2px

    private int orientation;
    private Drawable divider;//分割线drawable
    private Paint dividerPaint;//分割线画笔

    /**
     * Attribute list passed to obtainStyledAttributes; the constructor reads index 0 from it.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public DividerItemDecoration(Context context, int orientation) {
        // Only the LinearLayoutManager VERTICAL and HORIZONTAL constants pass; anything else
        // throws before any field is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // The theme's list divider becomes the default drawable, and the TypedArray is recycled
        // once it has been read.
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    //自定义分割线
    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        // Replaces the theme drawable and takes the thickness from the new drawable's intrinsic
        // height.
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerHeight = divider.getIntrinsicHeight();
    }

    //自定义分割线（dividerHeight:分割线的高度，dividerColor:分割线颜色）
    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        // The chained constructor leaves the theme drawable in place, so the drawable and the
        // coloured rectangle are both drawn in the same strip, the rectangle last.
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The offset is added below each item for VERTICAL, and to the right of each item otherwise.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints before the item views, so the dividers lie beneath them.
        super.onDraw(c, parent, state);
        // VERTICAL draws lines under each child; otherwise upright lines are drawn to the right of
        // each child.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    //绘制横向 item 分割线
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // The strip spans the list width inside its padding and starts just below the child's
        // bottom margin. With child bottom 100, margin 8 and height 2 it covers 108 to 110. Every
        // attached child gets one, the last included.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerHeight;
            // The drawable and the paint are checked separately, so either or both may draw.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    //绘制纵向 item 分割线
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // The same layout turned sideways: the strip spans the height inside the padding and
        // starts right of the child's right margin.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

}
