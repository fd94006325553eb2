/*
 * Butter Knife view binding for the activity: the constructor finds the list and the refresh
 * layout by id in the given view tree and puts them in the target's fields, and unbind sets those
 * fields back to null.
 */
package sybeto.chengyun.ui.main.graborder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.chengyun.R;

public class WaitOperateListActivity_ViewBinding implements Unbinder {
    private WaitOperateListActivity target;

    @UiThread
    public WaitOperateListActivity_ViewBinding(WaitOperateListActivity target) {
        // With no view given, binding searches the activity window's decor view, so it must run
        // after the content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WaitOperateListActivity_ViewBinding(WaitOperateListActivity target, View source) {
        this.target = target;

        target.mGrabRecycler = Utils.findRequiredViewAsType(source, R.id.grab_recycler_normal, "field 'mGrabRecycler'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh_normal, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaitOperateListActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGrabRecycler = null;
        target.mSwipeRefresh = null;
    }
}
