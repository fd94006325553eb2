/*
 * Binds BigPicActivity's convenientBanner field to the view with id mConvenientBanner, and clears
 * it on unbind so the activity holds no view once unbound.
 */
package sybeto.chengyun.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import sybeto.chengyun.R;

public class BigPicActivity_ViewBinding implements Unbinder {
  private BigPicActivity target;

  @UiThread
  public BigPicActivity_ViewBinding(BigPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigPicActivity_ViewBinding(BigPicActivity target, View source) {
    this.target = target;

    // The class argument is the raw ConvenientBanner type. The lookup throws if the id is absent
    // or the view has another type.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.mConvenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
  }
}
