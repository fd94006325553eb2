/*
 * ButterKnife binding for SettingActivity. It binds no fields on the activity. It finds the five
 * menu rows by id and sends each click to the same onViewClicked method, which tells them apart by
 * view id. A DebouncingOnClickListener wraps each click so that a second click in the same frame
 * is dropped. The five views are kept in fields only so that unbind can remove their listeners.
 */
package sybeto.chengyun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view2131297158;

  private View view2131297157;

  private View view2131297159;

  private View view2131297160;

  private View view2131297271;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binds against the activity's decor view, which contains the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a renamed or removed row fails when
    // the activity binds rather than on a later tap.
    view = Utils.findRequiredView(source, R.id.rl_account, "method 'onViewClicked'");
    view2131297158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView
    ) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    view2131297157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView
    ) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_general, "method 'onViewClicked'");
    view2131297159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView
    ) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'onViewClicked'");
    view2131297160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView
    ) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_exit, "method 'onViewClicked'");
    view2131297271 = view;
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
    SettingActivity target = this.target;
    // Calling unbind twice throws; because the target is nulled first, even a partly used binding
    // holds no activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the fields are cleared, so the views no longer call back into a
    // destroyed activity.
    view2131297158.setOnClickListener(null);
    view2131297158 = null;
    view2131297157.setOnClickListener(null);
    view2131297157 = null;
    view2131297159.setOnClickListener(null);
    view2131297159 = null;
    view2131297160.setOnClickListener(null);
    view2131297160 = null;
    view2131297271.setOnClickListener(null);
    view2131297271 = null;
  }
}
