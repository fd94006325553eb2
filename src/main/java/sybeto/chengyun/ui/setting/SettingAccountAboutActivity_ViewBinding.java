/*
 * ButterKnife binding for SettingAccountAboutActivity. It fills the setting_pwd_txt field and
 * routes clicks on the close-account, login-password and trade-password rows to onViewClicked.
 * Each click goes through a DebouncingOnClickListener, which swallows a second click delivered in
 * the same frame. The clickable views are kept in fields only so that unbind can detach their
 * listeners later.
 */
package sybeto.chengyun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class SettingAccountAboutActivity_ViewBinding implements Unbinder {
  private SettingAccountAboutActivity target;

  private View view2131297273;

  private View view2131297277;

  private View view2131297270;

  @UiThread
  public SettingAccountAboutActivity_ViewBinding(SettingAccountAboutActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAccountAboutActivity_ViewBinding(final SettingAccountAboutActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // layout change fails at bind time rather than later.
    target.setting_pwd_txt = Utils.findRequiredViewAsType(source, R.id.setting_pwd_txt, "field 'setting_pwd_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_login_pwd, "method 'onViewClicked'");
    view2131297273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView
    ) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_pwd, "method 'onViewClicked'");
    view2131297277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView
    ) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_close_account, "method 'onViewClicked'");
    view2131297270 = view;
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
    SettingAccountAboutActivity target = this.target;
    // A second unbind call throws instead of silently clearing again; the target is nulled first
    // so the binding holds no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting_pwd_txt = null;

    view2131297273.setOnClickListener(null);
    view2131297273 = null;
    view2131297277.setOnClickListener(null);
    view2131297277 = null;
    view2131297270.setOnClickListener(null);
    view2131297270 = null;
  }
}
