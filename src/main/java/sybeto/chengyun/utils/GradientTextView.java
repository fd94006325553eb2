/*
 * Draws the text through a horizontal white, grey, white gradient shader and slides that shader
 * sideways every frame, giving a moving highlight across the text. onMeasure rebuilds the gradient
 * from the measured width and installs it on the view's own paint. onDraw shifts the gradient's
 * local matrix and schedules the next redraw, so the loop continues while animating stays true.
 */
package sybeto.chengyun.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class GradientTextView extends AppCompatTextView {
    private int viewWidth = 0;
    private Paint paint;
    private LinearGradient gradient;
    private Matrix matrix;
    // 当前平移的偏移量
    private int scrollOffset = 0;
    // 是否继续执行动画
    private boolean animating = true;
    // 动画执行的帧间隔时长（毫秒）
    private int frameDelay = 30;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = getPaint();
        matrix = new Matrix();
        getPaint().setFakeBoldText(true);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        double radius_w = viewWidth / 2.0f;
        // The gradient covers only the first half of the width, and CLAMP paints everything beyond
        // it white, so a single grey band shows. For a 400 px view the band peaks at 100 px before
        // translation.
        gradient = new LinearGradient(0, 0, (float) radius_w, 0, new int[]{Color.WHITE, Color.parseColor("#a2a2a2"), Color.WHITE}, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        setTextColor(Color.WHITE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating && matrix != null) {
            // At width 400 the band moves 20 px per frame. After passing 800 it jumps to -400, so
            // one sweep takes 60 frames, about 1.8 s at the 30 ms delay. Below 20 px wide, the
            // integer step is 0 and the band stays still.
            scrollOffset += viewWidth / 20;
            if (scrollOffset > viewWidth * 2) {
                scrollOffset = -viewWidth;
            }
            matrix.setTranslate(scrollOffset, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(frameDelay);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
