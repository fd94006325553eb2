/*
 * Shows one freight order on a map with a sliding detail panel, and lets the user act on it
 * according to the order's status and the user's type. initViews reads the user type and order
 * code, styles the map, wires the panel and asks the OrderActionPresenter to load the order. The
 * presenter answers through showOrderDetail, which fills every view, draws the driver path and
 * address markers, and binds the title and bottom buttons to the action for the current status. A
 * matching push of type "30" or any RESULT_OK from a child screen reloads through the same
 * presenter call. Loading and unloading dialogs share photoAction with onPhotoPicked, which
 * watermarks the picked photo and stores its cached path for the dialog's submit action.
 */
package sybeto.chengyun.ui.main.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.AddressModel;
import sybeto.chengyun.model.CartypeModel;
import sybeto.chengyun.model.CyOrderDetailModel;
import sybeto.chengyun.model.PopCarTypeModel;
import sybeto.chengyun.model.finishExclusiveLoadingDetailModel;
import sybeto.chengyun.ui.main.graborder.SelectCarActivity;
import sybeto.chengyun.ui.newtype.plugin_driver.OutMainActivity;
import sybeto.chengyun.ui.userinfo.BigPicActivity;
import sybeto.chengyun.utils.CommonUtils;
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.utils.WatermarkUtil;
import sybeto.chengyun.view.HorizontalStepView;
import sybeto.chengyun.view.MyDetailsScrollView;
import sybeto.chengyun.view.MyStepView2;

/**
 * Implements OrderDetailView, so the presenter made in buildPresenter pushes each loaded order
 * into showOrderDetail. Most fields are ButterKnife-bound views from the layout named in
 * getLayoutId, and they are shown, hidden or refilled again on every reload.
 */
public class OrderDetailsActivity2 extends BaseActivity implements OrderDetailView {


