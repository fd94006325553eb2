package cn.lansabex.core.utils;

import android.view.View;

/**
 * A click listener that drops a click coming within the interval (default 500 ms) of the last
 * one it passed on.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private final long interval;
    // Kept here, not in ClickUtil: subclasses also call ClickUtil.isFastClick(this) themselves.
    private long lastClickTime;
    private boolean clicked;

    public NoDoubleClickListener() {
        this(500);
    }

    public NoDoubleClickListener(int intervalMs) {
        this.interval = intervalMs;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (clicked && now - lastClickTime >= 0 && now - lastClickTime < interval) {
            return;
        }
        clicked = true;
        lastClickTime = now;
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
