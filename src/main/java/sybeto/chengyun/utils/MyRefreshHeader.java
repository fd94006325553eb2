/*
 * Pull-to-refresh header for SmartRefreshLayout that draws three dots, which spread apart and grow
 * while the user drags and then pulse during the refresh. The constructor builds a centred
 * container holding the three overlapping dots. onMoving reshapes the dots from the drag percent
 * and switches their drawable near the release point. onReleased starts staggered scale animators
 * that repeat without end. stopAnimations resets them when the header has sprung fully closed (not
 * dragging, percent zero) or the view is detached. The animator fields are shared between start
 * and stop, and stay null until the first release.
 */
package sybeto.chengyun.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.lansabex.core.utils.DimenUtil;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

import sybeto.chengyun.R;

@SuppressLint("RestrictedApi")
public class MyRefreshHeader extends InternalAbstract implements RefreshHeader {
    /**
     * Height in dp of the dot container; the constructor converts it to pixels with dip2px.
     */
    private static final int HEADER_HEIGHT = 80;//下拉刷新高度
    boolean refreshing = false;
    private static final int MIDDLE_DOT_SIZE = 10;
    /**
     * Scale animators for the pulse. Each pair is assigned only when startAnimations or one of its
     * delayed runnables runs, which is why stopAnimations checks each one for null.
     */
    ObjectAnimator dot1ScaleX, dot1ScaleY, dot2ScaleX, dot2ScaleY, dot3ScaleX, dot3ScaleY;
    /**
     * dot2 is the larger middle dot and stays centred, while onMoving uses margins to move dot1
     * out to its left and dot3 out to its right.
     */
    View dot1, dot2, dot3;


    public MyRefreshHeader(Context context) {
        this(context, null);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scale style tells the refresh layout to resize this header as it is pulled, rather than
        // only slide it.
        mSpinnerStyle = SpinnerStyle.Scale;

        com.scwang.smartrefresh.layout.util.DensityUtil stdUnit = new com.scwang.smartrefresh.layout.util.DensityUtil();


        FrameLayout frameLayout = new FrameLayout(context);
        // The container is as wide as the screen and HEADER_HEIGHT dp tall. It carries
        // RelativeLayout params so that CENTER_IN_PARENT keeps it centred in this header.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DimenUtil.getScreenWidth(context), stdUnit.dip2px(HEADER_HEIGHT));//宽 高
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);//中心
        frameLayout.setLayoutParams(lp);
        dot1 = new View(context);
        dot2 = new View(context);
        dot3 = new View(context);
        dot1.setBackground(getContext().getResources().getDrawable(R.drawable.refresh_dot_gray));
        dot2.setBackground(getContext().getResources().getDrawable(R.drawable.refresh_dot_gray));
        dot3.setBackground(getContext().getResources().getDrawable(R.drawable.refresh_dot_gray));

        // The dots must be added before the casts below. FrameLayout.addView gives each view
        // default FrameLayout.LayoutParams, which the following blocks read and then shrink to
        // fixed dot sizes.
        frameLayout.addView(dot1);
        frameLayout.addView(dot2);
        frameLayout.addView(dot3);
        //第一个圆点
        FrameLayout.LayoutParams dot1Lp = (FrameLayout.LayoutParams) dot1.getLayoutParams();
        dot1Lp.width = DimenUtil.dp2px(context, 8);
        dot1Lp.height = DimenUtil.dp2px(context, 8);
        // All three dots use Gravity.CENTER, so at rest they sit on top of each other until
        // onMoving pulls them apart with margins.
        dot1Lp.gravity = Gravity.CENTER;
        dot1.setLayoutParams(dot1Lp);
        //第二个圆点
        FrameLayout.LayoutParams dot2Lp = (FrameLayout.LayoutParams) dot2.getLayoutParams();
        dot2Lp.width = DimenUtil.dp2px(context, 10);
        dot2Lp.height = DimenUtil.dp2px(context, 10);
        dot2Lp.gravity = Gravity.CENTER;
        dot2.setLayoutParams(dot2Lp);
        //第三个圆点
        FrameLayout.LayoutParams dot3Lp = (FrameLayout.LayoutParams) dot3.getLayoutParams();
        dot3Lp.width = DimenUtil.dp2px(context, 8);
        dot3Lp.height = DimenUtil.dp2px(context, 8);
        dot3Lp.gravity = Gravity.CENTER;
        dot3.setLayoutParams(dot3Lp);

