/*
 * Draws a text wheel and turns touches into a scroll position. onTouchEvent drags totalScrollY,
 * passes each event to the gesture detector, and settles on release or tap. startFling, settleTo
 * and ACTION_DOWN each fold the two scroll fields into one before changing them, so their sum
 * stays the position that onDraw and getSelectedItem read. Timed steps go through schedule, which
 * keeps at most one repeating task posted on handler. setItems, setCurrentPosition and the scroll
 * starters call cancelScroll first. The centred item is initPosition plus the scroll in items,
 * wrapped when looping and clamped otherwise.
 */
package sybeto.chengyun.utils.date_picker.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: a vertical list of text items scrolled by drag and fling, settling so that one
 * item sits in the centre band. The helpers in this package do the fling, the settle scroll and
 * the selection callback; handler carries their steps back to the view.
 *
 * The scroll position is scrollOffset + totalScrollY: a fling moves scrollOffset and a settle
 * moves totalScrollY, and each one takes over the whole value before it starts.
 */
public class LoopView extends View {
    /**
     * Number of rows of height itemHeight() that onMeasure asks for; a taller view simply draws
     * more rows.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Delay between repeats of the task posted by schedule.
     */
    private static final long STEP_MS = 10;
    /**
     * Wait after a scroll stops before the selection notifier runs.
     */
    private static final long NOTIFY_DELAY_MS = 200;

    public enum ACTION {
        FLING, DRAG
    }

    Handler handler;
    List<String> items = new ArrayList<>();
    /**
     * Index of the item centred when the scroll sum is zero; all scrolling is measured relative to
     * it.
     */
    int initPosition;
    /**
     * scrollOffset and totalScrollY are pixels; their sum divided by itemHeight() is the number of
     * items moved past initPosition, positive toward later items.
     */
    int scrollOffset;
    int totalScrollY;
    float textHeight;
    float spacingMultiplier = 2.0f;
    boolean loopEnabled = true;
    OnItemSelectedListener listener;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * The wrapper Runnable that schedule posted last; comparing against it lets a queued but
     * cancelled wrapper do nothing.
     */
    private Runnable runningTask;
    /**
     * lastTouchY is in raw screen coordinates for per-move deltas; downY is view-local for the tap
     * test on release.
     */
    private float lastTouchY;
    private float downY;
    private int maxTextWidth;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new LoopHandler(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        // Both text paints share one 16sp size, so centred and outer rows measure alike.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.parseColor("#333333"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(Color.parseColor("#AFAFAF"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.parseColor("#E0E0E0"));
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Sets textHeight before the first measure; items is still empty here, so maxTextWidth
        // stays 0.
        prepareItems();
    }

    /**
     * Stops looping: the first and last items become the ends of the wheel.
     */
    public void prepare() {
        loopEnabled = false;
        invalidate();
    }

    /**
     * Measures the current items and lays the wheel out again.
     */
    public void prepareItems() {
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        // Full line height from ascent to descent; itemHeight() doubles it.
        textHeight = metrics.descent - metrics.ascent;
        Rect bounds = new Rect();
        maxTextWidth = 0;
        for (String item : items) {
            centerPaint.getTextBounds(item, 0, item.length(), bounds);
            maxTextWidth = Math.max(maxTextWidth, bounds.width());
        }
        // onMeasure depends on maxTextWidth and textHeight, hence the new layout pass.
        requestLayout();
        invalidate();
    }

    public void setItems(List<String> items) {
        cancelScroll();
        // A null list becomes empty; a non-null list is kept by reference, so later changes to it
        // show on the next draw.
        this.items = items == null ? new ArrayList<String>() : items;
        scrollOffset = 0;
        totalScrollY = 0;
        // Keeps initPosition a valid index, e.g. 7 with a 5-item list becomes 4; an empty list
        // gives 0.
        if (initPosition >= this.items.size()) {
            initPosition = Math.max(0, this.items.size() - 1);
        }
        prepareItems();
    }

    public List<String> getItems() {
        return items;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentPosition(int position) {
        cancelScroll();
        // Out-of-range positions are ignored, but any running scroll has already been cancelled.
        if (position < 0 || position >= items.size()) {
            return;
        }
        initPosition = position;
        scrollOffset = 0;
        totalScrollY = 0;
        invalidate();
    }

    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        float itemHeight = itemHeight();
        // Rounds to the nearest item: itemHeight 40 and scroll 90 give round(2.25) = 2 steps, and
        // with initPosition 3 that is index 5, which in a 5-item list wraps to 0 when looping or
        // clamps to 4 otherwise.
        int steps = itemHeight <= 0 ? 0 : Math.round((scrollOffset + totalScrollY) / itemHeight);
        int index = initPosition + steps;
        if (loopEnabled) {
            // Double modulo keeps negative indices in range, e.g. -1 in 5 items gives 4.
            index = ((index % items.size()) + items.size()) % items.size();
        } else {
            index = Math.max(0, Math.min(items.size() - 1, index));
        }
        return index;
    }

    public String getSelectedTxt() {
        return items.isEmpty() ? "" : items.get(getSelectedItem());
    }

    /**
     * The text of the item in the centre band, e.g. "2024年".
     */
    public String getItemString() {
        return getSelectedTxt();
    }

    void cancelScroll() {
        if (runningTask != null) {
            handler.removeCallbacks(runningTask);
            runningTask = null;
        }
    }

