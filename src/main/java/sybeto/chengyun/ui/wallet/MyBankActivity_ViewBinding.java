/*
 * Binds MyBankActivity's bank list and refresh layout from a root view into its fields by resource
 * id. The lookup throws if either view is missing or has the wrong type. unbind nulls those fields
 * and the stored target, and a second unbind throws.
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

public class MyBankActivity_ViewBinding implements Unbinder {
  private MyBankActivity target;

  @UiThread
  public MyBankActivity_ViewBinding(MyBankActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set for the
    // ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBankActivity_ViewBinding(MyBankActivity target, View source) {
    this.target = target;

    target.recyclerMyBank = Utils.findRequiredViewAsType(source, R.id.recycler_my_bank, "field 'recyclerMyBank'", RecyclerView.class);
    target.refreshMessage = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'refreshMessage'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerMyBank = null;
    target.refreshMessage = null;
  }
}
