/*
 * Looks up the activity's RecyclerView and SmartRefreshLayout by id and assigns them to its
 * fields, and sets them back to null on unbind. The one-argument constructor searches from the
 * window's decor view.
 */
package sybeto.chengyun.ui.newtype.plugin_driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.chengyun.R;

public class DriverInviteActivity_ViewBinding implements Unbinder {
  private DriverInviteActivity target;

  @UiThread
  public DriverInviteActivity_ViewBinding(DriverInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverInviteActivity_ViewBinding(DriverInviteActivity target, View source) {
    this.target = target;

    // Each lookup searches the source view by id and casts the result to the given class; the
    // string names the field in the error raised when the view is absent.
    target.mOrderListRecycler = Utils.findRequiredViewAsType(source, R.id.invoice_list_recycler, "field 'mOrderListRecycler'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverInviteActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderListRecycler = null;
    target.mSwipeRefresh = null;
  }
}