    void startFling(float velocityY) {
        cancelScroll();
        // Moves the whole position into scrollOffset, so the fling steps start from the current
        // place.
        scrollOffset += totalScrollY;
        totalScrollY = 0;
        schedule(new FlingRunnable(this, velocityY));
    }

    /**
     * Scrolls to the nearest item so that it sits exactly in the centre band.
     */
    void settle(ACTION action) {
        settleTo(0);
    }

    /**
     * Scrolls to the item extraSteps away from the nearest one.
     */
    private void settleTo(int extraSteps) {
        cancelScroll();
        // Moves the whole position into totalScrollY, the field the settle scroll works against.
        totalScrollY += scrollOffset;
        scrollOffset = 0;
        float itemHeight = itemHeight();
        if (itemHeight <= 0 || items.isEmpty()) {
            return;
        }
        // Nearest item plus extraSteps: totalScrollY 90, itemHeight 40 and extraSteps 0 give
        // target 2, so the scroll task gets 80 - 90 = -10 pixels.
        int target = Math.round(totalScrollY / itemHeight) + extraSteps;
        if (!loopEnabled) {
            // Without looping, the target stays between the first item (-initPosition steps) and
            // the last.
            target = Math.max(-initPosition, Math.min(items.size() - 1 - initPosition, target));
        }
        schedule(new ScrollTask(this, (int) (target * itemHeight) - totalScrollY));
    }

    void onScrollStopped() {
        if (listener != null) {
            // Each call posts its own notifier through the view's queue rather than handler, so
            // cancelScroll does not remove it.
            postDelayed(new ItemSelectedNotifier(this), NOTIFY_DELAY_MS);
        }
    }

    /**
     * Runs task every STEP_MS on the main thread until cancelScroll() is called.
     */
    private void schedule(final Runnable task) {
        cancelScroll();
        runningTask = new Runnable() {
            @Override
            public void run() {
                // A wrapper whose task was cancelled or replaced by a newer schedule call may
                // still be queued; it exits here.
                if (runningTask != this) {
                    return;
                }
                task.run();
                // Reposts only if task.run() did not cancel or replace this wrapper.
                if (runningTask == this) {
                    handler.postDelayed(this, STEP_MS);
                }
            }
        };
        // The first step runs on a later handler turn, not synchronously.
        handler.post(runningTask);
    }

    private float itemHeight() {
        return textHeight * spacingMultiplier;
    }

    private void clampScroll() {
        float itemHeight = itemHeight();
        // Limits put the first and last items at centre, e.g. initPosition 2, 5 items and
        // itemHeight 40 give -80 to 80. Only totalScrollY is bounded, so this relies on
        // scrollOffset being 0, as ACTION_DOWN leaves it.
        int min = (int) (-initPosition * itemHeight);
        int max = (int) ((items.size() - 1 - initPosition) * itemHeight);
        totalScrollY = Math.max(min, Math.min(max, totalScrollY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // Width fits the widest item plus 16dp on each side; resolveSize lets exact or at-most
        // specs override both sizes.
        int width = resolveSize(maxTextWidth + 2 * padding, widthMeasureSpec);
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        if (items.isEmpty() || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);

        float scroll = scrollOffset + totalScrollY;
        // Floor rather than truncation keeps the fraction non-negative: scroll -50 with itemHeight
        // 40 gives base -2 and fraction 30.
        int base = (int) Math.floor(scroll / itemHeight);
        float fraction = scroll - base * itemHeight;
        // Rows drawn on each side of centre: height 200 and itemHeight 40 give ceil(2.5) + 1 = 4,
        // so nine rows cover both edges while moving.
        int half = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        // Offset from a row's centre line to its text baseline, so the text is vertically centred
        // on y.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + base + i;
            if (loopEnabled) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            // In the example above, row 1 lands 10px below centre, so item initPosition - 1 is
            // centred, matching getSelectedItem's round(-1.25) = -1.
            float y = centerY + i * itemHeight - fraction;
            // Rows within half an item of centre get the dark paint.
            boolean centred = Math.abs(y - centerY) < itemHeight / 2;
            canvas.drawText(items.get(index), centerX, y + baselineShift, centred ? centerPaint : outerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are consumed and ignored.
        if (items.isEmpty()) {
            return true;
        }
        // Every event goes to the detector first; its result decides below whether release starts
        // a settle.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelScroll();
                // A touch stops any fling or settle where it is and folds that place into
                // totalScrollY for dragging.
                totalScrollY += scrollOffset;
                scrollOffset = 0;
                lastTouchY = event.getRawY();
                downY = event.getY();
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives positive dy and scrolls toward later items; the int
                // cast drops the fraction of each move.
                float dy = lastTouchY - event.getRawY();
                lastTouchY = event.getRawY();
                totalScrollY += (int) dy;
                if (!loopEnabled) {
                    clampScroll();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    // Movement under a quarter item between down and up counts as a tap, and its
                    // distance from centre in items becomes extra settle steps, e.g. 85px below
                    // with itemHeight 40 gives round(2.125) = 2.
                    if (Math.abs(event.getY() - downY) < itemHeight() / 4) {
                        // A tap moves the tapped item into the centre band.
                        settleTo(Math.round((event.getY() - getHeight() / 2f) / itemHeight()));
                    } else {
                        settle(ACTION.DRAG);
                    }
                }
                break;
            default:
                break;
        }
        // Claims every event so the rest of the gesture keeps arriving here.
        return true;
    }
}
