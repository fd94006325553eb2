/*
 * Connects IdentityActivity's three view fields to the views with ids siji_ll, cy_ll and
 * kefudianhua, looked up under a root view that defaults to the window's decor view. A missing
 * view or a wrong type throws during binding. unbind nulls the fields and the stored target; a
 * second call throws IllegalStateException.
 */
package sybeto.chengyun.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class IdentityActivity_ViewBinding implements Unbinder {
  private IdentityActivity target;

  @UiThread
  public IdentityActivity_ViewBinding(IdentityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityActivity_ViewBinding(IdentityActivity target, View source) {
    this.target = target;

    target.sijiLl = Utils.findRequiredViewAsType(source, R.id.siji_ll, "field 'sijiLl'", LinearLayout.class);
    target.cy_ll = Utils.findRequiredViewAsType(source, R.id.cy_ll, "field 'cy_ll'", LinearLayout.class);
    target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityActivity target = this.target;
    // The null target marks a binding that is already cleared, which makes a repeated unbind fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sijiLl = null;
    target.cy_ll = null;
    target.kefudianhua = null;
  }
}
