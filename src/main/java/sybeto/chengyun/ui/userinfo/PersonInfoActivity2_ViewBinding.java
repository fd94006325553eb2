/*
 * Connects the views of a PersonInfoActivity2 to its fields and later disconnects them. The
 * constructor looks up each view by resource id under a root view and assigns it to the matching
 * field of the target. unbind then drops the target reference and sets every one of those fields
 * to null, and it may run only once per instance.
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

import com.hedan.textdrawablelibrary.TextViewDrawable;

import sybeto.chengyun.R;
import sybeto.chengyun.view.AuthStatusView;
import sybeto.chengyun.view.TextEditTextView;

public class PersonInfoActivity2_ViewBinding implements Unbinder {
  private PersonInfoActivity2 target;

  @UiThread
  public PersonInfoActivity2_ViewBinding(PersonInfoActivity2 target) {
    // Uses the window's decor view as the root, so every bound view must be somewhere in the
    // activity's view tree, and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity2_ViewBinding(PersonInfoActivity2 target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing under source or the view
    // is not of the given class. A layout change that drops or retypes one of these ids therefore
    // fails at construction.
    target.remark3 = Utils.findRequiredViewAsType(source, R.id.remark3, "field 'remark3'", TextViewDrawable.class);
    target.remark_top = Utils.findRequiredViewAsType(source, R.id.remark_top, "field 'remark_top'", AuthStatusView.class);
    target.step1_persion_name = Utils.findRequiredViewAsType(source, R.id.step1_persion_name, "field 'step1_persion_name'", TextEditTextView.class);
    target.step1_persion_id_num = Utils.findRequiredViewAsType(source, R.id.step1_persion_id_num, "field 'step1_persion_id_num'", TextEditTextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    // Field names and ids differ here and below (id_f_iv reads up_id_f_iv, next reads
    // register_next), so renaming a field does not rename its id.
    target.id_f_iv = Utils.findRequiredViewAsType(source, R.id.up_id_f_iv, "field 'id_f_iv'", ImageView.class);
    target.id_f_del = Utils.findRequiredViewAsType(source, R.id.up_id_f_del, "field 'id_f_del'", ImageView.class);
    target.up_id_b_iv = Utils.findRequiredViewAsType(source, R.id.up_id_b_iv, "field 'up_id_b_iv'", ImageView.class);
    target.up_id_b_del = Utils.findRequiredViewAsType(source, R.id.up_id_b_del, "field 'up_id_b_del'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.register_next, "field 'next'", Button.class);
    target.caozuo_tip = Utils.findRequiredViewAsType(source, R.id.caozuo_tip, "field 'caozuo_tip'", TextView.class);
    target.caozuo_tip2 = Utils.findRequiredViewAsType(source, R.id.caozuo_tip2, "field 'caozuo_tip2'", TextView.class);
    target.remark1 = Utils.findRequiredViewAsType(source, R.id.remark1, "field 'remark1'", TextViewDrawable.class);
    target.remark2 = Utils.findRequiredViewAsType(source, R.id.remark2, "field 'remark2'", TextViewDrawable.class);
    target.step1_tip = Utils.findRequiredViewAsType(source, R.id.step1_tip, "field 'step1_tip'", LinearLayout.class);
    target.step1_tip2 = Utils.findRequiredViewAsType(source, R.id.step1_tip2, "field 'step1_tip2'", LinearLayout.class);
    target.out_ll = Utils.findRequiredViewAsType(source, R.id.out_ll, "field 'out_ll'", LinearLayout.class);
    target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
    target.edit_ll = Utils.findRequiredViewAsType(source, R.id.edit_ll, "field 'edit_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // second call finds null and throws.
    PersonInfoActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields read as null.
    target.remark3 = null;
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
    target.remark1 = null;
    target.remark2 = null;
    target.step1_tip = null;
    target.step1_tip2 = null;
    target.out_ll = null;
    target.kefudianhua = null;
    target.edit_ll = null;
  }
}
