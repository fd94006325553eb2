/*
 * Connects BankInfoActivity's @BindView fields to views in its layout and clears them again. The
 * constructors look up each id under a root view, the one-argument form using the activity
 * window's decor view, and findRequiredViewAsType fails when a view is missing or has the wrong
 * type. unbind nulls every bound field and may run only once.
 */
package sybeto.chengyun.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class BankInfoActivity_ViewBinding implements Unbinder {
  private BankInfoActivity target;

  @UiThread
  public BankInfoActivity_ViewBinding(BankInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankInfoActivity_ViewBinding(BankInfoActivity target, View view) {
    // target is kept so that unbind clears the fields of the same activity.
    this.target = target;

    target.mBankChooseBank = Utils.findRequiredViewAsType(view, R.id.bank_choose_bank, "field 'mBankChooseBank'", TextView.class);
    target.mBankChooseArea = Utils.findRequiredViewAsType(view, R.id.bank_choose_area, "field 'mBankChooseArea'", TextView.class);
    target.id_layout = Utils.findRequiredViewAsType(view, R.id.id_layout, "field 'id_layout'", LinearLayout.class);
    target.mBankAccountName = Utils.findRequiredViewAsType(view, R.id.bank_account_name, "field 'mBankAccountName'", EditText.class);
    target.mBankAccountNum = Utils.findRequiredViewAsType(view, R.id.bank_account_num, "field 'mBankAccountNum'", EditText.class);
    target.bank_city_name = Utils.findRequiredViewAsType(view, R.id.bank_city_name, "field 'bank_city_name'", TextView.class);
    target.bank_khh = Utils.findRequiredViewAsType(view, R.id.bank_khh, "field 'bank_khh'", EditText.class);
    target.mBankConfirm = Utils.findRequiredViewAsType(view, R.id.bank_confirm, "field 'mBankConfirm'", TextView.class);
    target.bank_account_id = Utils.findRequiredViewAsType(view, R.id.bank_account_id, "field 'bank_account_id'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankInfoActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBankChooseBank = null;
    target.mBankChooseArea = null;
    target.id_layout = null;
    target.mBankAccountName = null;
    target.mBankAccountNum = null;
    target.bank_city_name = null;
    target.bank_khh = null;
    target.mBankConfirm = null;
    target.bank_account_id = null;
  }
}
