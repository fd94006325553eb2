/*
 * Binds the transaction list and its refresh layout of PluginWalletWithDrawListDetailActivity from
 * a root view into the activity's fields by id. The lookup throws if a view is absent or of the
 * wrong type. unbind nulls both fields and the target, and calling it again throws
 * IllegalStateException.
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

public class PluginWalletWithDrawListDetailActivity_ViewBinding implements Unbinder {
  private PluginWalletWithDrawListDetailActivity target;

  @UiThread
  public PluginWalletWithDrawListDetailActivity_ViewBinding(PluginWalletWithDrawListDetailActivity target) {
    // Takes the decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PluginWalletWithDrawListDetailActivity_ViewBinding(PluginWalletWithDrawListDetailActivity target, View source) {
    this.target = target;

    target.statementRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'statementRecycler'", RecyclerView.class);
    target.statementRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'statementRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginWalletWithDrawListDetailActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statementRecycler = null;
    target.statementRefresh = null;
  }
}
