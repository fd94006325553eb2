/*
 * Connects 37 views of AddCarDetailsNewActivity's layout to fields of the activity, and on unbind
 * sets every one of those fields back to null. The two-argument constructor does the work; the
 * one-argument form passes the window's decor view as the root to search. Each lookup is required:
 * an id missing from the layout, or a view whose class does not match, stops binding with an
 * exception whose message names the field. Assignments and clears run in the same order, one line
 * per view, so a new bound view needs a line in both places.
 */
package sybeto.chengyun.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;
import sybeto.chengyun.view.AuthStatusView;
import sybeto.chengyun.view.LicensePlateView;
import sybeto.chengyun.view.TextEditTextView;

public class AddCarDetailsNewActivity_ViewBinding implements Unbinder {
  private AddCarDetailsNewActivity target;

  @UiThread
  public AddCarDetailsNewActivity_ViewBinding(AddCarDetailsNewActivity target) {
    // The decor view is the root of the whole window, so the layout must already be set when this
    // runs, or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarDetailsNewActivity_ViewBinding(AddCarDetailsNewActivity target, View source) {
    // Target is kept so unbind can reach the same activity. The activity's fields must not be
    // private, because these direct assignments come from another class.
    this.target = target;

    target.up_xsz_f_del = Utils.findRequiredViewAsType(source, R.id.up_xsz_f_del, "field 'up_xsz_f_del'", ImageView.class);
    target.up_xsz_b_del = Utils.findRequiredViewAsType(source, R.id.up_xsz_b_del, "field 'up_xsz_b_del'", ImageView.class);
    target.up_dlysz_del2 = Utils.findRequiredViewAsType(source, R.id.up_dlysz_del2, "field 'up_dlysz_del2'", ImageView.class);
    // remark_top and step2_road_txt use this app's own view classes; the fields declared in the
    // activity must have these classes or supertypes of them.
    target.remark_top = Utils.findRequiredViewAsType(source, R.id.remark_top, "field 'remark_top'", AuthStatusView.class);
    target.step2_road_txt = Utils.findRequiredViewAsType(source, R.id.step2_road_txt, "field 'step2_road_txt'", TextEditTextView.class);
    // The field name differs from the id here (mStep2CarType reads step2_car_type), so renaming
    // either side means editing this line, not just keeping names equal.
    target.mStep2CarType = Utils.findRequiredViewAsType(source, R.id.step2_car_type, "field 'mStep2CarType'", LinearLayout.class);
    target.step2_car_color = Utils.findRequiredViewAsType(source, R.id.step2_car_color, "field 'step2_car_color'", LinearLayout.class);
    target.step2_car_energy_type = Utils.findRequiredViewAsType(source, R.id.step2_car_energy_type, "field 'step2_car_energy_type'", LinearLayout.class);
    target.step2_car_energy_type_txt = Utils.findRequiredViewAsType(source, R.id.step2_car_energy_type_txt, "field 'step2_car_energy_type_txt'", TextView.class);
    target.step2_car_heding_txt = Utils.findRequiredViewAsType(source, R.id.step2_car_heding_txt, "field 'step2_car_heding_txt'", TextView.class);
    // The syr, use_type, distinguish_num and send_place fields are EditText, while the date,
    // color, type and energy fields beside them are TextView, so changing a widget kind in the
    // layout also means changing the class argument here.
    target.step2_car_syr_txt = Utils.findRequiredViewAsType(source, R.id.step2_car_syr_txt, "field 'step2_car_syr_txt'", EditText.class);
    target.step2_car_color_txt = Utils.findRequiredViewAsType(source, R.id.step2_car_color_txt, "field 'step2_car_color_txt'", TextView.class);
    target.mStep2CarTypeTxt = Utils.findRequiredViewAsType(source, R.id.step2_car_type_txt, "field 'mStep2CarTypeTxt'", TextView.class);
    target.step2_car_use_type_txt = Utils.findRequiredViewAsType(source, R.id.step2_car_use_type_txt, "field 'step2_car_use_type_txt'", EditText.class);
    target.step2_car_distinguish_num_txt = Utils.findRequiredViewAsType(source, R.id.step2_car_distinguish_num_txt, "field 'step2_car_distinguish_num_txt'", EditText.class);
    target.step2_car_send_place_txt = Utils.findRequiredViewAsType(source, R.id.step2_car_send_place_txt, "field 'step2_car_send_place_txt'", EditText.class);
    target.step2_car_register_date_txt = Utils.findRequiredViewAsType(source, R.id.step2_car_register_date_txt, "field 'step2_car_register_date_txt'", TextView.class);
    target.step2_car_send_date_txt = Utils.findRequiredViewAsType(source, R.id.step2_car_send_date_txt, "field 'step2_car_send_date_txt'", TextView.class);
    target.wenhao1 = Utils.findRequiredViewAsType(source, R.id.wenhao1, "field 'wenhao1'", ImageView.class);
    target.wenhao2 = Utils.findRequiredViewAsType(source, R.id.wenhao2, "field 'wenhao2'", ImageView.class);
    target.wenhao3 = Utils.findRequiredViewAsType(source, R.id.wenhao3, "field 'wenhao3'", ImageView.class);
    // These three image fields read ids car_xsz, car_xsz_b and car_daoluyunshuzheng2, which differ
    // from the field names.
    target.mCarXingshizheng = Utils.findRequiredViewAsType(source, R.id.car_xsz, "field 'mCarXingshizheng'", ImageView.class);
    target.mCarXingshizheng_fu = Utils.findRequiredViewAsType(source, R.id.car_xsz_b, "field 'mCarXingshizheng_fu'", ImageView.class);
    target.mCarDaoluyunshuzheng2 = Utils.findRequiredViewAsType(source, R.id.car_daoluyunshuzheng2, "field 'mCarDaoluyunshuzheng2'", ImageView.class);
    target.iv_clear_syr = Utils.findRequiredViewAsType(source, R.id.iv_clear_syr, "field 'iv_clear_syr'", ImageView.class);
    target.iv_clear_type = Utils.findRequiredViewAsType(source, R.id.iv_clear_type, "field 'iv_clear_type'", ImageView.class);
    target.iv_clear_distinguish = Utils.findRequiredViewAsType(source, R.id.iv_clear_distinguish, "field 'iv_clear_distinguish'", ImageView.class);
    target.iv_clear_send_place = Utils.findRequiredViewAsType(source, R.id.iv_clear_send_place, "field 'iv_clear_send_place'", ImageView.class);
    // The field next is bound to the button with id register_next.
    target.next = Utils.findRequiredViewAsType(source, R.id.register_next, "field 'next'", Button.class);
    target.step2_jyxkz_txt = Utils.findRequiredViewAsType(source, R.id.step2_jyxkz_txt, "field 'step2_jyxkz_txt'", TextView.class);
    target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
    target.step2_car_weight = Utils.findRequiredViewAsType(source, R.id.step2_car_weight, "field 'step2_car_weight'", TextView.class);
    // activity_lpv, relativeLayout and scrollView are bound to ids platView, out_layout_plat_num
    // and sv; their names also differ from their fields.
    target.activity_lpv = Utils.findRequiredViewAsType(source, R.id.platView, "field 'activity_lpv'", LicensePlateView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.out_layout_plat_num, "field 'relativeLayout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv, "field 'scrollView'", NestedScrollView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", LinearLayout.class);
    // bottom_layut is spelled the same in the id and the field, so a rename must change the
    // layout, the activity and this line together.
    target.bottom_layut = Utils.findRequiredViewAsType(source, R.id.bottom_layut, "field 'bottom_layut'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the target field be cleared before the view fields are.
    AddCarDetailsNewActivity target = this.target;
    // Throws on a second call, since the first one left target null; unbind runs once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field removes the activity's references to the views, so activity code that
    // runs after unbind must not use these fields.
    target.up_xsz_f_del = null;
    target.up_xsz_b_del = null;
    target.up_dlysz_del2 = null;
    target.remark_top = null;
    target.step2_road_txt = null;
    target.mStep2CarType = null;
    target.step2_car_color = null;
    target.step2_car_energy_type = null;
    target.step2_car_energy_type_txt = null;
    target.step2_car_heding_txt = null;
    target.step2_car_syr_txt = null;
    target.step2_car_color_txt = null;
    target.mStep2CarTypeTxt = null;
    target.step2_car_use_type_txt = null;
    target.step2_car_distinguish_num_txt = null;
    target.step2_car_send_place_txt = null;
    target.step2_car_register_date_txt = null;
    target.step2_car_send_date_txt = null;
    target.wenhao1 = null;
    target.wenhao2 = null;
    target.wenhao3 = null;
    target.mCarXingshizheng = null;
    target.mCarXingshizheng_fu = null;
    target.mCarDaoluyunshuzheng2 = null;
    target.iv_clear_syr = null;
    target.iv_clear_type = null;
    target.iv_clear_distinguish = null;
    target.iv_clear_send_place = null;
    target.next = null;
    target.step2_jyxkz_txt = null;
    target.kefudianhua = null;
    target.step2_car_weight = null;
    target.activity_lpv = null;
    target.relativeLayout = null;
    target.scrollView = null;
    target.contentView = null;
    target.bottom_layut = null;
  }
}
