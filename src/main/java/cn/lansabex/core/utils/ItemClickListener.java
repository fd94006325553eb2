package cn.lansabex.core.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A list item click listener. Subclasses override onItemClick for every click, or
 * onItemClicked / onNoDoubleItemClick for clicks with repeats within 500 ms dropped.
 */
public abstract class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private static final long INTERVAL = 500L;
    // Its own key, not this: subclasses may call ClickUtil.isFastClick(this) themselves.
    private final Object clickKey = new Object();

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtil.isFastClick(clickKey, INTERVAL)) {
            return;
        }
        onItemClicked(adapter, view, position);
        onNoDoubleItemClick(adapter, view, position);
    }

    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onNoDoubleItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
