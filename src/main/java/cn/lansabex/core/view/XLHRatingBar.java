/*
 * A five-star rating control drawn as paths. onDraw fills the first countSelected stars. While the
 * view is editable and enabled, touches map their x position to a count through setCountSelected,
 * which clamps it to 0..5 and redraws. Otherwise touches go to View's own handling.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars, the first countSelected of them filled. While editable, a tap on a star
 * (or a drag along the row) selects up to that star.
 */
public class XLHRatingBar extends View {
    private static final int STAR_COUNT = 5;

    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int countSelected;
    private boolean canEdit = true;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        filled.setColor(Color.rgb(0xFF, 0xB4, 0x00));
        filled.setStyle(Paint.Style.FILL);
        empty.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        empty.setStyle(Paint.Style.FILL);
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCountSelected(int count) {
        // Clamps out-of-range counts, so 7 shows five stars and -1 shows none.
        countSelected = Math.max(0, Math.min(STAR_COUNT, count));
        invalidate();
    }

    public int getCountSelected() {
        return countSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 28dp per star unless the parent's spec overrides it. At density 2 that gives
        // 56px cells and a 280px row plus padding.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        int width = resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius is 45% of the smaller of the cell width and the content height, so each star
        // fits its cell with a small gap.
        float radius = Math.min(cell, height) * 0.45f;
        float cy = getPaddingTop() + height / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            buildStar(cx, cy, radius);
            canvas.drawPath(star, i < countSelected ? filled : empty);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canEdit || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float cell = cellWidth();
            // The count is the index of the cell under the finger plus one. With a cell of 56 and
            // x = 130, 130/56 = 2.3, which truncates to 2, so the count is 3. Just left of the
            // first star still gives 1. Further left gives 0 or below, and past the fifth star
            // gives more than 5; setCountSelected clamps both.
            int count = cell <= 0 ? 0 : (int) ((event.getX() - getPaddingLeft()) / cell) + 1;
            setCountSelected(count);
            if (action == MotionEvent.ACTION_UP) {
                // A click is reported once, when the finger lifts.
                performClick();
            }
        }
        return true;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
    }

    private void buildStar(float cx, float cy, float outer) {
        // Ten points alternate between the outer radius and an inner one 0.4 as large, 36 degrees
        // apart. They start straight above the centre because y is subtracted.
        float inner = outer * 0.4f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
