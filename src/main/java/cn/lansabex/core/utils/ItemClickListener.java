package cn.lansabex.core.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A list item click listener. Subclasses override onItemClick for every click, or
 * onItemClicked / onNoDoubleItemClick for clicks with repeats within 500 ms dropped.
 */
public abstract class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private static final long INTERVAL = 500L;
    private long lastClickTime;
    private boolean clicked;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long now = System.currentTimeMillis();
        if (clicked && now - lastClickTime >= 0 && now - lastClickTime < INTERVAL) {
            return;
        }
        clicked = true;
        lastClickTime = now;
        onItemClicked(adapter, view, position);
        onNoDoubleItemClick(adapter, view, position);
    }

    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onNoDoubleItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
