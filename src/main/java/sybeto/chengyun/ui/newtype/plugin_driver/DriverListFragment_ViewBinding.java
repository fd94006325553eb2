/*
 * Assigns the fragment's RecyclerView, SmartRefreshLayout and add-driver LinearLayout from the
 * given source view by id, and sets all three back to null on unbind.
 */
package sybeto.chengyun.ui.newtype.plugin_driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.chengyun.R;

public class DriverListFragment_ViewBinding implements Unbinder {
  private DriverListFragment target;

  @UiThread
  public DriverListFragment_ViewBinding(DriverListFragment target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts to the stated class; the string names the field
    // in the error raised if the view is missing.
    target.mOrderListRecycler = Utils.findRequiredViewAsType(source, R.id.invoice_list_recycler, "field 'mOrderListRecycler'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.add_siji = Utils.findRequiredViewAsType(source, R.id.add_siji, "field 'add_siji'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverListFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderListRecycler = null;
    target.mSwipeRefresh = null;
    target.add_siji = null;
  }
}
