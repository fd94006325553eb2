/*
 * Looks up eighteen views by resource ID inside a root view and stores each in a matching field of
 * PersonInfoSijiWithFaceActivity, then sets those same fields back to null on unbind. The
 * one-argument constructor uses the activity window's decor view as the root. Both constructors
 * are marked to run on the UI thread. Each instance can be unbound only once, because unbind
 * clears the stored activity and throws if it is already cleared.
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

public class PersonInfoSijiWithFaceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views. It is null after unbind, and that null is how a
   * repeated unbind is detected.
   */
  private PersonInfoSijiWithFaceActivity target;

  @UiThread
  public PersonInfoSijiWithFaceActivity_ViewBinding(PersonInfoSijiWithFaceActivity target) {
    // Delegates with the decor view so the lookups search the whole window. The activity's content
    // layout must already be set, or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoSijiWithFaceActivity_ViewBinding(PersonInfoSijiWithFaceActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is absent from source or the view is not an instance of the
    // given class. The quoted text names the field in that error.
    target.remark_top = Utils.findRequiredViewAsType(source, R.id.remark_top, "field 'remark_top'", AuthStatusView.class);
    target.step1_persion_name = Utils.findRequiredViewAsType(source, R.id.step1_persion_name, "field 'step1_persion_name'", TextEditTextView.class);
    target.step1_persion_id_num = Utils.findRequiredViewAsType(source, R.id.step1_persion_id_num, "field 'step1_persion_id_num'", TextEditTextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    // Some field names differ from their IDs, for example id_f_iv reads up_id_f_iv and next reads
    // register_next. Renaming a layout ID means changing the ID argument here, not the field.
    target.id_f_iv = Utils.findRequiredViewAsType(source, R.id.up_id_f_iv, "field 'id_f_iv'", ImageView.class);
    target.id_f_del = Utils.findRequiredViewAsType(source, R.id.up_id_f_del, "field 'id_f_del'", ImageView.class);
    target.up_id_b_iv = Utils.findRequiredViewAsType(source, R.id.up_id_b_iv, "field 'up_id_b_iv'", ImageView.class);
    target.up_id_b_del = Utils.findRequiredViewAsType(source, R.id.up_id_b_del, "field 'up_id_b_del'", ImageView.class);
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

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoSijiWithFaceActivity target = this.target;
    // A second call finds the target already cleared by the first call and fails here instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference first is what makes any later unbind hit the check above.
    this.target = null;

    // Nulls exactly the eighteen fields assigned in the constructor, so the activity stops holding
    // those view objects. Code that reads them after unbind sees null.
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
