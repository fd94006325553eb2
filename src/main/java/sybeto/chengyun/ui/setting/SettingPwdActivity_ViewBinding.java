/*
 * ButterKnife binding for SettingPwdActivity. It fills both password fields and the submit button,
 * and it sends debounced clicks on that button to onViewClicked. unbind nulls the three fields and
 * detaches the listener, and it throws if called a second time.
 */
package sybeto.chengyun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class SettingPwdActivity_ViewBinding implements Unbinder {
  private SettingPwdActivity target;

  private View view2131297267;

  @UiThread
  public SettingPwdActivity_ViewBinding(SettingPwdActivity target) {
    // Uses the decor view as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPwdActivity_ViewBinding(final SettingPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etPwdSetting = Utils.findRequiredViewAsType(source, R.id.et_pwd_setting, "field 'etPwdSetting'", EditText.class);
    target.etAgainPwdSetting = Utils.findRequiredViewAsType(source, R.id.et_again_pwd_setting, "field 'etAgainPwdSetting'", EditText.class);
    // The submit view serves as both a bound field and a click target, so it is looked up once and
    // then cast to Button below; the cast throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.set_pwd_submit, "field 'setPwdSubmit' and method 'onViewClicked'");
    target.setPwdSubmit = Utils.castView(view, R.id.set_pwd_submit, "field 'setPwdSubmit'", Button.class);
    view2131297267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView
    ) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before its fields are cleared, so a repeated unbind hits the check
    // above and throws.
    this.target = null;

    target.etPwdSetting = null;
    target.etAgainPwdSetting = null;
    target.setPwdSubmit = null;

    view2131297267.setOnClickListener(null);
    view2131297267 = null;
  }
}
