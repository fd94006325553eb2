/*
 * A NestedScrollView whose first child is a LinearLayout holding a spacer view sized so the
 * content starts near the bottom of the screen. A gesture that begins on the spacer is forwarded
 * whole to dispatchView. Each scroll change reports the position to MyScrollViewListener and
 * raises hide or show title events around a threshold. After the finger lifts, or during a fling
 * that follows it, a scroll position at or above 45% of screen height is pulled back to that line.
 * The spacer and scroll listener are set up only by setDispatchView, which must run after the
 * child is in place.
 */
package sybeto.chengyun.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.lansabex.core.utils.DimenUtil;

import com.apkfuns.logutils.LogUtils;

import sybeto.chengyun.R;

public class MyDetailsScrollView extends NestedScrollView {
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    View emptyView;//自定义的空白View
    View dispatchView;//转发事件处理分发
    MyScrollViewListener myScrollViewListener;
    private GradientDrawable gradientDrawable;
    private float xDistance, yDistance, xLast, yLast;
    private View titleLayout, mask;
    /**
     * Pixels subtracted from the spacer height to get the title threshold; replaced by
     * setTitleStatus.
     */
    private int titleHeight = 100;
    /**
     * isFling is set when a nested fling starts and cleared when a snap runs; isTouchUp is false
     * from the first move until up or cancel.
     */
    private boolean isFling = false, isTouchUp = true;
    /**
     * Decided at ACTION_DOWN and kept for every later event of that gesture.
     */
    private boolean isDispatching = false;
    private View moneyView;
    int topId, bottomId;
    /**
     * Density-independent pixels, shared by every instance; it must be set before setDispatchView
     * because the spacer height is computed from it.
     */
    public static int minHeight;

    public MyDetailsScrollView(Context context) {
        super(context);

    }


