package cn.lansabex.core.utils;

import android.view.View;

/**
 * A click listener that drops a click coming within the interval (default 500 ms) of the last
 * one it passed on.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private final long interval;
    // Its own key, not this: subclasses also call ClickUtil.isFastClick(this) themselves.
    private final Object clickKey = new Object();

    public NoDoubleClickListener() {
        this(500);
    }

    public NoDoubleClickListener(int intervalMs) {
        this.interval = intervalMs;
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastClick(clickKey, interval)) {
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