        addView(frameLayout);
    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        super.onInitialized(kernel, height, maxDragHeight);
        // State handling is left to the base class; this override only logs the height and the
        // maximum drag height.
        Log.e("onInitialized", "hei=" + height + ",max:" + maxDragHeight);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight);
        Log.e("onStartAnimator", " hei=" + height + ",max:" + maxDragHeight);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        Log.e("onMoving", isDragging + " hei=" + height + ",max:" + maxDragHeight + ",offset=" + offset + ",percent=" + percent);
        // Percent zero while not dragging means the header has fully closed, which is the normal
        // end of a refresh, so any pulse still running is reset here.
        if (!isDragging && percent == 0) {
            stopAnimations();
        }
        if (isDragging) {
            FrameLayout.LayoutParams dot1Lp = (FrameLayout.LayoutParams) dot1.getLayoutParams();
            FrameLayout.LayoutParams dot2Lp = (FrameLayout.LayoutParams) dot2.getLayoutParams();
            FrameLayout.LayoutParams dot3Lp = (FrameLayout.LayoutParams) dot3.getLayoutParams();
            // Percent reaches 1 when the drag offset equals the header height. Above that the dots
            // switch from the gray drawable to the active one, and they switch back if the user
            // drags up again.
            if (percent > 0.99) {
                dot1.setBackground(getContext().getResources().getDrawable(R.drawable.refresh_dot));
                dot2.setBackground(getContext().getResources().getDrawable(R.drawable.refresh_dot));
                dot3.setBackground(getContext().getResources().getDrawable(R.drawable.refresh_dot));
            } else {
                dot1.setBackground(getContext().getResources().getDrawable(R.drawable.refresh_dot_gray));
                dot2.setBackground(getContext().getResources().getDrawable(R.drawable.refresh_dot_gray));
                dot3.setBackground(getContext().getResources().getDrawable(R.drawable.refresh_dot_gray));
            }

            if (percent < 1.2) {
                // dot1 moves left and dot3 moves right by the same pixel margin: at percent 0.5
                // each moves 15px out from the centre. From 1.2 upward the margins stop changing,
                // so they keep the last value set below that, just under 36px.
                dot1Lp.rightMargin = dot3Lp.leftMargin = (int) (30 * percent);
            }
            // The outer dots grow by 2*percent pixels (not dp) over their 8dp base: with dp2px(8)
            // = 24 and percent 1, the size is 26px. The middle dot is not resized. Only dot1 and
            // dot3 get setLayoutParams, which also applies the margins set above.
            dot3Lp.width = (int) (DimenUtil.dp2px(getContext(), 8) + (2 * percent));
            dot3Lp.height = (int) (DimenUtil.dp2px(getContext(), 8) + (2 * percent));
            dot3.setLayoutParams(dot3Lp);
            dot1Lp.width = (int) (DimenUtil.dp2px(getContext(), 8) + (2 * percent));
            dot1Lp.height = (int) (DimenUtil.dp2px(getContext(), 8) + (2 * percent));
            dot1.setLayoutParams(dot1Lp);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endlessly repeating pulse before detaching, so the animators stop driving
        // views that are leaving the window.
        stopAnimations();
        super.onDetachedFromWindow();
    }

    /**
     * 开始动画
     */
    private void startAnimations() {
        // dot1 starts at once, swinging between 1.2x and 0.3x scale over 600ms and reversing
        // forever; the overshoot interpolator makes it bounce past each end.
        dot1ScaleX = ObjectAnimator.ofFloat(dot1, "scaleX", 1.2f, 0.3f);
        dot1ScaleX.setDuration(600);
        dot1ScaleX.setInterpolator(new OvershootInterpolator());
        dot1ScaleX.setRepeatMode(ValueAnimator.REVERSE);
        dot1ScaleX.setRepeatCount(ValueAnimator.INFINITE);
        dot1ScaleX.start();

        dot1ScaleY = ObjectAnimator.ofFloat(dot1, "scaleY", 1.2f, 0.3f);
        dot1ScaleY.setRepeatCount(ValueAnimator.INFINITE);
        dot1ScaleY.setDuration(600);
        dot1ScaleY.setInterpolator(new OvershootInterpolator());
        dot1ScaleY.setRepeatMode(ValueAnimator.REVERSE);
        dot1ScaleY.start();


        // dot2 starts 200ms later and dot3 300ms later, with shallower ranges (down to 0.5x and
        // 0.7x), so the three dots pulse out of phase rather than together.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                dot2ScaleX = ObjectAnimator.ofFloat(dot2, "scaleX", 1.2f, 0.5f);
                dot2ScaleX.setDuration(600);
                dot2ScaleX.setInterpolator(new OvershootInterpolator());
                dot2ScaleX.setRepeatMode(ValueAnimator.REVERSE);
                dot2ScaleX.setRepeatCount(ValueAnimator.INFINITE);
                dot2ScaleX.start();

                dot2ScaleY = ObjectAnimator.ofFloat(dot2, "scaleY", 1.2f, 0.5f);
                dot2ScaleY.setRepeatCount(ValueAnimator.INFINITE);
                dot2ScaleY.setDuration(600);
                dot2ScaleY.setInterpolator(new OvershootInterpolator());
                dot2ScaleY.setRepeatMode(ValueAnimator.REVERSE);
                dot2ScaleY.start();
            }
        }, 200);
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                dot3ScaleX = ObjectAnimator.ofFloat(dot3, "scaleX", 1.2f, 0.7f);
                dot3ScaleX.setDuration(600);
                dot3ScaleX.setInterpolator(new OvershootInterpolator());
                dot3ScaleX.setRepeatMode(ValueAnimator.REVERSE);
                dot3ScaleX.setRepeatCount(ValueAnimator.INFINITE);
                dot3ScaleX.start();

                dot3ScaleY = ObjectAnimator.ofFloat(dot3, "scaleY", 1.2f, 0.7f);
                dot3ScaleY.setRepeatCount(ValueAnimator.INFINITE);
                dot3ScaleY.setDuration(600);
                dot3ScaleY.setInterpolator(new OvershootInterpolator());
                dot3ScaleY.setRepeatMode(ValueAnimator.REVERSE);
                dot3ScaleY.start();
            }
        }, 300);
    }

    /**
     * 停止动画
     */
    private void stopAnimations() {
        // Queues a 1ms animation back to full size before cancelling the animators, because cancel
        // alone would leave each dot at whatever scale it had reached mid-pulse.
        dot1.animate().scaleX(1).scaleY(1).setDuration(1).start();
        dot2.animate().scaleX(1).scaleY(1).setDuration(1).start();
        dot3.animate().scaleX(1).scaleY(1).setDuration(1).start();
        if (dot1ScaleX != null) dot1ScaleX.cancel();
        if (dot1ScaleY != null) dot1ScaleY.cancel();
        if (dot2ScaleX != null) dot2ScaleX.cancel();
        if (dot2ScaleY != null) dot2ScaleY.cancel();
        if (dot3ScaleX != null) dot3ScaleX.cancel();
        if (dot3ScaleY != null) dot3ScaleY.cancel();
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Releasing the drag starts the pulse, which runs until onMoving sees the header closed or
        // the view is detached.
        startAnimations();

    }
}
