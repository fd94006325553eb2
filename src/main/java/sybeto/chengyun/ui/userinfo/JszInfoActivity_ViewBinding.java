/*
 * Attaches 34 views of JszInfoActivity's layout to the activity's fields, and nulls all of them
 * again on unbind. Constructing with only the activity searches its window's decor view, while the
 * two-argument constructor accepts any root view. Every lookup is required, so a missing id or a
 * view of another class aborts binding with an exception that names the field. The assignment and
 * clearing lines mirror each other, so a field added to one list must be added to the other.
 */
package sybeto.chengyun.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;
import sybeto.chengyun.view.AuthStatusView;

public class JszInfoActivity_ViewBinding implements Unbinder {
  private JszInfoActivity target;

  @UiThread
  public JszInfoActivity_ViewBinding(JszInfoActivity target) {
    // The content view must already be in place, because the search starts from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JszInfoActivity_ViewBinding(JszInfoActivity target, View source) {
    this.target = target;

    // The first two fields drop the up_ prefix their ids carry: jsz_f_iv reads up_jsz_f_iv, and
    // jsz_f_del reads up_jsz_f_del.
    target.jsz_f_iv = Utils.findRequiredViewAsType(source, R.id.up_jsz_f_iv, "field 'jsz_f_iv'", ImageView.class);
    target.jsz_f_del = Utils.findRequiredViewAsType(source, R.id.up_jsz_f_del, "field 'jsz_f_del'", ImageView.class);
    target.up_jsz_b_iv = Utils.findRequiredViewAsType(source, R.id.up_jsz_b_iv, "field 'up_jsz_b_iv'", ImageView.class);
    target.up_jsz_b_del = Utils.findRequiredViewAsType(source, R.id.up_jsz_b_del, "field 'up_jsz_b_del'", ImageView.class);
    // next is the button with id register_next, the same id the add-car screen binds to its own
    // next field.
    target.next = Utils.findRequiredViewAsType(source, R.id.register_next, "field 'next'", Button.class);
    target.remark_top = Utils.findRequiredViewAsType(source, R.id.remark_top, "field 'remark_top'", AuthStatusView.class);
    target.tip3_detail = Utils.findRequiredViewAsType(source, R.id.tip3_detail, "field 'tip3_detail'", TextView.class);
    target.tip1_detail = Utils.findRequiredViewAsType(source, R.id.tip1_detail, "field 'tip1_detail'", TextView.class);
    target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
    target.tip1_xing = Utils.findRequiredViewAsType(source, R.id.tip1_xing, "field 'tip1_xing'", TextView.class);
    target.tip3_xing = Utils.findRequiredViewAsType(source, R.id.tip3_xing, "field 'tip3_xing'", TextView.class);
    target.xing1 = Utils.findRequiredViewAsType(source, R.id.xing1, "field 'xing1'", TextView.class);
    target.xing2 = Utils.findRequiredViewAsType(source, R.id.xing2, "field 'xing2'", TextView.class);
    target.xing3 = Utils.findRequiredViewAsType(source, R.id.xing3, "field 'xing3'", TextView.class);
    target.xing4 = Utils.findRequiredViewAsType(source, R.id.xing4, "field 'xing4'", TextView.class);
    target.xing5 = Utils.findRequiredViewAsType(source, R.id.xing5, "field 'xing5'", TextView.class);
    target.xing6 = Utils.findRequiredViewAsType(source, R.id.xing6, "field 'xing6'", TextView.class);
    target.xing7 = Utils.findRequiredViewAsType(source, R.id.xing7, "field 'xing7'", TextView.class);
    // The wenhao fields run 3, 4, 5 and 7 with no 6, so a wenhao6 view in the layout stays unbound
    // unless a line is added here.
    target.wenhao3 = Utils.findRequiredViewAsType(source, R.id.wenhao3, "field 'wenhao3'", ImageView.class);
    target.wenhao4 = Utils.findRequiredViewAsType(source, R.id.wenhao4, "field 'wenhao4'", ImageView.class);
    target.wenhao5 = Utils.findRequiredViewAsType(source, R.id.wenhao5, "field 'wenhao5'", ImageView.class);
    target.wenhao7 = Utils.findRequiredViewAsType(source, R.id.wenhao7, "field 'wenhao7'", ImageView.class);
    // value1 to value7 mix widget kinds: 1, 2, 3 and 7 are EditText, 4 and 5 are TextView, and 6
    // is a RadioGroup. The layout and the activity's field types must agree with these classes.
    target.value1 = Utils.findRequiredViewAsType(source, R.id.value1, "field 'value1'", EditText.class);
    target.value2 = Utils.findRequiredViewAsType(source, R.id.value2, "field 'value2'", EditText.class);
    target.value3 = Utils.findRequiredViewAsType(source, R.id.value3, "field 'value3'", EditText.class);
    target.value4 = Utils.findRequiredViewAsType(source, R.id.value4, "field 'value4'", TextView.class);
    target.value5 = Utils.findRequiredViewAsType(source, R.id.value5, "field 'value5'", TextView.class);
    target.value6 = Utils.findRequiredViewAsType(source, R.id.value6, "field 'value6'", RadioGroup.class);
    target.value7 = Utils.findRequiredViewAsType(source, R.id.value7, "field 'value7'", EditText.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    // The clear icons are numbered 1, 2, 3 and 7, the same numbers as the EditText values.
    target.iv_clear_1 = Utils.findRequiredViewAsType(source, R.id.iv_clear_1, "field 'iv_clear_1'", ImageView.class);
    target.iv_clear_2 = Utils.findRequiredViewAsType(source, R.id.iv_clear_2, "field 'iv_clear_2'", ImageView.class);
    target.iv_clear_3 = Utils.findRequiredViewAsType(source, R.id.iv_clear_3, "field 'iv_clear_3'", ImageView.class);
    target.iv_clear_7 = Utils.findRequiredViewAsType(source, R.id.iv_clear_7, "field 'iv_clear_7'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JszInfoActivity target = this.target;
    // Target was cleared by the first call, so a repeated unbind throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, all of the activity's bound view fields are null, so activity code that runs
    // after unbind must not use them.
    target.jsz_f_iv = null;
    target.jsz_f_del = null;
    target.up_jsz_b_iv = null;
    target.up_jsz_b_del = null;
    target.next = null;
    target.remark_top = null;
    target.tip3_detail = null;
    target.tip1_detail = null;
    target.kefudianhua = null;
    target.tip1_xing = null;
    target.tip3_xing = null;
    target.xing1 = null;
    target.xing2 = null;
    target.xing3 = null;
    target.xing4 = null;
    target.xing5 = null;
    target.xing6 = null;
    target.xing7 = null;
    target.wenhao3 = null;
    target.wenhao4 = null;
    target.wenhao5 = null;
    target.wenhao7 = null;
    target.value1 = null;
    target.value2 = null;
    target.value3 = null;
    target.value4 = null;
    target.value5 = null;
    target.value6 = null;
    target.value7 = null;
    target.des = null;
    target.iv_clear_1 = null;
    target.iv_clear_2 = null;
    target.iv_clear_3 = null;
    target.iv_clear_7 = null;
  }
}