    /**
     * Receives the order's milestone timestamps, together with carriage type, user type and
     * status, on every showOrderDetail call.
     */
    @BindView(R.id.horizontalStepView)
    HorizontalStepView horizontalStepView;

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.center_txt)
    TextView centerTxt;
    @BindView(R.id.center_img)
    ImageView centerImg;
    @BindView(R.id.right_txt)
    TextView rightTxt;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.fl_title_layout)
    LinearLayout flTitleLayout;
    @BindView(R.id.ll_tip_times)
    LinearLayout llTipTimes;
    /**
     * Map view whose lifecycle calls are forwarded from this activity's onCreate, onResume,
     * onPause, onDestroy and onSaveInstanceState. The AMap taken from it in initViews draws the
     * route, the driver path and the markers.
     */
    @BindView(R.id.ll_detail_map)
    MapView llDetailMap;
    @BindView(R.id.ll_carrier)
    LinearLayout llCarrier;
    @BindView(R.id.ll_change_car)
    LinearLayout llChangeCar;
    @BindView(R.id.ll_supei_contacter)
    LinearLayout llSupeiContacter;
    @BindView(R.id.tv_tip_times)
    TextView tvTipTimes;
    @BindView(R.id.cl_time)
    LinearLayout clTime;
    /**
     * Custom sliding panel laid over the map. setupScrollPanel hands it the views it moves or
     * toggles, and initPosition(true, true) returns it to its start position after each load and
     * after any map touch.
     */
    @BindView(R.id.scroll_child)
    MyDetailsScrollView scrollChild;
    @BindView(R.id.mask)
    View mask;
    /**
     * Shows the required vehicle types, built from the comma-separated ids in car_type against the
     * table in showOrderDetail.
     */
    @BindView(R.id.tv_order_detail_order_car_type)
    TextView car_type;
    @BindView(R.id.order_type_ll)
    LinearLayout order_type_ll;
    @BindView(R.id.order_type_view)
    View order_type_view;
    @BindView(R.id.tv_order_detail_order_code)
    TextView tvOrderDetailOrderCode;
    @BindView(R.id.tv_order_detail_plat_num)
    TextView tvOrderDetailPlatNum;
    @BindView(R.id.tv_order_detail_car_category)
    TextView tvOrderDetailCarCategory;
    @BindView(R.id.cl_car_info)
    ConstraintLayout clCarInfo;
    @BindView(R.id.order_detail_change_driver_ll)
    LinearLayout order_detail_change_driver_ll;
    @BindView(R.id.order_detail_driver_name)
    TextView order_detail_driver_name;
    @BindView(R.id.order_detail_carrier_mobile)
    TextView orderDetailCarrierMobile;
    @BindView(R.id.order_detail_carrier_name)
    TextView orderDetailCarrierName;
    @BindView(R.id.order_detail_cy_ll)
    LinearLayout order_detail_cy_ll;
    @BindView(R.id.order_detail_drive_ll)
    LinearLayout order_detail_drive_ll;

    @BindView(R.id.order_detail_carrier_mobile_ll)
    LinearLayout  order_detail_carrier_mobile_ll ;
    @BindView(R.id.tv_order_detail_enterprise_name)
    TextView tvOrderDetailEnterpriseName;
    @BindView(R.id.tv_order_detail_mobile)
    TextView tvOrderDetailMobile;
    @BindView(R.id.order_details_address_ll)
    LinearLayout orderDetailsAddressLl;
    @BindView(R.id.tv_order_detail_send_time)
    TextView tvOrderDetailSendTime;
    @BindView(R.id.tv_order_detail_cargo_category)
    TextView tvOrderDetailCargoCategory;
    @BindView(R.id.tv_order_detail_cargo)
    TextView tvOrderDetailCargo;
    @BindView(R.id.tv_order_detail_cargo_weight)
    TextView tvOrderDetailCargoWeight;
    @BindView(R.id.tv_order_detail_business_type)
    TextView tvOrderDetailBusinessType;
    @BindView(R.id.tv_order_detail_remark)
    TextView tvOrderDetailRemark;
    @BindView(R.id.tv_order_detail_amount)
    TextView tvOrderDetailAmount;
    @BindView(R.id.tv_order_detail_prepaid_money)
    TextView tvOrderDetailPrepaidMoney;
    @BindView(R.id.tv_order_detail_prepaid_money_status)
    TextView tvOrderDetailPrepaidMoneyStatus;
    @BindView(R.id.tv_order_detail_pay_back_money)
    TextView tvOrderDetailPayBackMoney;
    @BindView(R.id.tv_order_detail_pay_back_money_status)
    TextView tvOrderDetailPayBackMoneyStatus;
    @BindView(R.id.tv_order_detail_cash_on_delivery_money)
    TextView tvOrderDetailCashOnDeliveryMoney;
    @BindView(R.id.tv_order_detail_cash_on_delivery_money_status)
    TextView tvOrderDetailCashOnDeliveryMoneyStatus;
    @BindView(R.id.tv_order_detail_pay_status)
    TextView tvOrderDetailPayStatus;
    @BindView(R.id.tv_order_detail_create_time)
    TextView tvOrderDetailCreateTime;
    @BindView(R.id.tv_order_detail_distance)
    TextView tvOrderDetailDistance;

    @BindView(R.id.top_view)
    FrameLayout topView;
    @BindView(R.id.cargo_damage_price)
    TextView cargo_damage_price;
    @BindView(R.id.right_route)
    LinearLayout rightRoute;
    @BindView(R.id.cargo_damage_weight)
    TextView cargo_damage_weight;
    @BindView(R.id.cargo_damage_unit_price)
    TextView cargo_damage_unit_price;
    @BindView(R.id.cargo_damage_allow_weight)
    TextView cargo_damage_allow_weight;
    @BindView(R.id.estimated_loading_weight)
    TextView estimated_loading_weight;
    @BindView(R.id.unit_cargo_weight)
    TextView unit_cargo_weight;
    @BindView(R.id.unit_money)
    TextView unit_money;

    @BindView(R.id.center_img_price)
    ImageView centerImgPrice;
    @BindView(R.id.center_txt_price)
    TextView centerTxtPrice;
    @BindView(R.id.slide_view)
    ImageView slideView;


    @BindView(R.id.unit_cargo_weight_ll)
    LinearLayout unit_cargo_weight_ll;
    @BindView(R.id.unit_money_ll)
    LinearLayout unit_money_ll;
    @BindView(R.id.tv_order_detail_cargo_weight_ll)
    LinearLayout tv_order_detail_cargo_weight_ll;
    /**
     * Second step view, which lists the route's addresses in order.
     */
    @BindView(R.id.mStepView2)
    MyStepView2 mStepView2;

    @BindView(R.id.zs_ll)
    LinearLayout  zs_ll ;

    @BindView(R.id.xiehuo_weight)
    TextView xiehuo_weight;
    @BindView(R.id.zhuanghuo_weight)
    TextView zhuanghuo_weight;
    @BindView(R.id.xiehuo_weight_ll)
    LinearLayout xiehuo_weight_ll;
    @BindView(R.id.zhuanghuo_weight_ll)
    LinearLayout zhuanghuo_weight_ll;
    @BindView(R.id.yuji_ll)
    LinearLayout yuji_ll;

    @BindView(R.id.divider_detail)
    View dividerDetail;
    @BindView(R.id.detail_ll)
     LinearLayout    detailLl ;

    @BindView(R.id.damage_ll)
    LinearLayout  damage_ll ;

    /**
     * 用户类型
     */
    int userType;

    /**
     * Marks which photo dialog is open: 3 for the loading dialog, 4 for the unloading dialog, -1
     * before either has opened. onPhotoPicked routes the picked photo by it, and it is saved in
     * instance state under "index" so a rebuilt activity can tell that a photo flow was
     * interrupted.
     */
    int photoAction = -1;
    /**
     * Map taken from llDetailMap in initViews; every listener and drawing call in this class goes
     * through it.
     */
    private AMap map;

    /**
     * Confirmation row and image slot of the loading dialog, plus the cached path of the
     * watermarked loading photo. The views are looked up right after the dialog is shown and may
     * be replaced through onCargoPhoto; onPhotoPicked fills them.
     */
    LinearLayout loadOkLayout;
    String loadPhotoUrl;
    ImageView loadCargoImg;
    /**
     * Same three pieces for the unloading dialog, filled by onPhotoPicked when photoAction is 4.
     */
    LinearLayout unloadOkLayout;
    String unloadPhotoUrl;
    ImageView unloadCargoImg;
    @BindView(R.id.order_detail_evaluate)
    TextView mOrderDetailEvaluate;
    @BindView(R.id.order_out_bottom)
    FrameLayout orderOutBottom;
    @BindView(R.id.space_view)
    View spaceView;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.out_layout)
    FrameLayout outLayout;
    /**
     * Lookup tables parsed lazily by getCarTypeName, getBusinessTypeName and getCargoTypeName.
     * Each stays null until its first successful parse and is reused afterwards.
     */
    List<CartypeModel> carTypeList;
    List<CartypeModel> businessTypeList;
    List<CartypeModel> cargoTypeList;
    @BindView(R.id.ll_child)
    LinearLayout  llChild ;
    @BindView(R.id.right_layout)
    RelativeLayout rightLayout;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.title_car_category)
    TextView titleCarCategory;
    @BindView(R.id.title_plat_num)
    TextView titlePlatNum;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.title_divider)
    View titleDivider;
    @BindView(R.id.order_detail_call)
    LinearLayout orderDetailCall;

    @BindView(R.id.accept_order)
    TextView accept_order;
    @BindView(R.id.refuse_order)
    TextView refuse_order;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;

    /**
     * Current loading and unloading dialogs. Later status branches dismiss them when still
     * showing, so a dialog left open closes once a reload shows that the order has moved on.
     */
    private Dialog loadDialog;
    private Dialog unloadDialog;

    /**
     * Non-null once a photo has been picked in the matching dialog. While set, tapping the photo
     * slot previews the photo instead of picking again; dialog action 2 resets it to null.
     */
    private File loadPhotoFile = null;
    private File unloadPhotoFile = null;

    /**
     * Last order received by showOrderDetail, null until the first load completes. The accept
     * button, the map rebound, the dialogs and the dial listeners all read it, and it is saved in
     * instance state under "details".
     */
    private CyOrderDetailModel orderDetail = null;
    private String orderCode;

    /**
     * Checked by the countdown runnable before each refresh. Every status branch except 10, 20 and
     * 120 sets it to true, and nothing in this class sets it back to false.
     */
    private boolean isCountdownStopped = false;

    /**
     * Delegates to buildPresenter, so the base class holds an OrderActionPresenter; every cast of
     * presenter in this class relies on that.
     */
    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed after the activity's own teardown, so the map goes away with
        // the screen.
        super.onDestroy();
        llDetailMap.onDestroy();
    }

    @Override
    protected void onResume() {
        // MapView needs onResume and onPause forwarded so its rendering follows the activity.
        super.onResume();
        llDetailMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        llDetailMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the map state, photoAction and the current order, so onRestoreInstanceState can
        // tell whether a photo dialog was open and get the last order back.
        super.onSaveInstanceState(outState);
        llDetailMap.onSaveInstanceState(outState);
        outState.putInt("index", photoAction);
        outState.putSerializable("details", orderDetail);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when "index" is missing, so only a saved 3 or 4 reaches the toasts
        // below. Either value means the activity was rebuilt while a photo dialog was open; the
        // user is asked to retry and the loading indicator is hidden.
        int action = savedInstanceState.getInt("index");
        orderDetail = (CyOrderDetailModel) savedInstanceState.getSerializable("details");
        if (action == 3) {
            ToastUtils.show(context,"手机内存不足,请重试");
            hideLoading();
        }
        if (action == 4) {
            ToastUtils.show(context,"手机内存不足,请重试");
            hideLoading();
        }
    }

    /**
     * Reads the style data and the extra style data from the mapstyle assets through
     * CommonUtils.readAssetBytes and applies both to the given map as an enabled custom style.
     */
    private void setMapStyle(Context context, AMap map){
        byte[] data = CommonUtils.readAssetBytes(context, "mapstyle", "style.data");
        byte[] extra = CommonUtils.readAssetBytes(context, "mapstyle", "style_extra.data");
        CustomMapStyleOptions options = new CustomMapStyleOptions();
        options.setEnable(true);
        options.setStyleData(data);
        options.setStyleExtraData(extra);
        map.setCustomMapStyle(options);
    }

    /**
     * Reads the user type and order code, prepares the map and the panel, then requests the order.
     * Listeners set here read orderDetail, which is filled only when showOrderDetail runs.
     */
    @Override
    public void initViews() {
        // user_type falls back to 1 when the preference is missing, which selects the first branch
        // of every user-type test in showOrderDetail.
        userType = (int) SpUtils.get(context, "user_type", 1);
        orderCode = getIntent().getStringExtra("order_code");
        map = llDetailMap.getMap();
        setMapStyle(context, map);
        setStatusBarColor(R.color.transparent);
        setStatusBarVisible(true);
        AppUtils.showLocationPermissionDialog(context);
        // Turns off the zoom buttons, scale bar, my-location button and tilt gesture on the detail
        // map.
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setScaleControlsEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);

        // The panel is wired before the first load, so its listeners already exist when
        // showOrderDetail calls initPosition.
        setupScrollPanel();
        ((OrderActionPresenter)presenter).loadOrderDetail(context, orderCode, contentView, "test");
        // Deferred until the map has loaded: clears the window focus flags, keeps the soft
        // keyboard hidden, registers for the payment and push broadcasts handled in
        // onReceiveAction, and makes the left title image finish the activity.
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                registerActions("sybeto.siji.wxpay.success", "sybeto.chengyun.MESSAGE_RECEIVED_ACTION", "sybeto.siji.wxpay.failed");

                showLeftImage(false).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
        // Tapping a route marker offers navigation to that marker's coordinates; returning true
        // consumes the tap, so the map's default marker handling does not run.
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                ((OrderActionPresenter) presenter).showNavigationChooser(context, marker.getPosition().latitude, marker.getPosition().longitude);
                return true;
            }
        });
        // Refuse and accept both send orderCode straight to the presenter; NoDoubleClickListener
        // filters rapid repeat taps.
        refuse_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((OrderActionPresenter)presenter).refuseOrder(context, orderCode);
            }
        });
        // takeOrder also needs the carrier flag from orderDetail, so this button depends on a
        // completed load.
        accept_order.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                ((OrderActionPresenter)presenter).takeOrder(context, orderCode, orderDetail.getIs_carr());
            }
        });
    }

    /**
     * Builds the presenter used for every order action; createPresenter hands it to the base
     * class.
     */
    public OrderActionPresenter buildPresenter() {
        return new OrderActionPresenter(this);
    }

    /**
     * Gives the panel the top view, title bar and mask it controls, then reacts to its scroll
     * callbacks. bottomHeight and screenHeight are read once here and captured by the listener.
     */
    private void setupScrollPanel() {
        scrollChild.setDispatchView(topView);
        scrollChild.setTitleStatus(flTitleLayout);
        scrollChild.setMaskStatus(findViewById(R.id.mask));
        int bottomHeight = scrollChild.getBottomHeight();
        int screenHeight = DimenUtil.getScreenHeight(context);
        scrollChild.setMyScrollViewListener(new MyDetailsScrollView.MyScrollViewListener() {
            @Override
            public void onScroll(int scrollHeight) {
                int[] location = new int[2];
                slideView.getLocationOnScreen(location);
                // slideY is the distance from the top of the slide handle to the bottom of the
                // screen, plus 10 dp. For example, with a 2000 px screen, the handle at y = 1700
                // and 10 dp equal to 30 px, slideY is 330; with bottomHeight 400 the handle flips
                // to 180 degrees, and onScrollTop turns it back to 0.
                int slideY = screenHeight - location[1] + DimenUtil.dp2px(context, 10);
                if(slideY <bottomHeight){
                    slideView.setRotation(180);
                }
            }

            @Override
            public void onShowTitle() {
            }

            @Override
            public void onHideTitle() {
            }

            @Override
            public void onScrollTop() {
                slideView.setRotation(0);
            }

            // Fits the camera to every route point, padded 200 px left and right, 140 dp at the
            // top and by clTime's height at the bottom so the markers stay clear of the panel. It
            // reads orderDetail, so it relies on an order having loaded.
            @Override
            public void onRebound() {
                LatLngBounds.Builder builder = new LatLngBounds.Builder(); //用于括所有的点
                for (int i = 0; i < orderDetail.getRoute().size(); i++) {
                    builder.include(orderDetail.getRoute().get(i).getLatLng());
                }
                CameraUpdate cu = CameraUpdateFactory.newLatLngBoundsRect(builder.build(),200,200,
                        DimenUtil.dp2px(context,140f),clTime.getHeight());
                map.animateCamera(cu);
            }
        });
        // Any touch on the map sends the panel back to its start position.
        map.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                scrollChild.initPosition(true, true);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the annotated views, then passes the saved state to the map view, whose own
        // onCreate must run before the map is used.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        llDetailMap.onCreate(savedInstanceState);
    }

    @Override
    protected void onReceiveAction(Context context, Intent outIntent) {
        super.onReceiveAction(context, outIntent);
        // Only the message action with an "extra" JSON is handled. A missing push_type makes
        // getString throw JSONException, which the catch below logs along with any other error.
        if(Objects.equals(outIntent.getAction(),"sybeto.chengyun.MESSAGE_RECEIVED_ACTION")){
            if (outIntent.hasExtra("extra")){
                try {
                    String contentJson = outIntent.getStringExtra("extra");
                    JSONObject jsonObjColps = new JSONObject(contentJson);
                    // For example, an extra with push_type "30" and order_code equal to this
                    // screen's orderCode reloads the order; the same push for another order
                    // reloads nothing.
                    if (jsonObjColps.getString("push_type").equals("30")) {
                        if (context == null) {
                            return;
                        }
                        if (StringUtils.isEmpty(orderCode)) {
                            return;
                        }
                        if (contentView == null) {
                            return;
                        }
                        if (orderCode.equals(jsonObjColps.optString("order_code"))) {
                            ((OrderActionPresenter) presenter).loadOrderDetail(context, orderCode, contentView, "");
                        }
                        // RESULT_OK is set for every type-30 push that passes the guards, even one
                        // naming another order, so the caller gets a result when this screen
                        // closes.
                        setResult(RESULT_OK);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills the whole screen from one order and rebinds every action for its status. Most views
     * get their visibility set in both directions, because the same views are reused on each
     * reload. The order of work is: weight rows and units, vehicle-type text, car info per user
     * type, title and map, countdown, contact rows, payment block, then the status-specific
     * buttons.
     */
    @Override
    public void showOrderDetail(final CyOrderDetailModel orderDetail) {
        // Actual unload and load weight rows appear for order_type "3" or when cargo_damage_status
        // is "1"; the estimated-weight row appears only for order_type "3", which also hides the
        // plain cargo-weight row.
        if(orderDetail.getOrder_type().equals("3") || orderDetail.getCargo_damage_status().equals("1")){
            xiehuo_weight_ll.setVisibility(View.VISIBLE);
        }else{
            xiehuo_weight_ll.setVisibility(View.GONE);
        }

        if (orderDetail.getOrder_type().equals("3") ){
            yuji_ll.setVisibility(View.VISIBLE);
        }else{
            yuji_ll.setVisibility(View.GONE);
        }
        if (orderDetail.getOrder_type().equals("3") ||orderDetail.getCargo_damage_status().equals("1")){
            zhuanghuo_weight_ll.setVisibility(View.VISIBLE);
        }else{
            zhuanghuo_weight_ll.setVisibility(View.GONE);
        }


        // The cargo-damage block is shown only when cargo_damage_status is "1".
        if (orderDetail.getCargo_damage_status().equals("1")){
            damage_ll.setVisibility(View.VISIBLE);
        }else{
            damage_ll.setVisibility(View.GONE);

        }
        if(orderDetail.getOrder_type().equals("3")){
            tv_order_detail_cargo_weight_ll.setVisibility(View.GONE);
        }else {
            tv_order_detail_cargo_weight_ll.setVisibility(View.VISIBLE);
        }
        // The damage price is always in yuan; the other amounts take the unit chosen by
        // cargo_weight_type below.
        cargo_damage_price.setText(orderDetail.getCargo_damage_price()+"元");
        // cargo_weight_type picks the unit for every weight and price text: "1" tonnes, "2" cubic
        // metres, "3" pieces. Types 2 and 3 also show the tonnes-per-unit row, type 1 hides it,
        // and any other value leaves these texts as they were.
        if (orderDetail.getCargo_weight_type().equals("1")) {
            unit_money.setText(orderDetail.getUnit_money() + "元/吨");
            cargo_damage_allow_weight.setText(orderDetail.getCargo_damage_allow_weight() + "吨");//允许损坏重量
            cargo_damage_weight.setText(orderDetail.getCargo_damage_weight() + "吨");
            unit_cargo_weight_ll.setVisibility(View.GONE);
            cargo_damage_unit_price.setText(orderDetail.getCargo_damage_unit_price() + "元/吨");

            estimated_loading_weight.setText(orderDetail.getEstimated_loading_weight() + "吨");//预计装货重量（吨）
            zhuanghuo_weight.setText(orderDetail.getLoading_weight() + "吨");//实际装货重量（吨）
            xiehuo_weight.setText(orderDetail.getUnloading_weight() + "吨");//实际卸货重量（吨）
            tvOrderDetailCargoWeight.setText(orderDetail.getCargo_weight()+"吨");

        } else if (orderDetail.getCargo_weight_type().equals("2")) {
            unit_money.setText(orderDetail.getUnit_money() + "元/方");
            cargo_damage_allow_weight.setText(orderDetail.getCargo_damage_allow_weight() + "方");//允许损坏重量
            unit_cargo_weight.setText(orderDetail.getUnit_cargo_weight() + "吨/方");

            unit_cargo_weight_ll.setVisibility(View.VISIBLE);
            cargo_damage_weight.setText(orderDetail.getCargo_damage_weight() + "方");
            cargo_damage_unit_price.setText(orderDetail.getCargo_damage_unit_price() + "元/方");

            estimated_loading_weight.setText(orderDetail.getEstimated_loading_weight() + "方");//预计装货重量
            zhuanghuo_weight.setText(orderDetail.getLoading_weight() + "方");//实际装货重量
            xiehuo_weight.setText(orderDetail.getUnloading_weight() + "方");//实际卸货重量
            tvOrderDetailCargoWeight.setText(orderDetail.getCargo_weight()+"方");

        }else if (orderDetail.getCargo_weight_type().equals("3")) {
            unit_money.setText(orderDetail.getUnit_money() + "元/件");
            cargo_damage_allow_weight.setText(orderDetail.getCargo_damage_allow_weight() + "件");//允许损坏重量
            unit_cargo_weight.setText(orderDetail.getUnit_cargo_weight() + "吨/件");

            unit_cargo_weight_ll.setVisibility(View.VISIBLE);
            cargo_damage_weight.setText(orderDetail.getCargo_damage_weight() + "件");
            cargo_damage_unit_price.setText(orderDetail.getCargo_damage_unit_price() + "元/件");

            estimated_loading_weight.setText(orderDetail.getEstimated_loading_weight() + "件");//预计装货重量
            zhuanghuo_weight.setText(orderDetail.getLoading_weight() + "件");//实际装货重量
            xiehuo_weight.setText(orderDetail.getUnloading_weight() + "件");//实际卸货重量
            tvOrderDetailCargoWeight.setText(orderDetail.getCargo_weight()+"件");
        }
        // Per-vehicle settlement runs after the unit branches and overrides them: unit_money shows
        // the total amount per vehicle and the damage unit price gets the same suffix. For
        // example, amount 3000 shows "3000/车".
        if (orderDetail.getSettlement_type().equals("1")){
            unit_money.setText(orderDetail.getAmount() + "/车");
            cargo_damage_unit_price.setText(orderDetail.getCargo_damage_unit_price() + "/车");

        }
        // Parsed once for the branches below; a non-numeric status throws NumberFormatException
        // here, before the rest of the screen is filled.
        final int status = Integer.parseInt(orderDetail.getStatus());
        // Builds the id-to-name table for vehicle types, with "9999" as the catch-all entry and
        // "1" to "16" as the specific types. The row and its divider are hidden when car_type is
        // empty.
        if (!StringUtils.isEmpty(orderDetail.getCar_type())) {
            List<PopCarTypeModel> typeModels = new ArrayList<>();
            typeModels.clear();
            order_type_ll.setVisibility(View.VISIBLE);
            order_type_view.setVisibility(View.VISIBLE);
            typeModels.add(new PopCarTypeModel("不限",  "9999", true));
            typeModels.add(new PopCarTypeModel("普通货车",   "1", false));
            typeModels.add(new PopCarTypeModel("厢式货车",  "2", false));
            typeModels.add(new PopCarTypeModel("封闭货车",  "3", false));
            typeModels.add(new PopCarTypeModel("罐式货车",  "4", false));
            typeModels.add(new PopCarTypeModel("平板货车",  "5", false));
            typeModels.add(new PopCarTypeModel("集装厢车",  "6", false));
            typeModels.add(new PopCarTypeModel("自卸货车",  "7", false));
            typeModels.add(new PopCarTypeModel("特殊结构货车",  "8", false));
            typeModels.add(new PopCarTypeModel("仓栅式货车",   "9", false));
            typeModels.add(new PopCarTypeModel("半挂牵引车",  "10", false));
            typeModels.add(new PopCarTypeModel("全挂牵引车",  "11", false));
            typeModels.add(new PopCarTypeModel("专项作业车",  "12", false));
            typeModels.add(new PopCarTypeModel("轮式装载机械",  "13", false));
            typeModels.add(new PopCarTypeModel("轮式挖掘机械",  "14", false));
            typeModels.add(new PopCarTypeModel("轮式平地机械",  "15", false));
            typeModels.add(new PopCarTypeModel("其他",  "16", false));

            if (orderDetail.getCar_type().contains(",")) {
                String[] strings = orderDetail.getCar_type().split(",");
                String title = "";
                // Each id is matched against the table in order; an id with no entry adds nothing.
                for (int i = 0; i < strings.length; i++) {
                    for (int j = 0; j < typeModels.size(); j++) {
                        if (strings[i].equals(typeModels.get(j).getId())) {
                            title += typeModels.get(j).getShow() + "、";
                            break;
                        }
                    }}
                // Each matched name is appended with a trailing "、", and everything from the last
                // separator on is cut. For example, car_type "1,2" builds "普通货车、厢式货车、" and shows
                // "普通货车、厢式货车". When no id matches the table, car_type keeps the text it already
                // had.
                if (title.contains("、")) {
                    car_type.setText(title.substring(0, title.lastIndexOf("、")));
                }
            } else {
                // Single id: the first matching entry sets the text, and no match leaves the
                // previous text.
                for (int i = 0; i < typeModels.size(); i++) {
                    if (orderDetail.getCar_type().equals(typeModels.get(i).getId())) {
                        car_type.setText(typeModels.get(i).getShow());
                        break;
                    }

                }
            }
        } else {
            order_type_ll.setVisibility(View.GONE);
            order_type_view.setVisibility(View.GONE);
        }
        // For user type 1, the unit price row is hidden for carrier orders (is_carr "1") and for
        // per-vehicle settlement.
        if (userType == 1) {

            if (orderDetail.getIs_carr().equals("1") || orderDetail.getSettlement_type().equals("1")){
                unit_money_ll.setVisibility(View.GONE);

            }else{
                unit_money_ll.setVisibility(View.VISIBLE);

            }

            // For order_type "1", the car info block follows the plate and category fields at
            // every status; for other types it is left untouched at status 10. The block is hidden
            // when both fields are empty, and otherwise shows the plate and the category name from
            // getCarTypeName.
            if (orderDetail.getOrder_type().equals("1")) {
                if (StringUtils.isEmpty(orderDetail.getPlate_num()) && StringUtils.isEmpty(orderDetail.getCategory())) {
                    clCarInfo.setVisibility(View.GONE);
                } else {
                    clCarInfo.setVisibility(View.VISIBLE);
                    tvOrderDetailPlatNum.setText(orderDetail.getPlate_num());
                    tvOrderDetailCarCategory.setText(getCarTypeName(orderDetail.getCategory()));
                    // The change-vehicle link appears only at status 30. It logs an analytics
                    // event and opens SelectCarActivity with request code 17, and a RESULT_OK from
                    // it reloads the order in onActivityResult.
                    if (userType == 1 && status == 30) {
                        llChangeCar.setVisibility(View.VISIBLE);
                        llChangeCar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtil.isFastClick(v))
                                    return;
                                MobclickAgent.onEvent(context, "Replacementofvehicles_clickrate");
                                startActivityForResult(new Intent(context, SelectCarActivity.class).putExtra("order_code", orderCode).putExtra("change_car", "change_car"), 17);
                            }
                        });

                    } else {
                        llChangeCar.setVisibility(View.GONE);
                    }
                }
            } else {
                if (status != 10){
                    if (StringUtils.isEmpty(orderDetail.getPlate_num()) && StringUtils.isEmpty(orderDetail.getCategory())) {
                        clCarInfo.setVisibility(View.GONE);
                    } else {
                        clCarInfo.setVisibility(View.VISIBLE);
                        tvOrderDetailPlatNum.setText(orderDetail.getPlate_num());
                        tvOrderDetailCarCategory.setText(getCarTypeName(orderDetail.getCategory()));
                        if (userType == 1 && status == 30) {
                            llChangeCar.setVisibility(View.VISIBLE);
                            llChangeCar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ClickUtil.isFastClick(v))
                                        return;
                                    MobclickAgent.onEvent(context, "Replacementofvehicles_clickrate");
                                    startActivityForResult(new Intent(context, SelectCarActivity.class).putExtra("order_code", orderCode).putExtra("change_car", "change_car"), 17);
                                }
                            });

                        } else {
                            llChangeCar.setVisibility(View.GONE);
                        }
                    }
                }

            }

        } else {
            // Other user types: the unit price row is hidden only for per-vehicle settlement, and
            // the car info block follows the plate and category fields regardless of status.
            if (orderDetail.getSettlement_type().equals("1")){
                unit_money_ll.setVisibility(View.GONE);

            }else{
                unit_money_ll.setVisibility(View.VISIBLE);

            }
            if (StringUtils.isEmpty(orderDetail.getPlate_num()) && StringUtils.isEmpty(orderDetail.getCategory())) {
                clCarInfo.setVisibility(View.GONE);
            } else {
                clCarInfo.setVisibility(View.VISIBLE);
                tvOrderDetailPlatNum.setText(orderDetail.getPlate_num());
                tvOrderDetailCarCategory.setText(getCarTypeName(orderDetail.getCategory()));
                if (userType == 1 && status == 30) {
                    llChangeCar.setVisibility(View.VISIBLE);
                    llChangeCar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtil.isFastClick(v))
                                return;
                            MobclickAgent.onEvent(context, "Replacementofvehicles_clickrate");
                            startActivityForResult(new Intent(context, SelectCarActivity.class).putExtra("order_code", orderCode).putExtra("change_car", "change_car"), 17);
                        }
                    });

                } else {
                    llChangeCar.setVisibility(View.GONE);
                }
            }
        }
        // Title text comes from the numeric status through CommonUtils.orderStatusText.
        centerTxt.setText(CommonUtils.orderStatusText(Integer.parseInt(orderDetail.getStatus())));
        // Stored before the map work and the delayed marker drawing, both of which read it later.
        this.orderDetail = orderDetail;
        ((OrderActionPresenter) this.presenter).drawDriverRoute(map, orderDetail.getDriver_path());
        // Deferred by 10 ms, so clTime's height, which is the bottom padding for the markers, is
        // read after the views just filled have had a chance to lay out.
        clTime.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((OrderActionPresenter) presenter).drawAddressMarkers(context, map, orderDetail.getRoute(), clTime.getHeight());
            }
        },10);

        // Milestone times, carriage type, user type and status all go to the step view in one
        // call.
        horizontalStepView.setStepData(orderDetail.getTake_time(), orderDetail.getCarrier_take_time(), orderDetail.getMake_time(), orderDetail.getComplete_time(), orderDetail.getSuccess_time(),
                orderDetail.getDel_time(), orderDetail.getAllocate_time(), orderDetail.getClose_time(), orderDetail.getCarriage_type(), userType, orderDetail.getStatus());
        mStepView2.setAddressModels(orderDetail.getRoute());
        // Returns the panel to its start position after every load.
        scrollChild.initPosition(true, true);
        // The countdown appears when take_time is "0" or status is 10 or 120; it counts down from
        // create_time through CommonUtils.formatRemaining.
        if ("0".equals(orderDetail.getTake_time()) || orderDetail.getStatus().equals("10") || orderDetail.getStatus().equals("120")) {
            final long createTime = orderDetail.getCreate_time();
            String mayBeLabel = "若订单在72小时内未接单，订单会自动取消\n剩余时长：" + CommonUtils.formatRemaining(createTime);
            SpannableString spanText = new SpannableString(mayBeLabel);
            // Offset 26 is the length of the fixed prompt, including its newline, so only the
            // remaining-time part after it is coloured red.
            spanText.setSpan(new ForegroundColorSpan(Color.RED), 26, mayBeLabel.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvTipTimes.setText(spanText);
            // 每秒刷新剩余时长，直到页面销毁或倒计时停止
            tvTipTimes.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stops rescheduling once the activity is destroyed or a later load sets
                    // isCountdownStopped. Each call that reaches this block posts its own loop,
                    // and every loop ends once the flag is set.
                    if (context == null || isDestroyed() || isCountdownStopped) {
                        return;
                    }
                    String mayBeLabel = "若订单在72小时内未接单，订单会自动取消\n剩余时长：" + CommonUtils.formatRemaining(createTime);
                    SpannableString spanText = new SpannableString(mayBeLabel);
                    spanText.setSpan(new ForegroundColorSpan(Color.RED), 26, mayBeLabel.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvTipTimes.setText(spanText);
                    // Reposts itself, so the text refreshes about once a second while the guard
                    // above passes.
                    tvTipTimes.postDelayed(this, 1000);
                }
            }, 1000);
        }
        // Both contact sections start hidden; the branches below reopen the one that applies.
        order_detail_change_driver_ll.setVisibility(View.GONE);
        llCarrier.setVisibility(View.GONE);
        // Carrier orders seen by user type 1 show the carrier's company and phone instead of the
        // driver row. Tapping the phone opens the dialer with the number filled in; ACTION_DIAL
        // does not place the call by itself.
        if (userType == 1 && orderDetail.getIs_carr().equals("1")) {
            llCarrier.setVisibility(View.VISIBLE);
            order_detail_drive_ll.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(orderDetail.getCompany_name())) {
                order_detail_cy_ll.setVisibility(View.VISIBLE);
                orderDetailCarrierName.setText(orderDetail.getCompany_name());
            } else {
                order_detail_cy_ll.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(orderDetail.getCarrier_mobile())) {
                order_detail_carrier_mobile_ll.setVisibility(View.VISIBLE);
                orderDetailCarrierMobile.setText(orderDetail.getCarrier_mobile());
                orderDetailCarrierMobile.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + orderDetail.getCarrier_mobile());
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
            } else {
                order_detail_carrier_mobile_ll.setVisibility(View.GONE);
            }
        }
        // Other user types see the driver's name and phone, and the change-driver row at status 30
        // or 120.
        if (userType != 1) {
            llCarrier.setVisibility(View.VISIBLE);
            order_detail_cy_ll.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(orderDetail.getDriver_name())) {
                order_detail_drive_ll.setVisibility(View.VISIBLE);
                order_detail_driver_name.setText(orderDetail.getDriver_name());
            } else {
                order_detail_drive_ll.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(orderDetail.getDriver_mobile())) {
                order_detail_carrier_mobile_ll.setVisibility(View.VISIBLE);
                orderDetailCarrierMobile.setText(orderDetail.getDriver_mobile());
                orderDetailCarrierMobile.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + orderDetail.getDriver_mobile());
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
            } else {
                order_detail_carrier_mobile_ll.setVisibility(View.GONE);
            }
            if (orderDetail.getStatus().equals("30")||orderDetail.getStatus().equals("120")) {
                order_detail_change_driver_ll.setVisibility(View.VISIBLE);
            }
        }

        tvOrderDetailEnterpriseName.setText(orderDetail.getEnterprise_name());
        tvOrderDetailMobile.setText(orderDetail.getMobile());
        // The enterprise phone is dialled the same way, after an analytics event is logged.
        tvOrderDetailMobile.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(context, "Contacttheowner_clickrate");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + orderDetail.getMobile());
                intent.setData(data);
                startActivity(intent);
            }
        });
        tvOrderDetailOrderCode.setText(orderDetail.getOrder_code());
        // Distance is shown as received from the server, followed by km.
        tvOrderDetailDistance.setText("全程" + orderDetail.getDistance() + "km");
        tvOrderDetailCreateTime.setText(StringUtils.formatDate("" + orderDetail.getCreate_time(), "yyyy-MM-dd HH:mm"));
        tvOrderDetailSendTime.setText(StringUtils.formatDate(orderDetail.getSend_time(), "yyyy-MM-dd HH:mm"));

        // Cargo category and business type go through their lookup tables; an unknown id yields
        // null, which setText shows as empty text.
        tvOrderDetailCargoCategory.setText(getCargoTypeName(orderDetail.getCargo_category()));
        tvOrderDetailCargo.setText(orderDetail.getCargo());
        tvOrderDetailBusinessType.setText(getBusinessTypeName(orderDetail.getBusiness_type()));
        tvOrderDetailRemark.setText(orderDetail.getRemark());
        // The payment block is hidden for carrier orders of user type 1. Otherwise each amount has
        // a paid flag: "1" shows paid in dark grey, any other value shows unpaid in red.
        if (userType == 1 && orderDetail.getIs_carr().equals("1")) {
            findViewById(R.id.ll_pay_info).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_pay_info).setVisibility(View.VISIBLE);
            tvOrderDetailAmount.setText(orderDetail.getAmount() + "元");
            tvOrderDetailPrepaidMoney.setText(orderDetail.getPrepaid_money() + "元");
            tvOrderDetailPrepaidMoneyStatus.setText(orderDetail.getPrepaid_status().equals("1") ? "（已支付）" : "（未支付）");
            tvOrderDetailPrepaidMoneyStatus.setTextColor(Color.parseColor(orderDetail.getPrepaid_status().equals("1") ? "#333333" : "#FF0000"));
            tvOrderDetailPayBackMoney.setText(orderDetail.getPay_back_money() + "元");
            tvOrderDetailPayBackMoneyStatus.setText(orderDetail.getPay_back_status().equals("1") ? "（已支付）" : "（未支付）");
            tvOrderDetailPayBackMoneyStatus.setTextColor(Color.parseColor(orderDetail.getPay_back_status().equals("1") ? "#333333" : "#FF0000"));
            tvOrderDetailCashOnDeliveryMoney.setText(orderDetail.getCash_on_delivery_money() + "元");
            tvOrderDetailCashOnDeliveryMoneyStatus.setText(orderDetail.getCash_on_delivery_status().equals("1") ? "（已支付）" : "（未支付）");
            tvOrderDetailCashOnDeliveryMoneyStatus.setTextColor(Color.parseColor(orderDetail.getCash_on_delivery_status().equals("1") ? "#333333" : "#FF0000"));

            // Overall pay status: "0" unpaid, "1" paid, "2" not fully paid; any other value leaves
            // the text and colour from the previous load.
            switch (orderDetail.getPay_status()) {
                case "0":
                    tvOrderDetailPayStatus.setText("未支付");
                    tvOrderDetailPayStatus.setTextColor(Color.parseColor("#FF0000"));
                    break;
                case "1":
                    tvOrderDetailPayStatus.setText("已支付");
                    tvOrderDetailPayStatus.setTextColor(Color.parseColor("#333333"));
                    break;
                case "2":
                    tvOrderDetailPayStatus.setText("未支付完成");
                    tvOrderDetailPayStatus.setTextColor(Color.parseColor("#FF0000"));
                    break;
            }
        }

        // The title button and the countdown row start hidden; each status branch turns on what it
        // needs.
        showRightText().setVisibility(View.GONE);
        llTipTimes.setVisibility(View.GONE);
        // Status 10 with user type 1: order_type "1" shows the countdown and the receive layout,
        // and binds the hidden bottom button to reassign the driver; other order types show an
        // accept button in its place.
        if (status == 10) {
            if (userType == 1) {
                if (orderDetail.getOrder_type().equals("1")) {
                    llTipTimes.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_receive_order).setVisibility(View.VISIBLE);
                    showRightText().setVisibility(View.GONE);
                    orderDetailCall.setVisibility(View.GONE);
                    // orderDetailCall's first two children are the button's title and hint
                    // TextViews; these casts depend on that layout order.
                    TextView tv = (TextView) orderDetailCall.getChildAt(0);
                    TextView tv2 = (TextView) orderDetailCall.getChildAt(1);
                    tv2.setVisibility(View.GONE);
                    tv.setText("重新分配司机");
                    orderDetailCall.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            startActivity(new Intent(context, OutMainActivity.class).putExtra("order_code", orderCode));
                        }
                    });
                } else {
                    findViewById(R.id.ll_receive_order).setVisibility(View.GONE);

                    orderDetailCall.setVisibility(View.VISIBLE);
                    llTipTimes.setVisibility(View.GONE);
                    clCarInfo.setVisibility(View.GONE);
                    TextView tv = (TextView) orderDetailCall.getChildAt(0);
                    TextView tv2 = (TextView) orderDetailCall.getChildAt(1);
                    tv2.setVisibility(View.GONE);
                    tv.setText("立即接单");
                    // Accepting first asks the server whether the order can be taken, with
                    // order_type 2. Only a successful reply opens the time dialog, and choosing
                    // index 1 there opens SelectCarActivity with the chosen time and a source
                    // marker.
                    orderDetailCall.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            String url = "https://app.freight.example/public/index.php/cyapi/v1_1_9/isAcceptOrder";
                            OkGo.<List<String>>post(url)
                                    .params("order_type", 2)
                                    .params("order_code", orderCode)
                                    .execute(new ApiCallback<List<String>>(context, false) {
                                        @Override
                                        public void onStart(Request<List<String>, ? extends Request> request) {
                                            super.onStart(request);
                                        }

                                        @Override
                                        public void onError(Response<List<String>> response) {
                                            super.onError(response);
                                        }

                                        @Override
                                        public void onSuccess(Response<List<String>> response) {
                                            DialogHelper.showUploadAcceptDialog(context, new DialogHelper.TimeConfirmCallback() {
                                                @Override
                                                public void onTimeConfirmed(int index, long time) {
                                                    if (ClickUtil.isFastClick(v))
                                                        return;
                                                    if (index == 1) {
                                                        Intent intent1 = new Intent(context, SelectCarActivity.class);
                                                        intent1.putExtra("order_code", orderCode);
                                                        intent1.putExtra("time", time);
                                                        intent1.putExtra("SourceSquarer", "SourceSquarer");
                                                        startActivity(intent1);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                        }
                                    });

                        }
                    });
                }
            } else {
                // Status 10 for other user types: countdown and receive layout are visible, and
                // the cancel handler is bound on the title button while it stays hidden.
                llTipTimes.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_receive_order).setVisibility(View.VISIBLE);

                orderDetailCall.setVisibility(View.GONE);
                showRightText().setVisibility(View.GONE);
                showRightText().setText("取消订单");
                showRightText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastClick(v))
                            return;
                        ((OrderActionPresenter) presenter).confirmCancelOrder(context, orderCode, userType);
                    }
                });
            }
        } else if (status == 20) {
            findViewById(R.id.ll_receive_order).setVisibility(View.GONE);
            orderDetailCall.setVisibility(View.VISIBLE);
            orderDetailCall.setVisibility(View.VISIBLE);
            TextView tv = (TextView) orderDetailCall.getChildAt(0);
            TextView tv2 = (TextView) orderDetailCall.getChildAt(1);
            tv2.setVisibility(View.GONE);
            tv.setText("分配司机");
            orderDetailCall.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    startActivityForResult(new Intent(context, OutMainActivity.class).putExtra("order_code", orderCode), 17);
                }
            });

            showRightText().setText("取消订单");
            showRightText().setVisibility(View.VISIBLE);
            showRightText().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    ((OrderActionPresenter) presenter).confirmCancelOrder(context, orderCode, userType);
                }
            });
        } else if (status == 120){
            showRightText().setText("取消订单");
            showRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastClick(v))
                        return;
                    ((OrderActionPresenter) presenter).confirmCancelOrder(context, orderCode, userType);
                }
            });

            if (userType == 1){
                findViewById(R.id.ll_receive_order).setVisibility(View.VISIBLE);

                showRightText().setVisibility(View.GONE);
                orderDetailCall.setVisibility(View.GONE);
            }else {
                findViewById(R.id.ll_receive_order).setVisibility(View.GONE);

                showRightText().setVisibility(View.VISIBLE);
                orderDetailCall.setVisibility(View.GONE);
            }
                order_detail_change_driver_ll.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        startActivityForResult(new Intent(context, OutMainActivity.class).putExtra("order_code", orderCode), 17);
                    }
                });
                // The bottom button is relabelled for reassignment even though both user branches
                // above leave it hidden.
                TextView tv = (TextView) orderDetailCall.getChildAt(0);
                TextView tv2 = (TextView) orderDetailCall.getChildAt(1);
                tv2.setVisibility(View.GONE);
                tv.setText("重新分配司机");
                orderDetailCall.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        startActivity(new Intent(context, OutMainActivity.class).putExtra("order_code", orderCode));
                    }
                });

        } else if (status == 30) {
            // Status 30: the countdown stops, the cancel button shows for every user type, and
            // user type 1 also gets a button that opens the loading dialog.
            order_detail_change_driver_ll.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    startActivityForResult(new Intent(context, OutMainActivity.class).putExtra("order_code", orderCode), 17);

                }
            });
            isCountdownStopped = true;
            showRightText().setText("取消订单");
            showRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastClick(v))
                        return;
                    ((OrderActionPresenter)presenter).confirmCancelOrder(context, orderCode, userType);
                }
            });
            findViewById(R.id.ll_receive_order).setVisibility(View.GONE);

            if (userType == 1) {
                showRightText().setVisibility(View.VISIBLE);
                orderDetailCall.setVisibility(View.VISIBLE);
            } else {
                showRightText().setVisibility(View.VISIBLE);
                orderDetailCall.setVisibility(View.GONE);
            }

            TextView tv = (TextView) orderDetailCall.getChildAt(0);
            TextView tv2 = (TextView) orderDetailCall.getChildAt(1);
            tv.setText("完成装货");
            tv2.setVisibility(View.VISIBLE);
            tv2.setText("装好货，出发前请按确认避免客户取消订单");
            orderDetailCall.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    showFinishLoadingDialog();
                }
            });
        } else if (status == 40) {
            // Status 40: loading is done, so an open loading dialog is dismissed; user type 1 gets
            // the unload-and-settle button, which opens showUnloadDialog.
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            isCountdownStopped = true;

            findViewById(R.id.ll_receive_order).setVisibility(View.GONE);
            showRightText().setVisibility(View.GONE);
            if (userType == 1) {
                orderDetailCall.setVisibility(View.VISIBLE);
            } else {
                orderDetailCall.setVisibility(View.GONE);
            }
            showRightText().setVisibility(View.GONE);

            TextView tv = (TextView) orderDetailCall.getChildAt(0);
            TextView tv2 = (TextView) orderDetailCall.getChildAt(1);
            tv.setText("卸货结算");
            tv2.setVisibility(View.VISIBLE);
            tv2.setText("完成任务，请确认完成，好让客户放心");
            orderDetailCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastClick(v))
                        return;
                    showUnloadDialog();
                }
            });
        } else if (status == 60 || status == 70) {
            // Status 60 or 70: both photo dialogs are closed and user type 1 can rate the order.
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            if (unloadDialog != null && unloadDialog.isShowing()) {
                unloadDialog.dismiss();
            }
            isCountdownStopped = true;
            findViewById(R.id.ll_receive_order).setVisibility(View.GONE);
            if (userType == 1) {
                orderDetailCall.setVisibility(View.VISIBLE);
            } else {
                orderDetailCall.setVisibility(View.GONE);
            }
            TextView tv = (TextView) orderDetailCall.getChildAt(0);
            TextView tv2 = (TextView) orderDetailCall.getChildAt(1);
            tv2.setVisibility(View.GONE);
            tv.setText("去评价");
            // RESULT_OK is set for the caller first; EvaluateActivity then runs with request code
            // 32, so its RESULT_OK reloads the order here.
            orderDetailCall.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    MobclickAgent.onEvent(context, "Submitevaluation_clickrate");
                    ((Activity) context).setResult(RESULT_OK);
                    Intent intent = new Intent(context, EvaluateActivity.class);
                    intent.putExtra("EVALUATE_NAME", orderDetail.getEnterprise_name());
                    intent.putExtra("EVALUATE_HEAD", orderDetail.getAvatar());
                    intent.putExtra("EVALUATE_ORDER_CODE", orderCode);
                    startActivityForResult(intent, 32);
                }
            });
        } else if (status == 80 || status == 90) {
            // Status 80 or 90: no action buttons; the bottom bar turns transparent and the
            // evaluation link is prepared but left hidden.
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            if (unloadDialog != null && unloadDialog.isShowing()) {
                unloadDialog.dismiss();
            }
            isCountdownStopped = true;
            findViewById(R.id.ll_receive_order).setVisibility(View.GONE);
            orderDetailCall.setVisibility(View.GONE);
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            if (unloadDialog != null && unloadDialog.isShowing()) {
                unloadDialog.dismiss();
            }

            showRightText().setText("");
            bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
            showRightText().setVisibility(View.GONE);
            mOrderDetailEvaluate.setVisibility(View.GONE);
            mOrderDetailEvaluate.setText("您已进行评价");
            mOrderDetailEvaluate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // This link opens EvaluateActivity in show mode with an empty avatar and does not wait
            // for a result.
            mOrderDetailEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastClick(v))
                        return;
                    Intent intent = new Intent(context, EvaluateActivity.class);
                    intent.putExtra("EVALUATE_NAME", orderDetail.getEnterprise_name());
                    intent.putExtra("EVALUATE_HEAD", "");
                    intent.putExtra("EVALUATE_ORDER_CODE", orderCode);
                    intent.putExtra("EVALUATE_SHOW", "show");
                    startActivity(intent);
                }
            });

        }else if(status == 100) {
            // Status 100 closes any photo dialog and hides every action button.
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            if (unloadDialog != null && unloadDialog.isShowing()) {
                unloadDialog.dismiss();
            }
            isCountdownStopped = true;
            findViewById(R.id.ll_receive_order).setVisibility(View.GONE);
            orderDetailCall.setVisibility(View.GONE);
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            if (unloadDialog != null && unloadDialog.isShowing()) {
                unloadDialog.dismiss();
            }
            showRightText().setText("");
            showRightText().setVisibility(View.GONE);
        } else {
            // Any other status stops the countdown and hides the receive layout, bottom button and
            // title button.
            isCountdownStopped = true;
            findViewById(R.id.ll_receive_order).setVisibility(View.GONE);
            orderDetailCall.setVisibility(View.GONE);
            showRightText().setVisibility(View.GONE);
        }

    }

    /**
     * Opens the unloading dialog after setting photoAction to 4 and clearing the previous photo,
     * so onPhotoPicked fills this dialog. Actions: 0 picks a photo, or previews it once one is
     * picked; 1 submits with the watermarked photo; 2 discards the photo; 3 submits with the photo
     * only if one was picked. Each submit sends the first and last route points' ad codes, so the
     * route must not be empty.
     */
    private void showUnloadDialog() {
        MobclickAgent.onEvent(context, "Completedischarge_clickrate");
        photoAction = 4;
        unloadPhotoFile = null;
        unloadDialog = DialogHelper.showUploadCargoDialog(this,null , orderDetail, new DialogHelper.CargoCallback() {
            @Override
            public void onCargoAction(int action, String note, String money, long loadingDuration) {
                if (action == 1) {
                    ((OrderActionPresenter) presenter).finishUnloading(context, orderCode,
                            new File(unloadPhotoUrl),
                            orderDetail.getRoute().get(0).getAd_code(),
                            orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getAd_code(), note, money);
                } else if (action == 0) {
                    if (unloadPhotoFile == null) {
                        pickPhoto(false);
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(context, BigPicActivity.class);
                        intent.putExtra("pic", unloadPhotoUrl);
                        startActivity(intent);
                    }
                } else if (action == 2) {
                    unloadPhotoFile = null;
                } else if (action == 3) {
                    ((OrderActionPresenter) presenter).finishUnloading(context, orderCode,
                            unloadPhotoFile != null ? new File(unloadPhotoUrl) : null,
                            orderDetail.getRoute().get(0).getAd_code(),
                            orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getAd_code(), note, money);
                }
            }

            @Override
            public void onCargoPhoto(LinearLayout okLayout, ImageView cargoImg) {
                unloadCargoImg = cargoImg;
                unloadOkLayout = okLayout;

            }
        });

        // The photo slot and confirmation row are looked up in the shown dialog so onPhotoPicked
        // can fill them; onCargoPhoto can replace these references later.
        unloadCargoImg = (ImageView) unloadDialog.findViewById(R.id.cargo_img);
        unloadOkLayout = (LinearLayout) unloadDialog.findViewById(R.id.ok_layout);
    }

    /**
     * Opens the loading dialog with photoAction 3 and no photo yet. Order type "3" first fetches
     * loading details, with the loading indicator shown while the request runs, and opens its
     * dialog only on success; other types open a simpler dialog at once. Action codes match
     * showUnloadDialog, except that action 3 always submits with no photo.
     */
    private void showFinishLoadingDialog() {
        if (orderDetail.getOrder_type().equals("3")) {
            photoAction = 3;
            loadPhotoFile = null;
            String url = "https://app.freight.example/public/index.php/cyapi/v1_1_9/finishExclusiveLoadingDetail";
            OkGo.<finishExclusiveLoadingDetailModel>post(url)
                    .params("order_code", orderDetail.getOrder_code())
                    .execute(new ApiCallback<finishExclusiveLoadingDetailModel>(context, false) {
                        @Override
                        public void onStart(Request<finishExclusiveLoadingDetailModel, ? extends Request> request) {
                            super.onStart(request);
                            showLoading();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(Response<finishExclusiveLoadingDetailModel> response) {
                            // Built from the response body, so this dialog exists only after the
                            // request succeeds; the view lookups below run inside the same
                            // callback.
                            loadDialog = DialogHelper.showUploadCargoDialogZs((Activity) context, response.body(), new DialogHelper.CargoSimpleCallback() {
                                @Override
                                public void onCargoAction(int action, String note, long loadingDuration) {
                                    // finishExclusiveLoading receives the loading duration and the
                                    // note, plus the first and last route ad codes.
                                    if (action == 1) {
                                        ((OrderActionPresenter) presenter).finishExclusiveLoading(context, orderDetail.getOrder_code(),
                                                new File(loadPhotoUrl),
                                                orderDetail.getRoute().get(0).getAd_code(),
                                                orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getAd_code(), loadingDuration, note);


                                    } else if (action == 0) {
                                        if (loadPhotoFile == null) {
                                            pickPhoto(false);
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setClass(context, BigPicActivity.class);
                                            intent.putExtra("pic", loadPhotoUrl);
                                            startActivity(intent);
                                        }
                                    } else if (action == 2) {
                                        loadPhotoFile = null;
                                    } else if (action == 3) {
                                        ((OrderActionPresenter) presenter).finishExclusiveLoading(context, orderDetail.getOrder_code(),
                                                null,
                                                orderDetail.getRoute().get(0).getAd_code(),
                                                orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getAd_code(), loadingDuration, note);
                                    };


                                }

                                @Override
                                public void onCargoPhoto(LinearLayout okLayout, ImageView cargoImg) {
                                    loadCargoImg = cargoImg;
                                    loadOkLayout = okLayout;

                                }
                            });
                            loadCargoImg = (ImageView) loadDialog.findViewById(R.id.cargo_img);
                            loadOkLayout = (LinearLayout) loadDialog.findViewById(R.id.ok_layout);


                        }

                    });
        } else {
            photoAction = 3;
            loadPhotoFile = null;
            // In the simple dialog, finishLoading receives the loading duration but not the note.
            loadDialog = DialogHelper.showUploadCargoDialogSimple((Activity) context, new DialogHelper.CargoSimpleCallback() {
                @Override
                public void onCargoAction(int action, String note, long loadingDuration) {
                    if (action == 1) {
                        ((OrderActionPresenter) presenter).finishLoading(context, orderDetail.getOrder_code(),
                                new File(loadPhotoUrl),
                                orderDetail.getRoute().get(0).getAd_code(),
                                orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getAd_code(), loadingDuration);


                    } else if (action == 0) {
                        if (loadPhotoFile == null) {
                            pickPhoto(false);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, BigPicActivity.class);
                            intent.putExtra("pic", loadPhotoUrl);
                            startActivity(intent);
                        }
                    } else if (action == 2) {
                        loadPhotoFile = null;
                    } else if (action == 3) {
                        ((OrderActionPresenter) presenter).finishLoading(context, orderDetail.getOrder_code(), null,
                                orderDetail.getRoute().get(0).getAd_code(),
                                orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getAd_code(), loadingDuration);
                    };


                }

                @Override
                public void onCargoPhoto(LinearLayout okLayout, ImageView cargoImg) {
                    loadCargoImg = cargoImg;
                    loadOkLayout = okLayout;

                }
            });
            loadCargoImg = (ImageView) loadDialog.findViewById(R.id.cargo_img);
            loadOkLayout = (LinearLayout) loadDialog.findViewById(R.id.ok_layout);

        }

    }

    /**
     * Handles a picked photo for whichever dialog photoAction names; any other value is ignored.
     * The photo is decoded, stamped in red with the current time as yyyy-MM-dd HH:mm:ss, a line
     * break and the address from MyApplication.getDefaultLocation(), saved to the cache, and shown
     * in the dialog's slot before the confirmation row is revealed.
     */
    @Override
    protected void onPhotoPicked(File photo) {
        super.onPhotoPicked(photo);
        if (photoAction == 3) {
            com.apkfuns.logutils.LogUtils.e("====choosefile====" + photo);
            // An empty photo path shows a retake message and leaves the dialog unchanged.
            if (StringUtils.isEmpty(photo.getAbsolutePath())) {
                ToastUtils.show(context, "系统异常，请重拍照");
                return;
            }
            Bitmap selectedBM = BitmapFactory.decodeFile(photo.getAbsolutePath());
            Bitmap drawText = WatermarkUtil.drawTextWatermark(this, selectedBM,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) + "\r\n"
                            + MyApplication.getDefaultLocation().getAddress(), 9, Color.RED, 0, 0);
            // The decoded bitmap is recycled once drawTextWatermark has returned; only drawText is
            // saved.
            if (selectedBM != null && !selectedBM.isRecycled()) {
                selectedBM.recycle();
            }
            System.gc();
            // The cached watermarked file's path is what the submit action sends; loadPhotoFile
            // keeps the raw photo only as the marker that a photo was picked.
            loadPhotoUrl = WatermarkUtil.saveBitmapToCache(context, drawText);
            Glide.with(context).load(loadPhotoUrl).into(loadCargoImg);
            loadOkLayout.setVisibility(View.VISIBLE);
            loadPhotoFile = photo;
        } else if (photoAction == 4) {
            com.apkfuns.logutils.LogUtils.e("====choosefile====" + photo);
            if (StringUtils.isEmpty(photo.getAbsolutePath())) {
                ToastUtils.show(context, "系统异常，请重拍照");
                return;
            }
            Bitmap selectedBM = BitmapFactory.decodeFile(photo.getAbsolutePath());
            Bitmap drawText = WatermarkUtil.drawTextWatermark(this, selectedBM,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) + "\r\n"
                            + MyApplication.getDefaultLocation().getAddress(), 9, Color.RED, 0, 0);
            if (selectedBM != null && !selectedBM.isRecycled()) {
                selectedBM.recycle();
            }
            System.gc();
            // Same steps for the unloading dialog, writing its path, slot and marker.
            unloadPhotoUrl = WatermarkUtil.saveBitmapToCache(context, drawText);
            Glide.with(context).load(unloadPhotoUrl).into(unloadCargoImg);
            unloadOkLayout.setVisibility(View.VISIBLE);
            unloadPhotoFile = photo;
        }

    }

    /**
     * Any child screen that returns RESULT_OK reloads the order, whatever the request code:
     * vehicle and driver changes use 17, evaluation uses 32.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            ((OrderActionPresenter) presenter).loadOrderDetail(context, orderCode, contentView, "test");
        }
    }

    /**
     * Parses the embedded five-entry business-type list on the first call and keeps it. It then
     * returns the name whose id matches exactly, or logs the list size and returns null.
     */
    private String getBusinessTypeName(String businessTypeId) {
        if (businessTypeList == null) {
            Gson gson = new Gson();
            businessTypeList = gson.fromJson("[{\"id\":\"1002996\",\"name\":\"干线普货运输\"},{\"id\":\"1003997\",\"name\":\"城市配送\"},{\"id\":\"1003998\",\"name\":\"农村配送\"},{\"id\":\"1002998\",\"name\":\"集装箱运输\"},{\"id\":\"1003999\",\"name\":\"其他\"}]\n",
                    new TypeToken<List<CartypeModel>>() {
                    }.getType());
        }

        for (CartypeModel sourceModel : businessTypeList) {
            if (sourceModel.id.equals(businessTypeId)) {
                return sourceModel.name;
            }
        }
        com.apkfuns.logutils.LogUtils.e("sourceList==" + businessTypeList.size());
        return null;
    }


    /**
     * Reads the business.txt asset in one read sized by available() and decodes it as UTF-8. On
     * IOException it logs and returns a fixed error message instead of throwing.
     */
    private static String readBusinessFile(Context context) throws IOException {
        try {
            InputStream is = context.getAssets().open("business.txt");
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            return new String(buffer, "utf-8");

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "读取错误，请检查文件名";
    }

    /**
     * Loads the cargo_type asset as JSON into cargoTypeList on first use, then looks up the name
     * by exact id. A read failure returns null and leaves the list null, so the next call reads
     * again; an unknown id also returns null.
     */
    private String getCargoTypeName(String cargoTypeId) {
        try {
            if (cargoTypeList == null) {
                Gson gson = new Gson();
                String text = readCargoTypeFile(context);
                cargoTypeList = gson.fromJson(text,
                        new TypeToken<List<CartypeModel>>() {
                        }.getType());
            }

            for (CartypeModel sourceModel : cargoTypeList) {
                if (sourceModel.id.equals(cargoTypeId)) {
                    return sourceModel.name;
                }
            }
            com.apkfuns.logutils.LogUtils.e("sourceList==" + cargoTypeList.size());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Concatenates the asset's lines with their line breaks dropped, not replaced by spaces; the
     * reader is closed in finally even when reading fails.
     */
    private static String readCargoTypeFile(Context context) throws IOException {

        InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open("cargo_type"), "utf-8");
        BufferedReader bufReader = new BufferedReader(inputReader);
        try {
            String line = "";
            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null)
                result.append(line);
            return result.toString();
        } finally {
            bufReader.close();
        }
    }

    /**
     * Same lazy parse and exact-id lookup as getCargoTypeName, over the car-type table read by
     * readCarTypeFile.
     */
    private String getCarTypeName(String platTypeId) {

        try {
            if (carTypeList == null) {
                Gson gson = new Gson();
                carTypeList = gson.fromJson(readCarTypeFile(context),
                        new TypeToken<List<CartypeModel>>() {
                        }.getType());
            }

            for (CartypeModel sourceModel : carTypeList) {
                if (sourceModel.id.equals(platTypeId)) {
                    return sourceModel.name;
                }
            }
            com.apkfuns.logutils.LogUtils.e("sourceList==" + carTypeList.size());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Same reading scheme as readCargoTypeFile, applied to the car-type asset.
     */
    private static String readCarTypeFile(Context context) throws IOException {

        InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open("承运端车型.txt"), "utf-8");
        BufferedReader bufReader = new BufferedReader(inputReader);
        try {
            String line = "";
            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null)
                result.append(line);
            return result.toString();
        } finally {
            bufReader.close();
        }
    }

    /**
     * Does nothing here; the screen is drawn from the whole order in showOrderDetail.
     */
    @Override
    public void showStatus(int status) {

    }

    /**
     * Layout that the base class inflates and that ButterKnife binds the fields above against.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_out;
    }

}
