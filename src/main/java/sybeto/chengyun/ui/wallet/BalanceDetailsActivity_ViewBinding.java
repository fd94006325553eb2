/*
 * Finds the balance details screen's four views by id in a source hierarchy and assigns them to
 * the activity's fields, throwing if any is missing or has another type. The one-argument
 * constructor searches the window's decor view. unbind nulls the same four fields and clears the
 * target, so a second unbind throws IllegalStateException.
 */
package sybeto.chengyun.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class BalanceDetailsActivity_ViewBinding implements Unbinder {
  private BalanceDetailsActivity target;

  @UiThread
  public BalanceDetailsActivity_ViewBinding(BalanceDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceDetailsActivity_ViewBinding(BalanceDetailsActivity target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.recyclerDetails = Utils.findRequiredViewAsType(source, R.id.recyclerDetails, "field 'recyclerDetails'", RecyclerView.class);
    target.recyclerDetails2 = Utils.findRequiredViewAsType(source, R.id.recyclerDetails2, "field 'recyclerDetails2'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceDetailsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields are nulled, which is what makes a repeated unbind
    // fail instead of running twice.
    this.target = null;

    target.tvType = null;
    target.tvMoney = null;
    target.recyclerDetails = null;
    target.recyclerDetails2 = null;
  }
}
