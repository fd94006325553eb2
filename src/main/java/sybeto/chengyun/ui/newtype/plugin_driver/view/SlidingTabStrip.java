/*
 * Draws a bar along the bottom edge of a horizontal row of child tabs. The pager feeds its
 * position and offset through onViewPagerPageChanged, which stores them and redraws. onDraw blends
 * the selected tab's edges with the next tab's by that offset, can narrow the bar to a fixed width
 * around the blended centre, and fills it with one colour or a left-to-right fade. The setters
 * only store a value and redraw.
 */
package sybeto.chengyun.ui.newtype.plugin_driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside a SlidingTabLayout. It draws the indicator under the selected tab and
 * slides it along while the pager scrolls.
 */
public class SlidingTabStrip extends LinearLayout {
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private int indicatorWidth;
    private int indicatorColor = Color.WHITE;
    private boolean gradient;
    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without this the indicator would never appear.
        setWillNotDraw(false);
        // 3 dp converted to pixels once, when the strip is created; at density 3 that is 9 px.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Applies changed layout params or indicator settings.
     */
    public void updateTabStrip() {
        requestLayout();
        invalidate();
    }

    public void updateStrip() {
        updateTabStrip();
    }

    /**
     * Indicator width in px; 0 makes it as wide as the tab.
     */
    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setGradient(boolean gradient) {
        this.gradient = gradient;
        invalidate();
    }

    public void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A position past the last tab, such as after tabs are removed, draws nothing instead of
        // reading a missing child.
        if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
            return;
        }
        View selected = getChildAt(selectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
            View next = getChildAt(selectedPosition + 1);
            // Linear blend: with offset 0.25, tab 1 spanning 100..200 and tab 2 spanning 200..320,
            // the bar spans 125..230.
            left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
        }
        if (indicatorWidth > 0) {
            // A fixed width keeps the bar centred on the moving span, so it can be wider than a
            // narrow tab.
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        float bottom = getHeight();
        if (gradient) {
            // The gradient starts from the same colour at alpha 0x40, so the bar fades in from
            // left to right.
            int faded = Color.argb(0x40, Color.red(indicatorColor), Color.green(indicatorColor), Color.blue(indicatorColor));
            indicatorPaint.setShader(new LinearGradient(left, 0, right, 0, faded, indicatorColor, Shader.TileMode.CLAMP));
        } else {
            indicatorPaint.setShader(null);
        }
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }
}