    public MyDetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyDetailsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDispatchView(null);

    }

    /**
     * When the child is not added yet, as during a constructor, this returns before the spacer or
     * scroll listener are set.
     */
    private void initSpaceView() {
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{Color.parseColor("#444444"), Color.parseColor("#ffffff")});
        final int height = DimenUtil.getScreenHeight(getContext());
        LinearLayout childView = (LinearLayout) getChildAt(0);
        if (childView == null) {
            return;
        }
        emptyView = childView.findViewById(R.id.space_view);
        LinearLayout.LayoutParams emptyParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        // With a 1920 px screen and minHeight 100 dp at density 3, the spacer becomes 1920 − 300 =
        // 1620 px.
        emptyParams.height = height - DimenUtil.dip2px(getContext(), minHeight);
        emptyView.setLayoutParams(emptyParams);

        this.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (myScrollViewListener != null) {
                    myScrollViewListener.onScroll(scrollY);
                }
                // Continuing the example, with titleHeight 100 the threshold is 1520: scrollY 1520
                // or more hides the title, anything less shows it, on every scroll change.
                if (scrollY >= height - DimenUtil.dip2px(getContext(), minHeight) - titleHeight) {
                    if (myScrollViewListener != null) {
                        myScrollViewListener.onHideTitle();
                    }
                    onHideTitle();
                } else if (scrollY < height - DimenUtil.dip2px(getContext(), minHeight) - titleHeight) {
                    if (myScrollViewListener != null) {
                        myScrollViewListener.onShowTitle();
                    }
                    onShowTitle();
                }
                View view = (View) getChildAt(0);
                // This fires when the content's bottom meets the viewport's bottom, the far end of
                // the scroll range.
                if (view != null && view.getMeasuredHeight() == getScrollY() + getHeight()) {
                    if (myScrollViewListener != null) {
                        myScrollViewListener.onScrollTop();
                    }
                }
                // During a fling after the finger is up, each scroll change rechecks the snap
                // line.
                if (isFling && isTouchUp) {
                    checkPosition();
                }
            }
        });

    }

    /**
     * Also reruns initSpaceView, which registers a new scroll listener.
     */
    public void setDispatchView(View dispatchView) {
        initSpaceView();
        this.dispatchView = dispatchView;
    }


    /**
     * No-op, called on each scroll change at or past the title threshold; onShowTitle below is its
     * counterpart.
     */
    public void onHideTitle() {

    }

    public void onShowTitle() {

    }

    public interface MyScrollViewListener {
        public void onScroll(int y);

        public void onScrollTop();

        public void onRebound();

        public void onHideTitle();

        public void onShowTitle();

    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        isFling = true;
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        LogUtils.e("onNestedFling velocityY=" + velocityY + "consumed " + consumed);
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtils.e("onNestedPreFling velocityY=" + velocityY);
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                xDistance = yDistance = 0.0f;
                xLast = event.getX();
                yLast = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float curX = event.getX();
                final float curY = event.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                if (xDistance > yDistance) {
                    return false;
                }
            }

        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                isDispatching = isViewUnder(emptyView, (int) ev.getX(), (int) ev.getY());
            }
            // Forwarded gestures skip the touch-up bookkeeping and the snap check below.
            if (isDispatching && dispatchView != null) {
                return (dispatchView.dispatchTouchEvent(ev));
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    isTouchUp = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isTouchUp = true;
                    checkPosition();
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //显示金额栏
    public boolean isShowMoneyView() {
        // False when no view was set.
        if (moneyView == null) {
            return false;
        }
        return moneyView.getVisibility() == VISIBLE ? true : false;
    }

    public void setTopAndBottomId(int topId, int bottomId) {
        this.topId = topId;
        this.bottomId = bottomId;

    }

    //滑动到 入场高度
    public int getBottomHeight() {
        // This local value is a pixel height and is separate from the static dp field: a 1920 px
        // screen gives 864.
        int minHeight = (int) (DimenUtil.getScreenHeight(getContext()) * 0.45);//底部高度0.45
        return minHeight;
    }

    public void checkPosition() {

        final int minHeight = getBottomHeight();
        // Only positions at or above the line are pulled back, so with 864 a scrollY of 500 snaps
        // to 864 while 1000 is left alone.
        if (getScrollY() <= minHeight) {
            // Posted so the snap runs after the current touch or scroll callback; fling(0) stops
            // any fling still running before the smooth scroll.
            post(new Runnable() {
                @Override
                public void run() {
                    isFling = false;
                    fling(0);
                    smoothScrollTo(0, minHeight);
                    postInvalidate();
                    if (myScrollViewListener != null) {
                        myScrollViewListener.onRebound();
                    }
                }
            });
        }
    }

    public void initPosition(boolean isShow, boolean isMinMoneyViewHeight) {

        // Runs 100 ms later on the UI thread and always scrolls to the getBottomHeight line.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int moneyViewHeight = 0;
                if (isShowMoneyView()) {
                    moneyViewHeight = moneyView.getHeight();
                }
                int minHeight = getBottomHeight();
                isFling = false;
                fling(0);
                smoothScrollTo(0, minHeight);
            }
        }, 100);
    }

    public void setMyScrollViewListener(MyScrollViewListener myScrollViewListener) {
        this.myScrollViewListener = myScrollViewListener;
    }

    public void setTitleStatus(View titleLayout) {
        this.titleLayout = titleLayout;
        // getHeight returns 0 if the title has not been laid out yet, which makes the threshold
        // equal the spacer height.
        this.titleHeight = this.titleLayout.getHeight();
        LogUtils.e("titleHeight=" + titleHeight);
    }

    //遮罩
    public void setMaskStatus(View mask) {
        this.mask = mask;
    }

    public void setShowMoneyView(View moneyView) {
        this.moneyView = moneyView;
    }

    /**
     * The point is shifted to screen coordinates by adding this view's screen position, then
     * tested against the target's half-open bounds, so a view at x 0 to 100 contains x 99 but not
     * x 100.
     */
    private boolean isViewUnder(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] targetLocation = new int[2];
        view.getLocationOnScreen(targetLocation);
        int[] thisLocation = new int[2];
        getLocationOnScreen(thisLocation);
        x += thisLocation[0];
        y += thisLocation[1];
        return x >= targetLocation[0]
                && x < (targetLocation[0] + view.getWidth())
                && y >= targetLocation[1]
                && y < (targetLocation[1] + view.getHeight());
    }


}
