/*
 * Fills the four @BindView fields of SelectEnterpriseActivity, the refresh layout, list, empty
 * text and search bar, from a source view, which is the window's decor view by default. The
 * refresh layout is looked up by the id refresh even though its field is named mSwipeRefresh.
 * findRequiredViewAsType throws if a view is missing or has another type. unbind sets all four
 * fields to null and throws IllegalStateException if the bindings were already cleared.
 */
package sybeto.chengyun.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.chengyun.R;

public class SelectEnterpriseActivity_ViewBinding implements Unbinder {
    private SelectEnterpriseActivity target;

    @UiThread
    public SelectEnterpriseActivity_ViewBinding(SelectEnterpriseActivity target) {
        // Uses the decor view, so the activity's layout must be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectEnterpriseActivity_ViewBinding(SelectEnterpriseActivity target, View source) {
        this.target = target;

        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
        target.search_layout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'search_layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectEnterpriseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefresh = null;
        target.mRecycler = null;
        target.empty_tv = null;
        target.search_layout = null;
    }
}
