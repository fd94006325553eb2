/*
 * Finds each of the user info screen's views in a source view hierarchy and stores it in the
 * activity's matching field, then nulls those fields again in unbind. The one-argument constructor
 * passes the window's decor view as the source, so it must run after the activity's content view
 * is set. Every lookup is required: if an id is missing or its view has another type,
 * Utils.findRequiredViewAsType throws, and the quoted field name in the description names the
 * field in that error.
 */
package sybeto.chengyun.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class UserInfoIndexActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, and that null is how a second unbind is
   * detected.
   */
  private UserInfoIndexActivity target;

  @UiThread
  public UserInfoIndexActivity_ViewBinding(UserInfoIndexActivity target) {
    // Using the decor view searches the whole window, including the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoIndexActivity_ViewBinding(UserInfoIndexActivity target, View source) {
    this.target = target;

    // The order of these lookups does not change the result, but each field assigned here must
    // also be nulled in unbind so the activity stops referencing the views.
    target.mLlPersonalInfo = Utils.findRequiredViewAsType(source, R.id.ll_personal_info, "field 'mLlPersonalInfo'", LinearLayout.class);
    target.mLlCarInfo = Utils.findRequiredViewAsType(source, R.id.ll_car_info, "field 'mLlCarInfo'", LinearLayout.class);
    target.mLlQianYue = Utils.findRequiredViewAsType(source, R.id.ll_qianyue_now, "field 'mLlQianYue'", ConstraintLayout.class);
    target.ll_jsz_info = Utils.findRequiredViewAsType(source, R.id.ll_jsz_info, "field 'll_jsz_info'", LinearLayout.class);

    target.personal_info_statue = Utils.findRequiredViewAsType(source, R.id.personal_info_statue_tv, "field 'personal_info_statue'", TextView.class);
    target.qianyue_statue = Utils.findRequiredViewAsType(source, R.id.qianyue_statue, "field 'qianyue_statue'", TextView.class);
    target.dot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'dot'", ImageView.class);
    target.qianyue_arrow = Utils.findRequiredViewAsType(source, R.id.qianyue_arrow, "field 'qianyue_arrow'", ImageView.class);
    target.qianyue_tip = Utils.findRequiredViewAsType(source, R.id.qianyue_tip, "field 'qianyue_tip'", TextView.class);
    target.jsz_state = Utils.findRequiredViewAsType(source, R.id.jsz_state, "field 'jsz_state'", TextView.class);
    target.car_state = Utils.findRequiredViewAsType(source, R.id.car_state, "field 'car_state'", TextView.class);
    target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
    target.wyqy = Utils.findRequiredViewAsType(source, R.id.wyqy, "field 'wyqy'", TextView.class);
    target.ll_cyzgz_info=Utils.findRequiredViewAsType(source, R.id.ll_cyzgz_info,"field 'll_cyzgz_info'", LinearLayout.class);
    target.cyzgz_state=Utils.findRequiredViewAsType(source, R.id.cyzgz_state,"field 'cyzgz_state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoIndexActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before nulling the fields makes any later unbind call throw rather than
    // run twice.
    this.target = null;

    target.mLlPersonalInfo = null;
    target.mLlCarInfo = null;
    target.mLlQianYue = null;
    target.ll_jsz_info = null;
    target.personal_info_statue = null;
    target.qianyue_statue = null;
    target.dot = null;
    target.qianyue_arrow = null;
    target.qianyue_tip = null;
    target.jsz_state = null;
    target.car_state = null;
    target.kefudianhua = null;
    target.wyqy = null;
    target.ll_cyzgz_info=null;
    target.cyzgz_state=null;
  }
}
