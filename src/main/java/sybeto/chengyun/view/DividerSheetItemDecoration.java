/*
 * Draws the theme's list divider drawable after each visible child of a RecyclerView: below it for
 * a vertical list, or to its right for a horizontal one. The constructor reads the drawable and
 * validates the orientation. getItemOffsets reserves a gap the size of the divider behind each
 * item. onDraw then fills that gap by calling drawVertical or drawHorizontal, depending on the
 * stored orientation.
 */
package sybeto.chengyun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.apkfuns.logutils.LogUtils;

public class DividerSheetItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * A single-attribute array, so obtainStyledAttributes returns the divider at index 0, which
     * the constructor reads.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
    private Drawable mDivider;
    private int mOrientation;

    public DividerSheetItemDecoration(Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        // A TypedArray must be recycled after use; the drawable read from it stays held in
        // mDivider.
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted and any other value throws, so
        // mOrientation always holds one of them.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制竖向
     */
    public void drawVertical(Canvas canvas, RecyclerView view) {
        final int left = view.getPaddingLeft();
        final int right = view.getWidth() - view.getPaddingRight();
        final int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = view.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height. For example, bottom 200, margin 8 and height 2 give
            // bounds from 208 to 210 across the padded width.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    /**
     * 绘制 横向
     */
    public void drawHorizontal(Canvas canvas, RecyclerView view) {
        final int top = view.getPaddingTop();
        final int bottom = view.getHeight() - view.getPaddingBottom();
        final int cCount = view.getChildCount();
        for (int i = 0; i < cCount; i++) {
            final View child = view.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors the vertical case: the divider starts past the right margin, is as wide as
            // the drawable's intrinsic width and spans the padded height.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            LogUtils.e("drawHorizontal:LEFT:" + left + ",TOP:" + top + ",right:" + right + ",botton:" + bottom);
            mDivider.draw(canvas);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The reserved space matches the drawn size (bottom for vertical, right for horizontal),
        // so the divider lands in the gap instead of over the next item.
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
