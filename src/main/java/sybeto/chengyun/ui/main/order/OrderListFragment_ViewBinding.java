/*
 * Links the order list's RecyclerView and refresh layout fields to views under a given root, and
 * nulls both on unbind(). Both ids must exist under that root with these classes, or the
 * constructor throws. unbind() throws if it is called again.
 */
package sybeto.chengyun.ui.main.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.chengyun.R;

public class OrderListFragment_ViewBinding implements Unbinder {
    private OrderListFragment target;

    @UiThread
    public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
        this.target = target;

        // The string argument names the field in the error thrown when a lookup fails.
        target.mOrderListRecycler = Utils.findRequiredViewAsType(source, R.id.order_list_recycler, "field 'mOrderListRecycler'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderListFragment target = this.target;
        // A second unbind() fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOrderListRecycler = null;
        target.mSwipeRefresh = null;
    }
}
