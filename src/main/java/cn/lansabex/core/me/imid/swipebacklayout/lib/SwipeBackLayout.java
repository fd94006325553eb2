/*
 * Lets the user drag an activity's content sideways from the left edge and closes the activity
 * once it slides fully out. attachToActivity moves the window's content view inside this layout;
 * touch handling passes events to a ViewDragHelper only when a drag began in the edge strip.
 * DragCallback keeps contentLeft and scrollPercent up to date, which onLayout, the shadow drawing
 * and the listeners all read. On release the helper settles the view either back to 0 or out to
 * full width, driven frame by frame through computeScroll.
 */
package cn.lansabex.core.me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content: a drag that starts at the tracked edge moves the content with the
 * finger, and releasing it past the threshold (or flinging) slides it out and finishes the
 * activity.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /**
     * Share of the width past which a release with no sideways speed slides out, e.g. 0.3 of 1080
     * px is 324 px.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlags);

        void onScrollOverThreshold();
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View contentView;
    private boolean enable = true;
    private int edgeFlags = EDGE_LEFT;
    private int edgeSize;
    private boolean edgeTouched;
    private Drawable shadowLeft;
    private float scrollPercent;
    private boolean overThreshold;
    /**
     * The content's drag offset, kept so that a layout pass, which puts children back at their own
     * position, restores it.
     */
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Starts at the drag helper's default edge width until setEdgeSize changes it.
        edgeSize = dragHelper.getEdgeSize();
        setFocusable(true);
    }

    /** Width in px of the edge strip where a drag may start. */
    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setShadow(int resId, int edgeFlag) {
        // Only a left-edge shadow is kept; other edge flags are ignored here.
        if ((edgeFlag & EDGE_LEFT) != 0) {
            shadowLeft = ContextCompat.getDrawable(getContext(), resId);
        }
        invalidate();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        // The flags are also kept locally because onInterceptTouchEvent checks the edge itself.
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /** Moves the activity's content into this layout and this layout into the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The first child of the decor view is taken as the content to move.
        View content = decor.getChildAt(0);
        if (content.getBackground() == null) {
            // The content must be opaque while it slides over what lies beneath.
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            int background = a.getResourceId(0, 0);
            a.recycle();
            if (background != 0) {
                content.setBackgroundResource(background);
            }
        }
        // A view can have only one parent, so it must leave the decor view before addView, which
        // would otherwise throw.
        decor.removeView(content);
        addView(content);
        contentView = content;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable || contentView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture at the down event: a touch at x of 20 px or less counts
            // with an edge size of 20.
            edgeTouched = (edgeFlags & EDGE_LEFT) != 0 && event.getX() <= edgeSize;
            if (edgeTouched) {
                for (SwipeListener l : listeners) {
                    l.onEdgeTouch(EDGE_LEFT);
                }
            }
        }
        if (!edgeTouched) {
            return false;
        }
        try {
            // An index error from the drag helper is treated as not intercepting instead of ending
            // the gesture with a crash.
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures that did not start at the edge go through normal handling, so the content's own
        // touches keep working.
        if (!enable || contentView == null || !edgeTouched) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Moves the content by the difference, so a relayout mid-drag does not snap it back to 0.
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The shadow is drawn only while the content is moved right of its home spot, just to the
        // left of it.
        if (child == contentView && shadowLeft != null && contentView.getLeft() > 0) {
            shadowLeft.setBounds(child.getLeft() - shadowLeft.getIntrinsicWidth(), child.getTop(),
                    child.getLeft(), child.getBottom());
            // Fades as the drag goes on: at a scrollPercent of 0.25 the alpha is 191.
            shadowLeft.setAlpha((int) ((1 - scrollPercent) * 255));
            shadowLeft.draw(canvas);
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation, and another frame is asked for until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return enable && edgeTouched && child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Any nonzero range lets the helper capture horizontal drags; with the left edge off
            // this gives 0.
            return edgeFlags & EDGE_LEFT;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between its home spot and one full width to the right.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Share of the width dragged, e.g. left 540 of width 1080 gives 0.5; a zero width
            // gives 0 instead of dividing by zero.
            scrollPercent = changedView.getWidth() == 0 ? 0 : Math.abs((float) left / changedView.getWidth());
            if (scrollPercent < SCROLL_THRESHOLD) {
                overThreshold = false;
            } else if (!overThreshold && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                overThreshold = true;
                for (SwipeListener l : listeners) {
                    l.onScrollOverThreshold();
                }
            }
            invalidate();
            // Fully slid out means the user finished the swipe, so the activity closes with no
            // extra window animation.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // A rightward fling, or a still release past the threshold, slides out; any leftward
            // speed returns the content to 0.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? width : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Each listener gets the new state together with the drag share at that moment.
            for (SwipeListener l : listeners) {
                l.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
