/*
 * Binds the activity's annotated view fields to views in its layout and releases them again. The
 * constructor looks up each id under a root view and stores the typed result in the matching field
 * of the target. Utils.findRequiredViewAsType fails when an id is absent or has a different view
 * type, and the quoted field name is included in the error. unbind nulls every field and the
 * stored target, and a second call throws.
 */
package sybeto.chengyun.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;
import sybeto.chengyun.view.AuthStatusView;
import sybeto.chengyun.view.TextEditTextView;

public class PersonInfoSijiActivity_ViewBinding implements Unbinder {
  private PersonInfoSijiActivity target;

  /**
   * Convenience constructor that uses the activity's window decor view as the lookup root, so the
   * layout must already be set on the window.
   */
  @UiThread
  public PersonInfoSijiActivity_ViewBinding(PersonInfoSijiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoSijiActivity_ViewBinding(PersonInfoSijiActivity target, View source) {
    // The target is kept so that unbind can later clear the same fields.
    this.target = target;

    target.remark_top = Utils.findRequiredViewAsType(source, R.id.remark_top, "field 'remark_top'", AuthStatusView.class);
    target.step1_persion_name = Utils.findRequiredViewAsType(source, R.id.step1_persion_name, "field 'step1_persion_name'", TextEditTextView.class);
    target.step1_persion_id_num = Utils.findRequiredViewAsType(source, R.id.step1_persion_id_num, "field 'step1_persion_id_num'", TextEditTextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    // The field name id_f_iv differs from its id, up_id_f_iv, and the message string refers to the
    // field name.
    target.id_f_iv = Utils.findRequiredViewAsType(source, R.id.up_id_f_iv, "field 'id_f_iv'", ImageView.class);
    target.id_f_del = Utils.findRequiredViewAsType(source, R.id.up_id_f_del, "field 'id_f_del'", ImageView.class);
    target.up_id_b_iv = Utils.findRequiredViewAsType(source, R.id.up_id_b_iv, "field 'up_id_b_iv'", ImageView.class);
    target.up_id_b_del = Utils.findRequiredViewAsType(source, R.id.up_id_b_del, "field 'up_id_b_del'", ImageView.class);
    // The Button field next is bound to the register_next id.
    target.next = Utils.findRequiredViewAsType(source, R.id.register_next, "field 'next'", Button.class);
    target.caozuo_tip = Utils.findRequiredViewAsType(source, R.id.caozuo_tip, "field 'caozuo_tip'", TextView.class);
    target.caozuo_tip2 = Utils.findRequiredViewAsType(source, R.id.caozuo_tip2, "field 'caozuo_tip2'", TextView.class);
    target.step1_tip = Utils.findRequiredViewAsType(source, R.id.step1_tip, "field 'step1_tip'", LinearLayout.class);
    target.step1_tip2 = Utils.findRequiredViewAsType(source, R.id.step1_tip2, "field 'step1_tip2'", LinearLayout.class);
    target.out_ll = Utils.findRequiredViewAsType(source, R.id.out_ll, "field 'out_ll'", LinearLayout.class);
    target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
    target.edit_ll = Utils.findRequiredViewAsType(source, R.id.edit_ll, "field 'edit_ll'", LinearLayout.class);
    target.iv_clear_name = Utils.findRequiredViewAsType(source, R.id.iv_clear_name, "field 'iv_clear_name'", ImageView.class);
    target.iv_clear_id = Utils.findRequiredViewAsType(source, R.id.iv_clear_id, "field 'iv_clear_id'", ImageView.class);
  }

  /**
   * Drops the view references so the views are not held after release. Clearing this.target first
   * makes any repeated call hit the IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonInfoSijiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remark_top = null;
    target.step1_persion_name = null;
    target.step1_persion_id_num = null;
    target.des = null;
    target.id_f_iv = null;
    target.id_f_del = null;
    target.up_id_b_iv = null;
    target.up_id_b_del = null;
    target.next = null;
    target.caozuo_tip = null;
    target.caozuo_tip2 = null;
    target.step1_tip = null;
    target.step1_tip2 = null;
    target.out_ll = null;
    target.kefudianhua = null;
    target.edit_ll = null;
    target.iv_clear_name = null;
    target.iv_clear_id = null;
  }
}
