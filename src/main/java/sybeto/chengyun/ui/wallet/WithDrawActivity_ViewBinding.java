/*
 * Binds WithDrawActivity's view fields to their layout views by id and clears them again on
 * unbind.
 */
package sybeto.chengyun.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class WithDrawActivity_ViewBinding implements Unbinder {
  private WithDrawActivity target;

  /**
   * Uses the window's decor view as the root in which the views are looked up.
   */
  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Finds each id under source and assigns it to the matching field. findRequiredViewAsType
   * throws, naming the quoted field, if a view is missing or has a different type.
   */
  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target, View source) {
    this.target = target;

    target.mInputMoney = Utils.findRequiredViewAsType(source, R.id.input_money, "field 'mInputMoney'", EditText.class);
    target.card_Layout = Utils.findRequiredViewAsType(source, R.id.card_Layout, "field 'card_Layout'", LinearLayout.class);
    target.zfb_Layout = Utils.findRequiredViewAsType(source, R.id.zfb_Layout, "field 'zfb_Layout'", LinearLayout.class);
    target.wx_layout = Utils.findRequiredViewAsType(source, R.id.wx_layout, "field 'wx_layout'", LinearLayout.class);
    target.bank_account_info = Utils.findRequiredViewAsType(source, R.id.bank_account_info, "field 'bank_account_info'", TextView.class);
    target.zfb_checked = Utils.findRequiredViewAsType(source, R.id.zfb_checked, "field 'zfb_checked'", ImageView.class);
    target.wx_checked = Utils.findRequiredViewAsType(source, R.id.wx_checked, "field 'wx_checked'", ImageView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  /**
   * Nulls every bound field so the activity no longer holds its views. Because target is cleared
   * first, a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    WithDrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputMoney = null;
    target.card_Layout = null;
    target.zfb_Layout = null;
    target.wx_layout = null;
    target.bank_account_info = null;
    target.zfb_checked = null;
    target.wx_checked = null;
    target.mConfirm = null;
    target.tip = null;
  }
}
