/*
 * Binds the password-reset screen's layout into fields of ForgetPwdActivity and routes clicks on
 * seven controls to its single onViewClicked method: the send-code text, the submit button, three
 * clear icons and two visibility toggles. Each clickable view is also kept in a private field so
 * unbind can detach its listener later. Construct it once the layout is set, and call unbind at
 * most once; afterwards the activity's bound fields are null.
 */
package sybeto.chengyun.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null here marks the binding as spent.
   */
  private ForgetPwdActivity target;

  /**
   * Kept only so unbind can remove click listeners; the activity holds its own typed references.
   */
  private View viewForget;
  private View viewMobileClear;
  private View viewCodeSend;
  private View viewRePwdClear;
  private View viewPwdClear;
  private View viewPwdVisible;
  private View viewPwdVisible2;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field from the quoted description, if the ID is
    // missing or has another type. A layout change that drops or retypes a view therefore breaks
    // here, at bind time, not at first use.
    target.firstLayout = Utils.findRequiredViewAsType(source, R.id.forget_first_layout, "field 'firstLayout'", LinearLayout.class);
    target.twoLayout = Utils.findRequiredViewAsType(source, R.id.forget_two_layout, "field 'twoLayout'", LinearLayout.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.et_mobile_forget, "field 'phoneNum'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.et_code_forget, "field 'codeEt'", EditText.class);
    // For clickable views the raw view is found first and then cast for the field; that same
    // instance gets the listener and is saved for unbind.
    view = Utils.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send' and method 'onViewClicked'");
    target.tv_code_send = Utils.castView(view, R.id.tv_code_send, "field 'tv_code_send'", TextView.class);
    viewCodeSend = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fields pwd and re_pwd come from the IDs re_pwd and re_re_pwd; the names differ, so match
    // by ID when editing the layout.
    target.pwd = Utils.findRequiredViewAsType(source, R.id.re_pwd, "field 'pwd'", EditText.class);
    target.re_pwd = Utils.findRequiredViewAsType(source, R.id.re_re_pwd, "field 're_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btn_forget' and method 'onViewClicked'");
    target.btn_forget = Utils.castView(view, R.id.btn_forget, "field 'btn_forget'", Button.class);
    viewForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mobile_clear, "field 'mobileClear' and method 'onViewClicked'");
    target.mobileClear = Utils.castView(view, R.id.img_mobile_clear, "field 'mobileClear'", ImageView.class);
    viewMobileClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_pwd_clear, "field 'pwdClear' and method 'onViewClicked'");
    target.pwdClear = Utils.castView(view, R.id.re_pwd_clear, "field 'pwdClear'", ImageView.class);
    viewPwdClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_re_clear, "field 'rePwdClear' and method 'onViewClicked'");
    target.rePwdClear = Utils.castView(view, R.id.re_re_clear, "field 'rePwdClear'", ImageView.class);
    viewRePwdClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pwd_visible, "field 'pwd_visible' and method 'onViewClicked'");
    target.pwd_visible = Utils.castView(view, R.id.img_pwd_visible, "field 'pwd_visible'", ImageView.class);
    viewPwdVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pwd_visible2, "field 'pwd_visible2' and method 'onViewClicked'");
    target.pwd_visible2 = Utils.castView(view, R.id.img_pwd_visible2, "field 'pwd_visible2'", ImageView.class);
    viewPwdVisible2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tip = Utils.findRequiredViewAsType(source, R.id.re_tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // Calling unbind twice throws; nulling target first is what makes the second call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstLayout = null;
    target.twoLayout = null;
    target.phoneNum = null;
    target.codeEt = null;
    target.tv_code_send = null;
    target.pwd = null;
    target.re_pwd = null;
    target.btn_forget = null;
    target.mobileClear = null;
    target.pwdClear = null;
    target.rePwdClear = null;
    target.pwd_visible = null;
    target.pwd_visible2 = null;
    target.tip = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which capture the
    // activity.
    viewCodeSend.setOnClickListener(null);
    viewCodeSend = null;
    viewForget.setOnClickListener(null);
    viewForget = null;
    viewMobileClear.setOnClickListener(null);
    viewMobileClear = null;
    viewPwdClear.setOnClickListener(null);
    viewPwdClear = null;
    viewRePwdClear.setOnClickListener(null);
    viewRePwdClear = null;
    viewPwdVisible.setOnClickListener(null);
    viewPwdVisible = null;
    viewPwdVisible2.setOnClickListener(null);
    viewPwdVisible2 = null;
  }
}
