/*
 * Connects WalletNoEntActivity's five view fields to views looked up by id and clears them on
 * unbind. The one-argument constructor searches the activity window's decor view. The two-argument
 * one searches whatever root view it is given.
 */
package sybeto.chengyun.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class WalletNoEntActivity_ViewBinding implements Unbinder {
  private WalletNoEntActivity target;

  @UiThread
  public WalletNoEntActivity_ViewBinding(WalletNoEntActivity target) {
    // Uses the whole window's view tree as the search root, so every bound id must be somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletNoEntActivity_ViewBinding(WalletNoEntActivity target, View source) {
    this.target = target;

    // The withdrawal view is looked up as a TextView, so a layout that uses another view type
    // under this id makes binding throw.
    target.mWalletWithdrawLl = Utils.findRequiredViewAsType(source, R.id.wallet_withdraw_ll, "field 'mWalletWithdrawLl'", TextView.class);
    target.wallet_mingxi_ll = Utils.findRequiredViewAsType(source, R.id.wallet_mingxi_ll, "field 'wallet_mingxi_ll'", LinearLayout.class);
    target.mWalletBankInfo = Utils.findRequiredViewAsType(source, R.id.wallet_bank_info, "field 'mWalletBankInfo'", LinearLayout.class);
    target.wallet_record_ll = Utils.findRequiredViewAsType(source, R.id.wallet_record_ll, "field 'wallet_record_ll'", LinearLayout.class);
    target.wallet_money_all = Utils.findRequiredViewAsType(source, R.id.wallet_money_all, "field 'wallet_money_all'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletNoEntActivity target = this.target;
    // Guards against a second unbind; the first one nulls target, so calling again throws instead
    // of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWalletWithdrawLl = null;
    target.wallet_mingxi_ll = null;
    target.mWalletBankInfo = null;
    target.wallet_record_ll = null;
    target.wallet_money_all = null;
  }
}
