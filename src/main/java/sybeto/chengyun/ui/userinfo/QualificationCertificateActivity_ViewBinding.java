/*
 * Looks up each of the eleven views that QualificationCertificateActivity uses by resource id and
 * stores them in that activity's fields, then sets the same fields back to null on unbind. The
 * constructor and unbind share one piece of state, the target reference, so each binding can be
 * unbound once. Utils.findRequiredViewAsType fails when an id is missing under the source view or
 * has a different type, and its message includes the quoted field name.
 */
package sybeto.chengyun.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;
import sybeto.chengyun.view.AuthStatusView;

public class QualificationCertificateActivity_ViewBinding implements Unbinder {
  private QualificationCertificateActivity target;

  @UiThread
  public QualificationCertificateActivity_ViewBinding(QualificationCertificateActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's content view
    // has to be in place before this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QualificationCertificateActivity_ViewBinding(QualificationCertificateActivity target,
      View source) {
    // Held only so unbind can reach the same activity later; it is the sole state of this object.
    this.target = target;

    target.up_geren_dlysz_iv = Utils.findRequiredViewAsType(source, R.id.up_geren_dlysz_iv, "field 'up_geren_dlysz_iv'", ImageView.class);
    target.up_geren_dlysz_del = Utils.findRequiredViewAsType(source, R.id.up_geren_dlysz_del, "field 'up_geren_dlysz_del'", ImageView.class);
    target.x = Utils.findRequiredViewAsType(source, R.id.x, "field 'x'", TextView.class);
    target.putong_dlys_number = Utils.findRequiredViewAsType(source, R.id.putong_dlys_number, "field 'putong_dlys_number'", EditText.class);
    target.up_comit = Utils.findRequiredViewAsType(source, R.id.up_comit, "field 'up_comit'", TextView.class);
    target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
    target.step1_tip1 = Utils.findRequiredViewAsType(source, R.id.step1_tip1, "field 'step1_tip1'", LinearLayout.class);
    target.cer_refuse_reason = Utils.findRequiredViewAsType(source, R.id.cer_refuse_reason, "field 'cer_refuse_reason'", AuthStatusView.class);
    target.remark_tv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remark_tv'", TextView.class);
    target.step1_tip1_detail = Utils.findRequiredViewAsType(source, R.id.step1_tip1_detail, "field 'step1_tip1_detail'", TextView.class);
    target.iv_clear_number = Utils.findRequiredViewAsType(source, R.id.iv_clear_number, "field 'iv_clear_number'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QualificationCertificateActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call reaches the check above.
    this.target = null;

    target.up_geren_dlysz_iv = null;
    target.up_geren_dlysz_del = null;
    target.x = null;
    target.putong_dlys_number = null;
    target.up_comit = null;
    target.kefudianhua = null;
    target.step1_tip1 = null;
    target.cer_refuse_reason = null;
    target.remark_tv = null;
    target.step1_tip1_detail = null;
    target.iv_clear_number = null;
  }
}
