/*
 * Looks up every view that OrderDetailsActivity2 needs from a root view and writes each one into a
 * field of that activity, then clears those fields again on request. The constructor walks the ids
 * in one fixed sequence and stops with an IllegalStateException at the first id that is absent or
 * whose view has the wrong class, so a layout change that drops or retypes a listed view fails at
 * bind time rather than later. The instance keeps the activity in target between the two calls.
 * unbind nulls target first and then the fields, so a second unbind throws instead of running
 * twice. Binding must happen after the activity's content view is set, because the lookups search
 * the view tree as it exists at that moment.
 */
package sybeto.chengyun.ui.main.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import sybeto.chengyun.R;
import sybeto.chengyun.view.HorizontalStepView;
import sybeto.chengyun.view.MyDetailsScrollView;
import sybeto.chengyun.view.MyStepView2;

/**
 * Implements ButterKnife's Unbinder so the owner can hold it as that interface and release every
 * bound view with one unbind call. The activity's fields must be reachable from this class, since
 * they are assigned directly rather than through setters.
 */
public class OrderDetailsActivity2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null value doubles as the marker that the
   * bindings were already cleared.
   */
  private OrderDetailsActivity2 target;

  /**
   * Uses the window's decor view as the search root, so any id in the window is reachable. Calling
   * this before the activity's content view is inflated makes the first lookup fail.
   */
  @UiThread
  public OrderDetailsActivity2_ViewBinding(OrderDetailsActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts an explicit root, so the same lookups can run against any view that contains the
   * layout. target is stored before any lookup. If a lookup throws partway, the fields assigned up
   * to that point stay set on the activity, and the binding object itself is never returned.
   */
  @UiThread
  public OrderDetailsActivity2_ViewBinding(OrderDetailsActivity2 target, View source) {
    this.target = target;

    // Each call searches source for the id and throws IllegalStateException naming the quoted
    // field if nothing is found. It then casts to the given class and throws the same exception
    // type if the view is of another class. Example: if ll_detail_map were a plain FrameLayout in
    // the layout, binding stops here and none of the later fields are assigned.
    target.llDetailMap = Utils.findRequiredViewAsType(source, R.id.ll_detail_map, "field 'llDetailMap'", MapView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", FrameLayout.class);
    // Lookups without a class argument only check that the view is present and return a plain
    // View. That applies to mask, spaceView, dividerDetail, statusBar, titleDivider and
    // order_type_view, which accept any view type in the layout.
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
    target.slideView = Utils.findRequiredViewAsType(source, R.id.slide_view, "field 'slideView'", ImageView.class);
    target.tvTipTimes = Utils.findRequiredViewAsType(source, R.id.tv_tip_times, "field 'tvTipTimes'", TextView.class);
    target.llTipTimes = Utils.findRequiredViewAsType(source, R.id.ll_tip_times, "field 'llTipTimes'", LinearLayout.class);
    // Custom view classes are checked the same way as framework ones. The layout element must be
    // exactly this class or a subclass of it, or the cast fails.
    target.horizontalStepView = Utils.findRequiredViewAsType(source, R.id.horizontalStepView, "field 'horizontalStepView'", HorizontalStepView.class);
    target.mStepView2 = Utils.findRequiredViewAsType(source, R.id.mStepView2, "field 'mStepView2'", MyStepView2.class);
    target.orderDetailsAddressLl = Utils.findRequiredViewAsType(source, R.id.order_details_address_ll, "field 'orderDetailsAddressLl'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    // The cast is to LinearLayout, so the cl_time element must be a LinearLayout whatever its id
    // suggests. Compare cl_car_info further down, which is cast to ConstraintLayout.
    target.clTime = Utils.findRequiredViewAsType(source, R.id.cl_time, "field 'clTime'", LinearLayout.class);
    target.dividerDetail = Utils.findRequiredView(source, R.id.divider_detail, "field 'dividerDetail'");
    target.tvOrderDetailEnterpriseName = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_enterprise_name, "field 'tvOrderDetailEnterpriseName'", TextView.class);
    target.llSupeiContacter = Utils.findRequiredViewAsType(source, R.id.ll_supei_contacter, "field 'llSupeiContacter'", LinearLayout.class);
    target.tvOrderDetailMobile = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_mobile, "field 'tvOrderDetailMobile'", TextView.class);
    target.orderDetailCarrierName = Utils.findRequiredViewAsType(source, R.id.order_detail_carrier_name, "field 'orderDetailCarrierName'", TextView.class);
    target.orderDetailCarrierMobile = Utils.findRequiredViewAsType(source, R.id.order_detail_carrier_mobile, "field 'orderDetailCarrierMobile'", TextView.class);
    target.order_detail_carrier_mobile_ll = Utils.findRequiredViewAsType(source, R.id.order_detail_carrier_mobile_ll, "field 'order_detail_carrier_mobile_ll'", LinearLayout.class);
    target.llCarrier = Utils.findRequiredViewAsType(source, R.id.ll_carrier, "field 'llCarrier'", LinearLayout.class);
    target.tvOrderDetailOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_order_code, "field 'tvOrderDetailOrderCode'", TextView.class);
    target.tvOrderDetailCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_create_time, "field 'tvOrderDetailCreateTime'", TextView.class);
    target.tvOrderDetailSendTime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_send_time, "field 'tvOrderDetailSendTime'", TextView.class);
    target.tvOrderDetailCargoCategory = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_cargo_category, "field 'tvOrderDetailCargoCategory'", TextView.class);
    target.tvOrderDetailCargo = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_cargo, "field 'tvOrderDetailCargo'", TextView.class);
    target.tvOrderDetailCargoWeight = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_cargo_weight, "field 'tvOrderDetailCargoWeight'", TextView.class);
    target.tvOrderDetailBusinessType = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_business_type, "field 'tvOrderDetailBusinessType'", TextView.class);
    target.tvOrderDetailRemark = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_remark, "field 'tvOrderDetailRemark'", TextView.class);
    target.tvOrderDetailAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_amount, "field 'tvOrderDetailAmount'", TextView.class);
    target.tvOrderDetailPrepaidMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_prepaid_money, "field 'tvOrderDetailPrepaidMoney'", TextView.class);
    target.tvOrderDetailPrepaidMoneyStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_prepaid_money_status, "field 'tvOrderDetailPrepaidMoneyStatus'", TextView.class);
    target.tvOrderDetailCashOnDeliveryMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_cash_on_delivery_money, "field 'tvOrderDetailCashOnDeliveryMoney'", TextView.class);
    target.tvOrderDetailCashOnDeliveryMoneyStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_cash_on_delivery_money_status, "field 'tvOrderDetailCashOnDeliveryMoneyStatus'", TextView.class);
    target.tvOrderDetailPayBackMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_back_money, "field 'tvOrderDetailPayBackMoney'", TextView.class);
    target.tvOrderDetailPayBackMoneyStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_back_money_status, "field 'tvOrderDetailPayBackMoneyStatus'", TextView.class);
    target.tvOrderDetailPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_status, "field 'tvOrderDetailPayStatus'", TextView.class);
    target.detailLl = Utils.findRequiredViewAsType(source, R.id.detail_ll, "field 'detailLl'", LinearLayout.class);
    target.orderOutBottom = Utils.findRequiredViewAsType(source, R.id.order_out_bottom, "field 'orderOutBottom'", FrameLayout.class);
    target.llChild = Utils.findRequiredViewAsType(source, R.id.ll_child, "field 'llChild'", LinearLayout.class);
    target.scrollChild = Utils.findRequiredViewAsType(source, R.id.scroll_child, "field 'scrollChild'", MyDetailsScrollView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.centerTxt = Utils.findRequiredViewAsType(source, R.id.center_txt, "field 'centerTxt'", TextView.class);
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.center_img, "field 'centerImg'", ImageView.class);
    target.centerTxtPrice = Utils.findRequiredViewAsType(source, R.id.center_txt_price, "field 'centerTxtPrice'", TextView.class);
    target.centerImgPrice = Utils.findRequiredViewAsType(source, R.id.center_img_price, "field 'centerImgPrice'", ImageView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", RelativeLayout.class);
    target.rightTxt = Utils.findRequiredViewAsType(source, R.id.right_txt, "field 'rightTxt'", TextView.class);
    target.rightRoute = Utils.findRequiredViewAsType(source, R.id.right_route, "field 'rightRoute'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.titleDivider = Utils.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
    target.flTitleLayout = Utils.findRequiredViewAsType(source, R.id.fl_title_layout, "field 'flTitleLayout'", LinearLayout.class);
    target.orderDetailCall = Utils.findRequiredViewAsType(source, R.id.order_detail_call, "field 'orderDetailCall'", LinearLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    target.outLayout = Utils.findRequiredViewAsType(source, R.id.out_layout, "field 'outLayout'", FrameLayout.class);
    target.titlePlatNum = Utils.findRequiredViewAsType(source, R.id.title_plat_num, "field 'titlePlatNum'", TextView.class);
    target.tvOrderDetailPlatNum = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_plat_num, "field 'tvOrderDetailPlatNum'", TextView.class);
    target.titleCarCategory = Utils.findRequiredViewAsType(source, R.id.title_car_category, "field 'titleCarCategory'", TextView.class);
    target.tvOrderDetailCarCategory = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_car_category, "field 'tvOrderDetailCarCategory'", TextView.class);
    target.llChangeCar = Utils.findRequiredViewAsType(source, R.id.ll_change_car, "field 'llChangeCar'", LinearLayout.class);
    // The only ConstraintLayout lookup here. It checks against the android.support.constraint
    // class imported above, so a layout that declares a different ConstraintLayout class fails the
    // cast.
    target.clCarInfo = Utils.findRequiredViewAsType(source, R.id.cl_car_info, "field 'clCarInfo'", ConstraintLayout.class);
    target.tvOrderDetailDistance = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_distance, "field 'tvOrderDetailDistance'", TextView.class);
    target.refuse_order = Utils.findRequiredViewAsType(source, R.id.refuse_order, "field 'refuse_order'", TextView.class);
    target.accept_order = Utils.findRequiredViewAsType(source, R.id.accept_order, "field 'accept_order'", TextView.class);
    // The field name and the id differ here and again at car_type, which reads
    // tv_order_detail_order_car_type. Searching the layout for the field name will not find the
    // element, and the quoted string in any error message gives the field name, not the id.
    target.mOrderDetailEvaluate = Utils.findRequiredViewAsType(source, R.id.order_detail_evaluate, "field 'mOrderDetailEvaluate'", TextView.class);
    target.order_detail_cy_ll = Utils.findRequiredViewAsType(source, R.id.order_detail_cy_ll, "field 'order_detail_cy_ll'", LinearLayout.class);
    target.order_detail_drive_ll = Utils.findRequiredViewAsType(source, R.id.order_detail_drive_ll, "field 'order_detail_drive_ll'", LinearLayout.class);
    target.order_detail_driver_name = Utils.findRequiredViewAsType(source, R.id.order_detail_driver_name, "field 'order_detail_driver_name'", TextView.class);
    target.order_detail_change_driver_ll = Utils.findRequiredViewAsType(source, R.id.order_detail_change_driver_ll, "field 'order_detail_change_driver_ll'", LinearLayout.class);
    target.car_type = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_order_car_type, "field 'car_type'", TextView.class);
    target.order_type_ll = Utils.findRequiredViewAsType(source, R.id.order_type_ll, "field 'order_type_ll'", LinearLayout.class);
    target.order_type_view = Utils.findRequiredView(source, R.id.order_type_view, "field 'order_type_view'");
    target.unit_cargo_weight = Utils.findRequiredViewAsType(source, R.id.unit_cargo_weight, "field 'unit_cargo_weight'", TextView.class);
    target.cargo_damage_unit_price = Utils.findRequiredViewAsType(source, R.id.cargo_damage_unit_price, "field 'cargo_damage_unit_price'", TextView.class);
    target.estimated_loading_weight = Utils.findRequiredViewAsType(source, R.id.estimated_loading_weight, "field 'estimated_loading_weight'", TextView.class);
    target.cargo_damage_allow_weight = Utils.findRequiredViewAsType(source, R.id.cargo_damage_allow_weight, "field 'cargo_damage_allow_weight'", TextView.class);
    target.unit_money = Utils.findRequiredViewAsType(source, R.id.unit_money, "field 'unit_money'", TextView.class);
    target.cargo_damage_price = Utils.findRequiredViewAsType(source, R.id.cargo_damage_price, "field 'cargo_damage_price'", TextView.class);
    target.cargo_damage_weight = Utils.findRequiredViewAsType(source, R.id.cargo_damage_weight, "field 'cargo_damage_weight'", TextView.class);
    target.damage_ll = Utils.findRequiredViewAsType(source, R.id.damage_ll, "field 'damage_ll'", LinearLayout.class);
    target.yuji_ll = Utils.findRequiredViewAsType(source, R.id.yuji_ll, "field 'yuji_ll'", LinearLayout.class);
    target.zs_ll = Utils.findRequiredViewAsType(source, R.id.zs_ll, "field 'zs_ll'", LinearLayout.class);
    target.unit_cargo_weight_ll = Utils.findRequiredViewAsType(source, R.id.unit_cargo_weight_ll, "field 'unit_cargo_weight_ll'", LinearLayout.class);
    target.zhuanghuo_weight = Utils.findRequiredViewAsType(source, R.id.zhuanghuo_weight, "field 'zhuanghuo_weight'", TextView.class);
    target.xiehuo_weight = Utils.findRequiredViewAsType(source, R.id.xiehuo_weight, "field 'xiehuo_weight'", TextView.class);
    target.xiehuo_weight_ll = Utils.findRequiredViewAsType(source, R.id.xiehuo_weight_ll, "field 'xiehuo_weight_ll'", LinearLayout.class);
    target.zhuanghuo_weight_ll = Utils.findRequiredViewAsType(source, R.id.zhuanghuo_weight_ll, "field 'zhuanghuo_weight_ll'", LinearLayout.class);
    target.unit_money_ll = Utils.findRequiredViewAsType(source, R.id.unit_money_ll, "field 'unit_money_ll'", LinearLayout.class);
    // Last lookup. Only after this line succeeds are all fields non-null and the constructor
    // returns, and unbind below clears this same set of fields.
    target.tv_order_detail_cargo_weight_ll = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_cargo_weight_ll, "field 'tv_order_detail_cargo_weight_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be reached after this.target is nulled two lines
    // down.
    OrderDetailsActivity2 target = this.target;
    // Repeating unbind on the same instance throws rather than doing nothing, which exposes code
    // paths in the owner that release the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets. From here on this object holds no reference to the
    // activity.
    this.target = null;

    // Each field set in the constructor is reset here in the same sequence. A view added to the
    // constructor must also get a line here, or the activity keeps holding that view after unbind.
    target.llDetailMap = null;
    target.topView = null;
    target.mask = null;
    target.spaceView = null;
    target.slideView = null;
    target.tvTipTimes = null;
    target.llTipTimes = null;
    target.horizontalStepView = null;
    target.mStepView2 = null;
    target.orderDetailsAddressLl = null;
    target.llAddress = null;
    target.clTime = null;
    target.dividerDetail = null;
    target.tvOrderDetailEnterpriseName = null;
    target.llSupeiContacter = null;
    target.tvOrderDetailMobile = null;
    target.orderDetailCarrierName = null;
    target.orderDetailCarrierMobile = null;
    target.order_detail_carrier_mobile_ll = null;
    target.llCarrier = null;
    target.tvOrderDetailOrderCode = null;
    target.tvOrderDetailCreateTime = null;
    target.tvOrderDetailSendTime = null;
    target.tvOrderDetailCargoCategory = null;
    target.tvOrderDetailCargo = null;
    target.tvOrderDetailCargoWeight = null;
    target.tvOrderDetailBusinessType = null;
    target.tvOrderDetailRemark = null;
    target.tvOrderDetailAmount = null;
    target.tvOrderDetailPrepaidMoney = null;
    target.tvOrderDetailPrepaidMoneyStatus = null;
    target.tvOrderDetailCashOnDeliveryMoney = null;
    target.tvOrderDetailCashOnDeliveryMoneyStatus = null;
    target.tvOrderDetailPayBackMoney = null;
    target.tvOrderDetailPayBackMoneyStatus = null;
    target.tvOrderDetailPayStatus = null;
    target.detailLl = null;
    target.orderOutBottom = null;
    target.llChild = null;
    target.scrollChild = null;
    target.statusBar = null;
    target.leftImg = null;
    target.centerTxt = null;
    target.centerImg = null;
    target.centerTxtPrice = null;
    target.centerImgPrice = null;
    target.rightImg = null;
    target.rightLayout = null;
    target.rightTxt = null;
    target.rightRoute = null;
    target.titleLayout = null;
    target.titleDivider = null;
    target.flTitleLayout = null;
    target.orderDetailCall = null;
    target.bottom = null;
    target.outLayout = null;
    target.titlePlatNum = null;
    target.tvOrderDetailPlatNum = null;
    target.titleCarCategory = null;
    target.tvOrderDetailCarCategory = null;
    target.llChangeCar = null;
    target.clCarInfo = null;
    target.tvOrderDetailDistance = null;
    target.refuse_order = null;
    target.accept_order = null;
    target.mOrderDetailEvaluate = null;
    target.order_detail_cy_ll = null;
    target.order_detail_drive_ll = null;
    target.order_detail_driver_name = null;
    target.order_detail_change_driver_ll = null;
    target.car_type = null;
    target.order_type_ll = null;
    target.order_type_view = null;
    target.unit_cargo_weight = null;
    target.cargo_damage_unit_price = null;
    target.estimated_loading_weight = null;
    target.cargo_damage_allow_weight = null;
    target.unit_money = null;
    target.cargo_damage_price = null;
    target.cargo_damage_weight = null;
    target.damage_ll = null;
    target.yuji_ll = null;
    target.zs_ll = null;
    target.unit_cargo_weight_ll = null;
    target.zhuanghuo_weight = null;
    target.xiehuo_weight = null;
    target.xiehuo_weight_ll = null;
    target.zhuanghuo_weight_ll = null;
    target.unit_money_ll = null;
    // After this line the activity's bound view fields are all null. Activity code that can run
    // after unbind must check them before use.
    target.tv_order_detail_cargo_weight_ll = null;
  }
}
