/*
 * Connects TixianRecordListFragment's RecyclerView and SmartRefreshLayout fields to views found by
 * id under the given root view, and sets them back to null on unbind.
 */
package sybeto.chengyun.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.chengyun.R;

public class TixianRecordListFragment_ViewBinding implements Unbinder {
  private TixianRecordListFragment target;

  @UiThread
  public TixianRecordListFragment_ViewBinding(TixianRecordListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in its message.
    target.mOrderListRecycler = Utils.findRequiredViewAsType(source, R.id.order_list_recycler, "field 'mOrderListRecycler'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TixianRecordListFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderListRecycler = null;
    target.mSwipeRefresh = null;
  }
}
