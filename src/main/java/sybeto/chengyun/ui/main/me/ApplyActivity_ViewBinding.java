/*
 * Binds the views of ApplyActivity's layout to that activity's fields, and later releases them.
 * The constructor looks up each view by resource id under a root view and checks it against the
 * declared widget type. It then writes the view into the matching ApplyActivity field, and unbind
 * sets every one of those fields back to null. The only state kept here is the target reference,
 * which unbind clears first, so one instance serves a single bind and unbind cycle. No click
 * listeners are attached, only field references.
 */
package sybeto.chengyun.ui.main.me;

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

public class ApplyActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the activity's fields; it is null once unbind has run, which
     * is how a repeated unbind is detected.
     */
    private ApplyActivity target;

    /**
     * Uses the decor view as the root, so the whole window is searched. It must therefore run
     * after the activity's content view is set; before that the first required lookup throws.
     */
    @UiThread
    public ApplyActivity_ViewBinding(ApplyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Utils.findRequiredViewAsType throws IllegalStateException when the id is absent under source
     * or the view is not the requested class, and the quoted description only feeds that message.
     * Every id below must exist in the inflated layout. Each ApplyActivity field must be visible
     * from this class and typed compatibly, since it is written from here.
     */
    @UiThread
    public ApplyActivity_ViewBinding(ApplyActivity target, View source) {
        this.target = target;

        // The fields are assigned in the same order unbind clears them, so a new binding here
        // needs a matching null assignment there.
        target.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", EditText.class);
        target.register_num = Utils.findRequiredViewAsType(source, R.id.register_num, "field 'register_num'", EditText.class);
        // Field and id names differ on several lines (upIv uses up_yingye_iv, comit uses up_comit,
        // del uses up_yingye_del). A rename must update the R.id reference, the field and the
        // description string together.
        target.upIv = Utils.findRequiredViewAsType(source, R.id.up_yingye_iv, "field 'upIv'", ImageView.class);
        target.comit = Utils.findRequiredViewAsType(source, R.id.up_comit, "field 'comit'", TextView.class);
        target.del = Utils.findRequiredViewAsType(source, R.id.up_yingye_del, "field 'del'", ImageView.class);
        target.cer_refuse_reason = Utils.findRequiredViewAsType(source, R.id.cer_refuse_reason, "field 'cer_refuse_reason'", TextView.class);
        target.cyr_type = Utils.findRequiredViewAsType(source, R.id.cyr_type, "field 'cyr_type'", TextView.class);
        target.geren_layout = Utils.findRequiredViewAsType(source, R.id.geren_layout, "field 'geren_layout'", LinearLayout.class);
        target.qiye_layout = Utils.findRequiredViewAsType(source, R.id.qiye_layout, "field 'qiye_layout'", LinearLayout.class);
        target.weituoren_layout = Utils.findRequiredViewAsType(source, R.id.weituoren_layout, "field 'weituoren_layout'", LinearLayout.class);
        target.up_xukezheng_iv = Utils.findRequiredViewAsType(source, R.id.up_xukezheng_iv, "field 'up_xukezheng_iv'", ImageView.class);
        target.up_xuke_del = Utils.findRequiredViewAsType(source, R.id.up_xuke_del, "field 'up_xuke_del'", ImageView.class);
        // The id xukezheng feeds the field xukezheng_num and is cast to EditText, so that layout
        // element must be an EditText or a subclass.
        target.xukezheng_num = Utils.findRequiredViewAsType(source, R.id.xukezheng, "field 'xukezheng_num'", EditText.class);
        target.yangben_ll = Utils.findRequiredViewAsType(source, R.id.yangben_ll, "field 'yangben_ll'", LinearLayout.class);
        target.pzhd_ll = Utils.findRequiredViewAsType(source, R.id.pzhd_ll, "field 'pzhd_ll'", LinearLayout.class);
        target.step2_tip1 = Utils.findRequiredViewAsType(source, R.id.step2_tip1, "field 'step2_tip1'", LinearLayout.class);
        target.step2_tip1_detail = Utils.findRequiredViewAsType(source, R.id.step2_tip1_detail, "field 'step2_tip1_detail'", TextView.class);
        target.step2_tip2 = Utils.findRequiredViewAsType(source, R.id.step2_tip2, "field 'step2_tip2'", LinearLayout.class);
        target.step2_tip2_detail = Utils.findRequiredViewAsType(source, R.id.step2_tip2_detail, "field 'step2_tip2_detail'", TextView.class);
        target.step2_tip3 = Utils.findRequiredViewAsType(source, R.id.step2_tip3, "field 'step2_tip3'", LinearLayout.class);
        target.step2_tip3_detail = Utils.findRequiredViewAsType(source, R.id.step2_tip3_detail, "field 'step2_tip3_detail'", TextView.class);
        target.step2_tip4 = Utils.findRequiredViewAsType(source, R.id.step2_tip4, "field 'step2_tip4'", LinearLayout.class);
        target.step2_tip4_detail = Utils.findRequiredViewAsType(source, R.id.step2_tip4_detail, "field 'step2_tip4_detail'", TextView.class);
        target.id_tip = Utils.findRequiredViewAsType(source, R.id.id_tip, "field 'id_tip'", LinearLayout.class);
        target.id_tip2 = Utils.findRequiredViewAsType(source, R.id.id_tip2, "field 'id_tip2'", LinearLayout.class);
        target.id_tip_detail = Utils.findRequiredViewAsType(source, R.id.id_tip_detail, "field 'id_tip_detail'", TextView.class);
        target.id_tip2_detai = Utils.findRequiredViewAsType(source, R.id.id_tip2_detai, "field 'id_tip2_detai'", TextView.class);
        target.sl_ll1 = Utils.findRequiredViewAsType(source, R.id.sl_ll1, "field 'sl_ll1'", LinearLayout.class);
        target.sl_ll2 = Utils.findRequiredViewAsType(source, R.id.sl_ll2, "field 'sl_ll2'", LinearLayout.class);
        target.step2_tip5 = Utils.findRequiredViewAsType(source, R.id.step2_tip5, "field 'step2_tip5'", LinearLayout.class);
        target.up_yangben_iv = Utils.findRequiredViewAsType(source, R.id.up_yangben_iv, "field 'up_yangben_iv'", ImageView.class);
        target.up_yangben_del = Utils.findRequiredViewAsType(source, R.id.up_yangben_del, "field 'up_yangben_del'", ImageView.class);
        target.up_geren_dlysz_iv = Utils.findRequiredViewAsType(source, R.id.up_geren_dlysz_iv, "field 'up_geren_dlysz_iv'", ImageView.class);
        target.up_geren_dlysz_del = Utils.findRequiredViewAsType(source, R.id.up_geren_dlysz_del, "field 'up_geren_dlysz_del'", ImageView.class);
        target.up_pzhd_iv = Utils.findRequiredViewAsType(source, R.id.up_pzhd_iv, "field 'up_pzhd_iv'", ImageView.class);
        target.up_pzhd_del = Utils.findRequiredViewAsType(source, R.id.up_pzhd_del, "field 'up_pzhd_del'", ImageView.class);
        target.re_apply = Utils.findRequiredViewAsType(source, R.id.re_apply, "field 're_apply'", TextView.class);
        target.type_arrow = Utils.findRequiredViewAsType(source, R.id.type_arrow, "field 'type_arrow'", ImageView.class);
        target.piaozhong_shili = Utils.findRequiredViewAsType(source, R.id.piaozhong_shili, "field 'piaozhong_shili'", TextView.class);
        target.yangben_shili = Utils.findRequiredViewAsType(source, R.id.yangben_shili, "field 'yangben_shili'", TextView.class);
        target.putong_dlys_number = Utils.findRequiredViewAsType(source, R.id.putong_dlys_number, "field 'putong_dlys_number'", TextView.class);
        target.b_tip = Utils.findRequiredViewAsType(source, R.id.b_tip, "field 'b_tip'", TextView.class);
        // The field id_f_iv drops the up_ prefix of its id, while up_id_b_iv on the next line
        // keeps the id's name.
        target.id_f_iv = Utils.findRequiredViewAsType(source, R.id.up_id_f_iv, "field 'id_f_iv'", ImageView.class);
        target.up_id_b_iv = Utils.findRequiredViewAsType(source, R.id.up_id_b_iv, "field 'up_id_b_iv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyActivity target = this.target;
        // A second unbind is rejected, because the first call already cleared the target
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each of the 44 fields bound above drops the activity's references into its view
        // hierarchy. ApplyActivity code that runs after unbind finds these fields null.
        target.company_name = null;
        target.register_num = null;
        target.upIv = null;
        target.comit = null;
        target.del = null;
        target.cer_refuse_reason = null;
        target.cyr_type = null;
        target.geren_layout = null;
        target.qiye_layout = null;
        target.weituoren_layout = null;
        target.up_xukezheng_iv = null;
        target.up_xuke_del = null;
        target.xukezheng_num = null;
        target.yangben_ll = null;
        target.pzhd_ll = null;
        target.step2_tip1 = null;
        target.step2_tip1_detail = null;
        target.step2_tip2 = null;
        target.step2_tip2_detail = null;
        target.step2_tip3 = null;
        target.step2_tip3_detail = null;
        target.step2_tip4 = null;
        target.step2_tip4_detail = null;
        target.id_tip = null;
        target.id_tip2 = null;
        target.id_tip_detail = null;
        target.id_tip2_detai = null;
        target.sl_ll1 = null;
        target.sl_ll2 = null;
        target.step2_tip5 = null;
        target.up_yangben_iv = null;
        target.up_yangben_del = null;
        target.up_geren_dlysz_iv = null;
        target.up_geren_dlysz_del = null;
        target.up_pzhd_iv = null;
        target.up_pzhd_del = null;
        target.re_apply = null;
        target.type_arrow = null;
        target.piaozhong_shili = null;
        target.yangben_shili = null;
        target.putong_dlys_number = null;
        target.b_tip = null;
        target.id_f_iv = null;
        target.up_id_b_iv = null;
    }
}
