/*
 * Draws a logo centered in the view and, beneath it, either a row of up to six orange dots that
 * grow by one per 100 ms tick, or a text message. A Runnable posted while the view is attached
 * advances current and reschedules itself. onDraw reads current to pick the mode: -2 shows the
 * text, -1 clears, and 0 to 5 draws current plus one dots. setText switches to text mode and stops
 * the ticks.
 */
package sybeto.chengyun.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.apkfuns.logutils.LogUtils;

import sybeto.chengyun.R;

public class LoadingView extends View {
    public LoadingView(Context context) {
        super(context);
        LogUtils.e("start---LoadingView");
        initView();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {

        paint.setColor(Color.parseColor("#f78312"));
        paint.setAntiAlias(true);
        LogUtils.e("start----start");
    }

    /**
     * Starts at -2, so before the first tick only the logo and the text are drawn.
     */
    int current = -2;
    Paint paint = new Paint();
    Paint paint2 = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_grab_logo);
        bWith = bitmap.getWidth();
        bHeight = bitmap.getHeight();
        // Centers the bitmap; for example, a 400-wide view with a 120-wide bitmap gives logo_x
        // 140. The dot and text positions reuse these fields, so they must be set before
        // drawCircle and drawMyText run.
        logo_x = (getWidth() - bWith) / 2;
        logo_y = (getHeight() - bHeight) / 2;
        canvas.drawBitmap(bitmap, logo_x,
                logo_y, paint2);

        drawCircle(canvas, current);
        drawMyText(canvas, current);
    }

    int logo_x;
    int logo_y;
    int bWith;
    int bHeight;
    private final static int MaxNum = 6;


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCount();
    }

    public void startCount() {
        LogUtils.e("start----startCount:" + current);
        postDelayed(runnable, 100);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("start----runnable:" + current);
            // Sequence from the start: -2, -1, 0 up to 5; then 5 resets to -1 and the increment
            // gives 0. So -1 clears only once, and after that the dots cycle from one to six.
            if (current == MaxNum - 1) {
                current = -1;
            }
            startCount();
            current++;
            postInvalidate();
        }
    };
    String txt = "";

    /**
     * Removing the callback stops the ticks, so current stays -2 and the text remains. Calling
     * startCount would restart the cycle from -2.
     */
    public void setText(String str) {
        this.txt = str;
        current = -2;
        postInvalidate();
        removeCallbacks(runnable);
    }


    private void drawMyText(Canvas canvas, int current) {
        if (current == -2) {
            canvas.drawText(txt, logo_x, (logo_y + bHeight + 40), paint2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending callback stops the tick loop while detached; attaching again
        // restarts it through startCount.
        removeCallbacks(runnable);
    }

    private void removeCircle(Canvas canvas) {
        paint.setColor(Color.TRANSPARENT);
        for (int i = 0; i < MaxNum; i++) {
            canvas.drawCircle((float) (logo_x + (i - 0.5) * (bWith + 20 - i * 3) / 4), logo_y + bHeight + 40, 18 - i * 2, paint);
        }
        postInvalidate();
    }

    private void drawCircle(Canvas canvas, int current) {
        LogUtils.e("start----drawCircle：" + current);
        if (current == -1) {
            removeCircle(canvas);
        } else if (current > -1) {
            // The color is set back here because removeCircle leaves paint transparent.
            paint.setColor(Color.parseColor("#f78312"));
            for (int i = 0; i <= current; i++) {
                // Dot i sits at x = logo_x + (i - 0.5)(bWith + 20 - 3i)/4 with radius 18 - 2i. For
                // bWith 120, dot 0 is 17.5 left of logo_x with radius 18, and dot 5 is about 140.6
                // right of it with radius 8.
                canvas.drawCircle((float) (logo_x + (i - 0.5) * (bWith + 20 - i * 3) / 4), logo_y + bHeight + 40, 18 - i * 2, paint);
            }
            postInvalidate();
        }
    }

    public void stop() {
        removeCallbacks(runnable);
    }


}
