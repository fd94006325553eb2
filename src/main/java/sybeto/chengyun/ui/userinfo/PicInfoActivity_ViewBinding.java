/*
 * Binds five fields of PicInfoActivity to views found by ID in a root view, and clears them again
 * on unbind. The single-argument constructor uses the activity's decor view as the root. A second
 * unbind throws because the stored target is already null.
 */
package sybeto.chengyun.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class PicInfoActivity_ViewBinding implements Unbinder {
  private PicInfoActivity target;

  @UiThread
  public PicInfoActivity_ViewBinding(PicInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicInfoActivity_ViewBinding(PicInfoActivity target, View source) {
    this.target = target;

    // A missing ID or a view of another class makes the lookup throw, naming the field from the
    // quoted text.
    target.mCarJiashizheng = Utils.findRequiredViewAsType(source, R.id.car_jiashizheng, "field 'mCarJiashizheng'", ImageView.class);
    target.mCarXingshizheng = Utils.findRequiredViewAsType(source, R.id.car_xingshizheng, "field 'mCarXingshizheng'", ImageView.class);
    target.mCarRenchehezhao = Utils.findRequiredViewAsType(source, R.id.car_renchehezhao, "field 'mCarRenchehezhao'", ImageView.class);
    target.car_daoluyunshuzheng = Utils.findRequiredViewAsType(source, R.id.car_daoluyunshuzheng, "field 'car_daoluyunshuzheng'", ImageView.class);
    target.daolu_ll = Utils.findRequiredViewAsType(source, R.id.daolu_ll, "field 'daolu_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what makes a repeated unbind fail the null check
    // above.
    this.target = null;

    // These are the same five fields assigned in the constructor; after this the activity holds
    // none of those views.
    target.mCarJiashizheng = null;
    target.mCarXingshizheng = null;
    target.mCarRenchehezhao = null;
    target.car_daoluyunshuzheng = null;
    target.daolu_ll = null;
  }
}
