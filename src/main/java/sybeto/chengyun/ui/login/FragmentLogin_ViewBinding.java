/*
 * Finds the code-login and forgot-password text views in the given root and stores them on
 * FragmentLogin. No click listeners are attached, and unbind nulls both fields and throws if run
 * twice.
 */
package sybeto.chengyun.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class FragmentLogin_ViewBinding implements Unbinder {
  private FragmentLogin target;

  @UiThread
  public FragmentLogin_ViewBinding(FragmentLogin target, View source) {
    this.target = target;

    // Throws at bind time if either ID is missing from the layout.
    target.tv_code_login = Utils.findRequiredViewAsType(source, R.id.tv_code_login, "field 'tv_code_login'", TextView.class);
    target.tvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_code_login = null;
    target.tvForgetPwd = null;
  }
}
