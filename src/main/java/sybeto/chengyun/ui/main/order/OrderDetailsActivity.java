/*
 * Shows one order on a map screen and runs the actions allowed at its current status. initViews
 * reads the order code from the intent, sets up the map and the sliding panel, and asks
 * OrderActionPresenter to load the order. The presenter sends the result back through
 * showOrderDetail. That method fills the text views and chooses the visible panels, units and
 * bottom buttons from the status, user type, order type and settlement type. It then stores the
 * model in orderDetail and starts the map drawing and the countdown for an order nobody has taken
 * yet. The loading and unloading dialogs take their photos through pickPhoto and onPhotoPicked,
 * sharing pendingPhotoType and the image fields, while pushes and RESULT_OK activity results lead
 * back to a reload.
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
import android.text.Spannable;
import android.text.SpannableString;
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
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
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
 * Implements OrderDetailView so the presenter can hand loaded data back through showOrderDetail
 * and showStatus. Most bound views below are only shown, hidden or relabelled by showOrderDetail,
 * depending on the loaded order.
 */
public class OrderDetailsActivity extends BaseActivity implements OrderDetailView {

    /**
     * Car block with plate number and carrier car category. It is hidden when both plate and
     * category are empty, and the status-10 branch for user type 1 with an order type other than 1
     * hides it as well.
     */
    @BindView(R.id.cl_car_info)
    ConstraintLayout clCarInfo;
    @BindView(R.id.title_plat_num)
    TextView titlePlatNum;
    @BindView(R.id.title_divider)
    View titleDivider;
    @BindView(R.id.title_car_category)
    TextView titleCarCategory;
    @BindView(R.id.top_view)
    FrameLayout topView;
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.right_route)
    LinearLayout rightRoute;
    @BindView(R.id.center_img)
    ImageView centerImg;
    @BindView(R.id.center_txt)
    TextView centerTxt;
    @BindView(R.id.center_img_price)
    ImageView centerImgPrice;
    @BindView(R.id.center_txt_price)
    TextView centerTxtPrice;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.right_txt)
    TextView rightTxt;
    @BindView(R.id.right_layout)
    RelativeLayout rightLayout;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.space_view)
    View spaceView;
    @BindView(R.id.fl_title_layout)
    LinearLayout flTitleLayout;
    @BindView(R.id.mask)
    View mask;
    /**
     * Sliding detail panel over the map. setupScrollPanel gives it the views it drives, and
     * showOrderDetail and the map touch listener reset its position with initPosition(true, true).
     */
    @BindView(R.id.scroll_child)
    MyDetailsScrollView scrollChild;
    /**
     * AMap MapView whose lifecycle calls are forwarded from onCreate, onResume, onPause, onDestroy
     * and onSaveInstanceState; aMap is its controller.
     */
    @BindView(R.id.ll_detail_map)
    MapView llDetailMap;
    @BindView(R.id.order_out_bottom)
    FrameLayout orderOutBottom;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.order_details_address_ll)
    LinearLayout orderDetailsAddressLl;
    @BindView(R.id.detail_ll)
    LinearLayout detailLl;
    @BindView(R.id.tv_order_detail_enterprise_name)
    TextView tvOrderDetailEnterpriseName;
    @BindView(R.id.tv_order_detail_mobile)
    TextView tvOrderDetailMobile;
    @BindView(R.id.tv_order_detail_order_code)
    TextView tvOrderDetailOrderCode;
    @BindView(R.id.tv_order_detail_distance)
    TextView tvOrderDetailDistance;
    @BindView(R.id.tv_order_detail_create_time)
    TextView tvOrderDetailCreateTime;
    @BindView(R.id.tv_order_detail_send_time)
    TextView tvOrderDetailSendTime;
    @BindView(R.id.tv_order_detail_cargo)
    TextView tvOrderDetailCargo;
    @BindView(R.id.tv_order_detail_cargo_category)
    TextView tvOrderDetailCargoCategory;
    @BindView(R.id.tv_order_detail_cargo_weight)
    TextView tvOrderDetailCargoWeight;
    @BindView(R.id.tv_order_detail_cargo_weight_ll)
    LinearLayout tv_order_detail_cargo_weight_ll;
    @BindView(R.id.tv_order_detail_business_type)
    TextView tvOrderDetailBusinessType;
    @BindView(R.id.tv_order_detail_car_category)
    TextView tvOrderDetailCarCategory;
    @BindView(R.id.tv_order_detail_plat_num)
    TextView tvOrderDetailPlatNum;
    /**
     * Shows the required car type names, built from the comma-separated car_type ids in
     * showOrderDetail.
     */
    @BindView(R.id.tv_order_detail_order_car_type)
    TextView car_type;
    @BindView(R.id.tv_order_detail_remark)
    TextView tvOrderDetailRemark;
    @BindView(R.id.divider_detail)
    View dividerDetail;
    @BindView(R.id.ll_child)
    LinearLayout llChild;
    /**
     * Timeline of the order's milestone times, fed in one call from showOrderDetail.
     */
    @BindView(R.id.horizontalStepView)
    HorizontalStepView horizontalStepView;
    @BindView(R.id.mStepView2)
    MyStepView2 mStepView2;
    @BindView(R.id.tv_order_detail_pay_status)
    TextView tvOrderDetailPayStatus;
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
    /**
     * Its height is read when the markers are drawn and when onRebound fits the camera, so the
     * route is framed with room for this block.
     */
    @BindView(R.id.cl_time)
    LinearLayout clTime;
    /**
     * Accept and refuse buttons; their handlers are set once in initViews and call the presenter
     * with orderCode.
     */
    @BindView(R.id.accept_order)
    TextView accept_order;
    @BindView(R.id.refuse_order)
    TextView refuse_order;
    @BindView(R.id.out_layout)
    FrameLayout outLayout;
    /**
     * Arrow on the panel. onScroll turns it to 180 degrees when little of the panel is on screen,
     * and onScrollTop sets it back to 0.
     */
    @BindView(R.id.slide_view)
    ImageView slideView;
    /**
     * Bottom bar; its background is made transparent only for status 80 or 90.
     */
    @BindView(R.id.bottom)
    LinearLayout bottom;

    @BindView(R.id.ll_supei_contacter)
    LinearLayout llSupeiContacter;

    /**
     * Holds the countdown text for an order nobody has taken yet; a runnable in showOrderDetail
     * refreshes it every second.
     */
    @BindView(R.id.tv_tip_times)
    TextView tvTipTimes;
    @BindView(R.id.ll_tip_times)
    LinearLayout llTipTimes;
    /**
     * Change-car entry, shown only for user type 1 at status 30 when car info is present.
     */
    @BindView(R.id.ll_change_car)
    LinearLayout llChangeCar;

    @BindView(R.id.ll_carrier)
    LinearLayout llCarrier;
    /**
     * Main bottom action button. Child 0 is used as its title and child 1 as a subtitle; each
     * status branch relabels them and replaces the click handler.
     */
    @BindView(R.id.order_detail_call)
    LinearLayout orderDetailCall;
    /**
     * Link to an existing evaluation, configured for status 80 or 90 but kept hidden.
     */
    @BindView(R.id.order_detail_evaluate)
    TextView mOrderDetailEvaluate;
    @BindView(R.id.order_detail_carrier_mobile)
    TextView orderDetailCarrierMobile;
    @BindView(R.id.order_detail_carrier_name)
    TextView orderDetailCarrierName;
    @BindView(R.id.order_detail_carrier_mobile_ll)
    LinearLayout order_detail_carrier_mobile_ll;
    /**
     * Change-driver row. It is hidden at the start of each showOrderDetail and shown for user
     * types other than 1 at status 30 or 120.
     */
    @BindView(R.id.order_detail_change_driver_ll)
    LinearLayout order_detail_change_driver_ll;
    @BindView(R.id.order_detail_cy_ll)
    LinearLayout order_detail_cy_ll;
    @BindView(R.id.order_detail_drive_ll)
    LinearLayout order_detail_drive_ll;
    @BindView(R.id.order_detail_driver_name)
    TextView order_detail_driver_name;
    @BindView(R.id.order_type_ll)
    LinearLayout order_type_ll;
    @BindView(R.id.order_type_view)
    View order_type_view;

    /**
     * Cargo damage views, shown together through damage_ll when cargo_damage_status is 1.
     */
    @BindView(R.id.cargo_damage_allow_weight)
    TextView cargo_damage_allow_weight;
    @BindView(R.id.cargo_damage_price)
    TextView cargo_damage_price;
    @BindView(R.id.cargo_damage_unit_price)
    TextView cargo_damage_unit_price;
    @BindView(R.id.cargo_damage_weight)
    TextView cargo_damage_weight;
    @BindView(R.id.damage_ll)
    LinearLayout damage_ll;
    /**
     * Estimated loading weight, whose row yuji_ll is visible only for order type 3.
     */
    @BindView(R.id.estimated_loading_weight)
    TextView estimated_loading_weight;
    @BindView(R.id.unit_cargo_weight)
    TextView unit_cargo_weight;
    /**
     * Weight-per-unit row, shown for cargo weight types 2 and 3 and hidden for type 1.
     */
    @BindView(R.id.unit_cargo_weight_ll)
    LinearLayout unit_cargo_weight_ll;
    @BindView(R.id.unit_money)
    TextView unit_money;
    /**
     * Unit price row. It is hidden for per-car settlement, and for user type 1 also when is_carr
     * is 1.
     */
    @BindView(R.id.unit_money_ll)
    LinearLayout unit_money_ll;
    /**
     * Unloading and loading weight rows, shown for order type 3 or when cargo_damage_status is 1.
     */
    @BindView(R.id.xiehuo_weight)
    TextView xiehuo_weight;
    @BindView(R.id.xiehuo_weight_ll)
    LinearLayout xiehuo_weight_ll;
    @BindView(R.id.yuji_ll)
    LinearLayout yuji_ll;
    @BindView(R.id.zhuanghuo_weight)
    TextView zhuanghuo_weight;
    @BindView(R.id.zhuanghuo_weight_ll)
    LinearLayout zhuanghuo_weight_ll;
    @BindView(R.id.zs_ll)
    LinearLayout zs_ll;

    /**
     * Builds the presenter with this activity as its view. createPresenter returns it, and every
     * presenter call in this class casts the inherited presenter field back to
     * OrderActionPresenter.
     */
    public OrderActionPresenter buildPresenter() {
        return new OrderActionPresenter(OrderDetailsActivity.this);
    }


    /**
     * Lazily filled caches for the three id-to-name lookups. Null means not parsed yet, so a
     * failed asset read leaves the cache null and the next lookup reads the asset again.
     */
    List<CartypeModel> cargoTypeList;
    List<CartypeModel> cartypeList;
    List<CartypeModel> carrierCarTypeList;


    /**
     * Reads the whole business.txt asset into one UTF-8 string, with the buffer sized from
     * available(). On an IOException it prints the trace and returns a fixed error message, so
     * callers get that text rather than an exception.
     */
    private static String readBusinessText(Context mContext) throws IOException {
        String result = "";
        try {
            InputStream is = mContext.getAssets()
                    .open("business.txt");     //business.txt  表示你要读取的文件名
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, "utf-8");  //防止中文乱码
        } catch (IOException e) {
            e.printStackTrace();
            result = "读取错误，请检查文件名";
            return result;
        }
        return result;
    }

    /**
     * Reads the cargo_type asset line by line and joins the lines with no separator, which yields
     * the JSON list that getCargoTypeName parses. The finally block closes the asset stream
     * whether reading succeeds or throws, and read errors propagate to the caller.
     */
    private static String readCargoTypeAsset(Context mContext) throws IOException {
        InputStream in = mContext.getResources().getAssets()
                .open("cargo_type");      //cargo_type  表示你要读取的文件名
        try {
            InputStreamReader inputReader = new InputStreamReader(in, "utf-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            // Line breaks are dropped, so two lines such as [{...}, and {...}] become one JSON
            // array string.
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } finally {
            in.close();
        }
    }

    /**
     * Same line-joining reader for the carrier car type asset. getCarrierCarTypeName uses it to
     * name the car category, and the stream is closed in finally.
     */
    private static String readCarrierCarTypeAsset(Context mContext) throws IOException {
        InputStream in = mContext.getResources().getAssets()
                .open("承运端车型.txt");      //承运端车型.txt  表示你要读取的文件名
        try {
            InputStreamReader inputReader = new InputStreamReader(in, "utf-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } finally {
            in.close();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_out;
    }


    /**
     * Each lifecycle event must be forwarded to the MapView. After onDestroy the map must not be
     * used any more.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁地图
        llDetailMap.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新绘制加载地图
        llDetailMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //暂停地图的绘制
        llDetailMap.onPause();
    }

    /**
     * Besides the map state, stores pendingPhotoType under index and the loaded orderDetail under
     * details. orderDetail is put with putSerializable, so the model must stay Serializable for
     * this to work.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        llDetailMap.onSaveInstanceState(outState);
        outState.putInt("index", pendingPhotoType);
        outState.putSerializable("details", orderDetail);
    }

    /**
     * Restores orderDetail so code that reads it, such as the accept handler and onRebound, has an
     * order again after recreation. The same bundle also feeds llDetailMap.onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // index is the saved pendingPhotoType. getInt returns 0 if the key is absent, so only a
        // saved 3 or 4 triggers the retry message below.
        int index = savedInstanceState.getInt("index");
        orderDetail = (CyOrderDetailModel) savedInstanceState.getSerializable("details");
        //当内存不足时 通过判断来进行处理  闪退情况
        if (index == 3) {
            ToastUtils.show(context, "手机内存不足,请重试");
            hideLoading();
        }
        if (index == 4) {
            ToastUtils.show(context, "手机内存不足,请重试");
            hideLoading();
        }
    }

    /**
     * Called from initViews right after getMap, before the presenter draws any route or markers,
     * so the custom style is already active when they appear.
     */
    private void setMapStyle(Context context, AMap aMap) {
        //自定义个性化地图样式的样式文件
        byte[] style = CommonUtils.readAssetBytes(context, "mapstyle", "style.data");
        byte[] extra = CommonUtils.readAssetBytes(context, "mapstyle", "style_extra.data");

        //创建个性化地图样式对象
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        //设置个性化地图样式是否生效。
        customMapStyleOptions.setEnable(true);
        //传入style文件
        customMapStyleOptions.setStyleData(style);
        //传入style_extra文件
        customMapStyleOptions.setStyleExtraData(extra);
        //将个性化地图样式对象设置给map
        aMap.setCustomMapStyle(customMapStyleOptions);
    }

    /**
     * Read from the user_type preference in initViews, defaulting to 1. showOrderDetail compares
     * it with 1 to choose the unit price rule, the car and contact sections, the payment block and
     * which bottom actions appear.
     */
    int userType;
    /**
     * Map controller from llDetailMap, shared by the style setup, the listeners, the camera move
     * in onRebound and the presenter's route and marker drawing.
     */
    private AMap aMap;

    /**
     * Order matters here. aMap must be fetched before styling and before the listeners that use
     * it, and orderCode must be read before loadOrderDetail. The screen is filled later, when the
     * presenter calls showOrderDetail.
     */
    @Override
    public void initViews() {
        userType = (Integer) SpUtils.get(context, "user_type", 1);

        // orderCode is the key for every later request: reloads, refuse, take, cancel, driver
        // assignment, car change and evaluation.
        orderCode = getIntent().getStringExtra("order_code");
        aMap = llDetailMap.getMap();
        setMapStyle(context, aMap);

        setStatusBarColor(R.color.transparent);
        setStatusBarVisible(true);
        AppUtils.initStatusBar(context);
        //隐藏各个地图控件
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        // Must run after aMap is set, because it installs a map touch listener and its rebound
        // handler animates the aMap camera.
        setupScrollPanel();

        ((OrderActionPresenter) presenter).loadOrderDetail(context, orderCode, contentView, "test");


        // Broadcast registration and the back button are set up only after the map finishes
        // loading. Until then no pushes reach onReceiveAction, and the left title image has no
        // click handler.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                //恢复窗口可获取焦点
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                //隐藏软键盘
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                // onReceiveAction handles only the message-received action. The two pay actions
                // are registered but go only to the superclass handler.
                registerActions(new String[]{
                        "sybeto.siji.wxpay.success", "sybeto.chengyun.MESSAGE_RECEIVED_ACTION", "sybeto.siji.wxpay.failed"
                });
                showLeftImage(false).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

            }
        });


        // Tapping any marker opens the presenter's navigation chooser for that point. Returning
        // true marks the click as handled by this listener.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                ((OrderActionPresenter) presenter).showNavigationChooser(context, marker.getPosition().latitude, marker.getPosition().longitude);
                return true;
            }
        });

        // Refusal needs only orderCode, so it works even before the detail has loaded.
        refuse_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((OrderActionPresenter) presenter).refuseOrder(context, orderCode);
            }
        });

        // Reads is_carr from orderDetail, which showOrderDetail or state restore sets. This
        // handler therefore expects the detail to be loaded first.
        accept_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((OrderActionPresenter) presenter).takeOrder(context, orderCode, orderDetail.getIs_carr());
            }
        });

    }

    /**
     * Preview row and image inside the unloading dialog. onPhotoPicked makes the row visible and
     * loads the watermarked photo into the image.
     */
    private LinearLayout completeLayout;
    private ImageView completeImageView;
    /**
     * Cache path of the watermarked unloading photo. onPhotoPicked sets it, and the unloading
     * submission and BigPicActivity read it.
     */
    String completeImagePath;
    /**
     * Original picked file for unloading. Non-null means a photo was taken: the dialog's photo
     * action then shows it instead of picking, and type 3 then sends the photo.
     */
    private File completePhotoFile = null;
    /**
     * Unloading dialog, dismissed when a reload shows status 60, 70, 80, 90 or 100.
     */
    private Dialog completeDialog;
    /**
     * Loading dialog, dismissed when a reload shows status 40 or any later branch that checks it.
     */
    private Dialog loadingDialog2;
    /**
     * Once true, the countdown runnable stops reposting itself. Every status branch except 10, 20
     * and 120 sets it, and nothing in this class sets it back to false.
     */
    private boolean countdownStopped = false;

    /**
     * Also saved as index and checked in onRestoreInstanceState. Any value other than 3 or 4 makes
     * onPhotoPicked ignore the picked photo.
     */
    int pendingPhotoType = -1;//3 装货 4 卸货

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * 滑动面板与地图联动
     */
    private void setupScrollPanel() {
        scrollChild.setDispatchView(topView);
        scrollChild.setTitleStatus(flTitleLayout);
        scrollChild.setMaskStatus(findViewById(R.id.mask));

        // Both values are measured once at setup, so the scroll listener compares against these
        // fixed numbers rather than live sizes.
        final int bottomHeight = scrollChild.getBottomHeight();
        final int screenHeight = DimenUtil.getScreenHeight(context);

        scrollChild.setMyScrollViewListener(new MyDetailsScrollView.MyScrollViewListener() {
            @Override
            public void onScroll(int scrollY) {
                // Finds slideView's y position on screen. Example: a 2000 px screen, slideView at
                // y 1850 and 10 dp of 30 px give 2000 - 1850 + 30 = 180; with bottomHeight 300 the
                // arrow turns 180 degrees. Only onScrollTop turns it back.
                int[] location = new int[2];
                slideView.getLocationOnScreen(location);

                //旋转
                if (screenHeight - location[1] + DimenUtil.dp2px(context, 10)
                        < bottomHeight) {
                    //表示坐标小于bottomHeight 布局未满，slideView旋转180°，往下滑
                    slideView.setRotation(180.0f);
                }
            }

            @Override
            public void onHideTitle() {

            }


            @Override
            public void onShowTitle() {

            }


            @Override
            public void onScrollTop() {
                slideView.setRotation(0);
            }

            @Override
            public void onRebound() {
                // Fits the camera around every route point in orderDetail. It reads orderDetail
                // directly, so it expects the detail to have loaded.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < orderDetail.getRoute().size(); i++) {
                    builder.include(orderDetail.getRoute().get(i).getLatLng());
                }

                //区域点都包含在地图当中
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                        200, 200, DimenUtil.dp2px(context, 140), clTime.getHeight());
                // The padding arguments are 200 px, 200 px, 140 dp and the current clTime height,
                // so the route is framed with margins around it; the camera animates instead of
                // jumping.
                aMap.animateCamera(cameraUpdate);
            }
        });

        //滑动地图，自动下滑显示框恢复
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch on the map makes the same initPosition(true, true) call that
                // showOrderDetail makes after filling the screen, so the panel returns to that
                // position while the user handles the map.
                scrollChild.initPosition(true, true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the view fields, including llDetailMap, which onCreate then
        // needs. The MapView gets the saved state so it can restore what onSaveInstanceState
        // stored.
        ButterKnife.bind(this);
        //创建地图
        llDetailMap.onCreate(savedInstanceState);
    }

    @Override
    protected void onReceiveAction(Context context, Intent intent) {
        // Reacts only to pushes whose extra holds JSON with push_type 30. Bad JSON or a missing
        // key is caught and printed, so a malformed push changes nothing.
        super.onReceiveAction(context, intent);

        if (Objects.equals(intent.getAction(), "sybeto.chengyun.MESSAGE_RECEIVED_ACTION")) {
            if (!intent.hasExtra("extra")) {
                return;
            }

            try {
                String extra = intent.getStringExtra("extra");
                JSONObject jsonObject = new JSONObject(extra);
                // getString throws when push_type is absent, and the catch below absorbs that.
                // optString for order_code returns an empty string instead, which never equals the
                // non-empty orderCode checked above.
                if (jsonObject.getString("push_type").equals("30")) {
                    if (context == null) {
                        return;
                    }

                    if (StringUtils.isEmpty(orderCode)) {
                        return;
                    }

                    if (contentView == null) {
                        return;
                    }
                    if (orderCode.equals(jsonObject.optString("order_code"))) {
                        ((OrderActionPresenter) presenter).loadOrderDetail(context, orderCode, contentView, "");
                    }
                    // Sets RESULT_OK for any push_type 30 that passed the checks, even one naming
                    // another order. The caller then gets RESULT_OK when this activity finishes.
                    this.setResult(RESULT_OK);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Comes from the order_code intent extra; the push handler checks it with StringUtils.isEmpty
     * before use.
     */
    private String orderCode;
    /**
     * Last model shown by showOrderDetail or restored from saved state, null before either. The
     * accept button, onRebound and the loading and unloading dialogs read it.
     */
    private CyOrderDetailModel orderDetail = null;

    /**
     * Presenter callback with a loaded order. All steps run in one try block, so a null field, a
     * non-numeric status or any other exception stops the update at that step and leaves later
     * views as they were. The steps are weight and damage rows, units, car types, car info, header
     * and map, countdown, contacts, basic fields, payment and finally the status-specific actions.
     */
    @Override
    public void showOrderDetail(final CyOrderDetailModel model) {

        try {
            // Order type 3 or cargo damage status 1 shows the unloading row here and the loading
            // row below. Order type 3 alone also shows the estimated row and hides the plain cargo
            // weight row.
            if (model.getOrder_type().equals("3") || model.getCargo_damage_status().equals("1")) {
                xiehuo_weight_ll.setVisibility(View.VISIBLE);
            } else {
                //不显示卸货
                xiehuo_weight_ll.setVisibility(View.GONE);
            }

            if (model.getOrder_type().equals("3")) {
                yuji_ll.setVisibility(View.VISIBLE);
            } else {
                //不显示预计
                yuji_ll.setVisibility(View.GONE);
            }


            if (model.getOrder_type().equals("3") || model.getCargo_damage_status().equals("1")) {
                zhuanghuo_weight_ll.setVisibility(View.VISIBLE);
            } else {
                //不显示装货
                zhuanghuo_weight_ll.setVisibility(View.GONE);
            }

            if (model.getCargo_damage_status().equals("1")) {
                damage_ll.setVisibility(View.VISIBLE);
            } else {
                damage_ll.setVisibility(View.GONE);
            }

            if (model.getOrder_type().equals("3")) {
                tv_order_detail_cargo_weight_ll.setVisibility(View.GONE);
            } else {
                tv_order_detail_cargo_weight_ll.setVisibility(View.VISIBLE);
            }

            // The damage price always uses 元. The other amounts take their unit from
            // cargo_weight_type below.
            cargo_damage_price.setText(model.getCargo_damage_price() + "元");

            // cargo_weight_type picks the unit suffix: 1 gives 吨 and hides the weight-per-unit
            // row, while 2 gives 方 and 3 gives 件, both showing that row as 吨/方 or 吨/件. Any other
            // value leaves these views with their previous text. Example: type 2 with unit_money
            // 30 shows 30元/方.
            if (model.getCargo_weight_type().equals("1")) {
                unit_money.setText(model.getUnit_money() + "元/吨");
                cargo_damage_allow_weight.setText(model.getCargo_damage_allow_weight() + "吨");
                cargo_damage_weight.setText(model.getCargo_damage_weight() + "吨");

                unit_cargo_weight_ll.setVisibility(View.GONE);
                cargo_damage_unit_price.setText(model.getCargo_damage_unit_price() + "元/吨");

                estimated_loading_weight.setText(model.getEstimated_loading_weight() + "吨");
                zhuanghuo_weight.setText(model.getLoading_weight() + "吨");
                xiehuo_weight.setText(model.getUnloading_weight() + "吨");
                tvOrderDetailCargoWeight.setText(model.getCargo_weight() + "吨");
            } else if (model.getCargo_weight_type().equals("2")) {
                unit_money.setText(model.getUnit_money() + "元/方");
                cargo_damage_allow_weight.setText(model.getCargo_damage_allow_weight() + "方");
                unit_cargo_weight.setText(model.getUnit_cargo_weight() + "吨/方");
                unit_cargo_weight_ll.setVisibility(View.VISIBLE);
                cargo_damage_weight.setText(model.getCargo_damage_weight() + "方");
                cargo_damage_unit_price.setText(model.getCargo_damage_unit_price() + "元/方");

                estimated_loading_weight.setText(model.getEstimated_loading_weight() + "方");
                zhuanghuo_weight.setText(model.getLoading_weight() + "方");
                xiehuo_weight.setText(model.getUnloading_weight() + "方");
                tvOrderDetailCargoWeight.setText(model.getCargo_weight() + "方");
            } else if (model.getCargo_weight_type().equals("3")) {
                unit_money.setText(model.getUnit_money() + "元/件");
                cargo_damage_allow_weight.setText(model.getCargo_damage_allow_weight() + "件");
                unit_cargo_weight.setText(model.getUnit_cargo_weight() + "吨/件");
                unit_cargo_weight_ll.setVisibility(View.VISIBLE);
                cargo_damage_weight.setText(model.getCargo_damage_weight() + "件");
                cargo_damage_unit_price.setText(model.getCargo_damage_unit_price() + "元/件");

                estimated_loading_weight.setText(model.getEstimated_loading_weight() + "件");
                zhuanghuo_weight.setText(model.getLoading_weight() + "件");
                xiehuo_weight.setText(model.getUnloading_weight() + "件");
                tvOrderDetailCargoWeight.setText(model.getCargo_weight() + "件");
            }


            // Runs after the unit branch, so settlement type 1 replaces the unit price with the
            // total amount per car. Example: amount 800 shows 800/车 whatever the weight type.
            if (model.getSettlement_type().equals("1")) {
                unit_money.setText(model.getAmount() + "/车");
                cargo_damage_unit_price.setText(model.getCargo_damage_unit_price() + "/车");
            }

            // Parsed once and used by the car-info and bottom-action branches. A non-numeric
            // status throws here and ends the update before the car type section.
            int status = Integer.parseInt(model.getStatus());

            if (!StringUtils.isEmpty(model.getCar_type())) {
                // The id-to-name table is rebuilt on every call. Ids from car_type are matched
                // against each entry's id.
                List<PopCarTypeModel> modelList = new ArrayList<>();
                modelList.clear();
                order_type_ll.setVisibility(View.VISIBLE);
                order_type_view.setVisibility(View.VISIBLE);
                //1:普通货车2:厢式货车3:封闭货车4:罐式货车5:平板货车6:集装厢车7:自卸货车8:特殊结构货车9:仓栅式货车10:半挂牵引车11:全挂牵引车12:专项作业车
                //13：轮式装载机械14:轮式挖掘机械15:轮式平地机械16:其他
                //不限 9999
                modelList.add(new PopCarTypeModel("不限", "9999", true));
                modelList.add(new PopCarTypeModel("普通货车", "1", false));
                modelList.add(new PopCarTypeModel("厢式货车", "2", false));
                modelList.add(new PopCarTypeModel("封闭货车", "3", false));
                modelList.add(new PopCarTypeModel("罐式货车", "4", false));
                modelList.add(new PopCarTypeModel("平板货车", "5", false));
                modelList.add(new PopCarTypeModel("集装厢车", "6", false));
                modelList.add(new PopCarTypeModel("自卸货车", "7", false));
                modelList.add(new PopCarTypeModel("特殊结构货车", "8", false));
                modelList.add(new PopCarTypeModel("仓栅式货车", "9", false));
                modelList.add(new PopCarTypeModel("半挂牵引车", "10", false));
                modelList.add(new PopCarTypeModel("全挂牵引车", "11", false));
                modelList.add(new PopCarTypeModel("专项作业车", "12", false));
                modelList.add(new PopCarTypeModel("轮式装载机械", "13", false));
                modelList.add(new PopCarTypeModel("轮式挖掘机械", "14", false));
                modelList.add(new PopCarTypeModel("轮式平地机械", "15", false));
                modelList.add(new PopCarTypeModel("其他", "16", false));

                // A single id shows its name, for example 7 shows 自卸货车. An id with no match leaves
                // car_type with its previous text.
                if (!model.getCar_type().contains(",")) {
                    for (int j = 0; j < modelList.size(); j++) {
                        if (model.getCar_type().equals(modelList.get(j).getId())) {
                            car_type.setText(modelList.get(j).getShow());
                            break;
                        }
                    }
                } else {
                    // For a list, the ids are matched in order and unknown ids are skipped.
                    // Example: 3,99,5 gives 封闭货车、平板货车.
                    String[] car_types = model.getCar_type().split(",");
                    String car_typess = "";
                    for (int k = 0; k < car_types.length; k++) {
                        for (int j = 0; j < modelList.size(); j++) {
                            if (car_types[k].equals(modelList.get(j).getId())) {
                                car_typess += modelList.get(j).getShow() + "、";
                                break;
                            }
                        }
                    }

                    // Each matched name is followed by 、 and the last one is cut off, e.g. "1,5"
                    // becomes 普通货车、平板货车. If none of the ids match, car_type keeps its text.
                    if (car_typess.contains("、")) {
                        car_type.setText(car_typess.substring(0, car_typess.lastIndexOf("、")));
                    }
                }
            } else {
                order_type_ll.setVisibility(View.GONE);
                order_type_view.setVisibility(View.GONE);
            }

            // For user type 1, the unit price row is hidden when is_carr is 1 or settlement type
            // is 1. Other user types hide it only for settlement type 1.
            if (userType == 1) {
                if (model.getIs_carr().equals("1") || model.getSettlement_type().equals("1")) {
                    unit_money_ll.setVisibility(View.GONE);
                } else {
                    unit_money_ll.setVisibility(View.VISIBLE);
                }

                // For user type 1, the car block is refreshed when order type is 1 or status is
                // not 10. For another order type at status 10 it is untouched here, and the
                // status-10 branch below hides it.
                if (model.getOrder_type().equals("1")) {
                    if (StringUtils.isEmpty(model.getPlate_num()) && StringUtils.isEmpty(model.getCategory())) {
                        clCarInfo.setVisibility(View.GONE);
                    } else {
                        clCarInfo.setVisibility(View.VISIBLE);
                        tvOrderDetailPlatNum.setText(model.getPlate_num());
                        tvOrderDetailCarCategory.setText(getCarrierCarTypeName(model.getCategory()));
                        // The change-car entry shows only at status 30 and opens SelectCarActivity
                        // with request code 17. A RESULT_OK return reloads the detail through
                        // onActivityResult.
                        if (userType == 1 && status == 30) {
                            llChangeCar.setVisibility(View.VISIBLE);
                            llChangeCar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MobclickAgent.onEvent(context, "Replacementofvehicles_clickrate");
                                    startActivityForResult(new Intent(context, SelectCarActivity.class)
                                            .putExtra("order_code", orderCode)
                                            .putExtra("change_car", "change_car"), 17);
                                }
                            });
                        } else {
                            llChangeCar.setVisibility(View.GONE);
                        }
                    }
                } else if (status != 10) {
                    if (StringUtils.isEmpty(model.getPlate_num()) && StringUtils.isEmpty(model.getCategory())) {
                        clCarInfo.setVisibility(View.GONE);
                    } else {
                        clCarInfo.setVisibility(View.VISIBLE);
                        tvOrderDetailPlatNum.setText(model.getPlate_num());
                        tvOrderDetailCarCategory.setText(getCarrierCarTypeName(model.getCategory()));
                        if (userType == 1 && status == 30) {
                            llChangeCar.setVisibility(View.VISIBLE);
                            llChangeCar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MobclickAgent.onEvent(context, "Replacementofvehicles_clickrate");
                                    startActivityForResult(new Intent(context, SelectCarActivity.class)
                                            .putExtra("order_code", orderCode)
                                            .putExtra("change_car", "change_car"), 17);
                                }
                            });
                        } else {
                            llChangeCar.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // For other user types, the car block depends only on plate and category. The
                // check inside still requires user type 1, so in this branch llChangeCar always
                // ends hidden.
                if (model.getSettlement_type().equals("1")) {
                    //整车结算
                    unit_money_ll.setVisibility(View.GONE);
                } else {
                    unit_money_ll.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(model.getPlate_num()) && StringUtils.isEmpty(model.getCategory())) {
                    clCarInfo.setVisibility(View.GONE);
                } else {
                    clCarInfo.setVisibility(View.VISIBLE);
                    tvOrderDetailPlatNum.setText(model.getPlate_num());
                    tvOrderDetailCarCategory.setText(getCarrierCarTypeName(model.getCategory()));
                    if (userType == 1 && status == 30) {
                        llChangeCar.setVisibility(View.VISIBLE);
                        llChangeCar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobclickAgent.onEvent(context, "Replacementofvehicles_clickrate");
                                startActivityForResult(new Intent(context, SelectCarActivity.class)
                                        .putExtra("order_code", orderCode)
                                        .putExtra("change_car", "change_car"), 17);
                            }
                        });
                    } else {
                        llChangeCar.setVisibility(View.GONE);
                    }
                }
            }


            // The status is parsed again for the header text. orderDetail is assigned only after
            // every step above succeeds, so an earlier exception keeps the previous model.
            centerTxt.setText(CommonUtils.orderStatusText(Integer.parseInt(model.getStatus())));
            orderDetail = model;

            ((OrderActionPresenter) presenter).drawDriverRoute(aMap, model.getDriver_path());

            // Marker drawing is posted 10 ms later, and clTime.getHeight() is read when the
            // runnable runs, not now. The presenter gets the route and that height.
            clTime.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((OrderActionPresenter) presenter).drawAddressMarkers(context, aMap, model.getRoute(), clTime.getHeight());
                }
            }, 10);

            // Passes every milestone time, the carriage type, the user type and the status to the
            // timeline, and mStepView2 then gets the route addresses.
            horizontalStepView.setStepData(model.getTake_time(), model.getCarrier_take_time(), model.getMake_time(), model.getComplete_time(),
                    model.getSuccess_time(), model.getDel_time(), model.getAllocate_time(), model.getClose_time(), model.getCarriage_type(), userType, model.getStatus());

            mStepView2.setAddressModels(model.getRoute());

            // Resets the panel position after the new content is in place.
            scrollChild.initPosition(true, true);

            //未接单时每秒刷新自动取消的剩余时长
            if ("0".equals(model.getTake_time()) || model.getStatus().equals("10") || model.getStatus().equals("120")) {
                // The countdown runs when take_time is "0" or status is 10 or 120. The 26
                // characters before the formatted time end with 剩余时长：, so the red span from index
                // 26 colours only the remaining-time part.
                long value = model.getCreate_time();
                String tips = "若订单在72小时内未接单，订单会自动取消\n" + "剩余时长：" + CommonUtils.formatRemaining(value);
                SpannableString spannableString = new SpannableString(tips);
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 26,
                        tips.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                tvTipTimes.setText(spannableString);

                // Reposts itself every 1000 ms and stops once context is null, the activity is
                // destroyed or countdownStopped is true. Each tick rebuilds the text from the same
                // create time, and each call that takes this branch posts its own runnable.
                tvTipTimes.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (context == null || isDestroyed() || countdownStopped) {
                            return;
                        }
                        String tips = "若订单在72小时内未接单，订单会自动取消\n" + "剩余时长：" + CommonUtils.formatRemaining(value);
                        SpannableString spannableString = new SpannableString(tips);
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 26,
                                tips.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        tvTipTimes.setText(spannableString);
                        tvTipTimes.postDelayed(this, 1000);
                    }
                }, 1000);
            }

            // The change-driver row and the contact section start hidden. Only the branches below
            // show them again, so a reload that no longer meets their conditions leaves them
            // hidden.
            order_detail_change_driver_ll.setVisibility(View.GONE);

            llCarrier.setVisibility(View.GONE);
            //承运方信息
            if (userType == 1) {
                // User type 1 sees the carrier's company and phone only when is_carr is 1, with
                // the driver row hidden. Tapping the phone opens the dialer with the number filled
                // in through ACTION_DIAL.
                if (model.getIs_carr().equals("1")) {
                    llCarrier.setVisibility(View.VISIBLE);
                    order_detail_drive_ll.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(model.getCompany_name())) {
                        order_detail_cy_ll.setVisibility(View.VISIBLE);
                        orderDetailCarrierName.setText(model.getCompany_name());
                    } else {
                        order_detail_cy_ll.setVisibility(View.GONE);
                    }

                    if (!StringUtils.isEmpty(model.getCarrier_mobile())) {
                        order_detail_carrier_mobile_ll.setVisibility(View.VISIBLE);
                        orderDetailCarrierMobile.setText(model.getCarrier_mobile());
                        orderDetailCarrierMobile.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + model.getCarrier_mobile());
                                intent.setData(data);
                                startActivity(intent);
                            }
                        });
                    } else {
                        order_detail_carrier_mobile_ll.setVisibility(View.GONE);
                    }

                }

            }

            //司机信息
            if (userType != 1) {
                // Other user types always see the section, filled with the driver's name and
                // phone. They also see the change-driver row at status 30 or 120, whose click
                // handler the status branches set.
                llCarrier.setVisibility(View.VISIBLE);
                order_detail_cy_ll.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(model.getDriver_name())) {
                    order_detail_drive_ll.setVisibility(View.VISIBLE);
                    order_detail_driver_name.setText(model.getDriver_name());
                } else {
                    order_detail_drive_ll.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(model.getDriver_mobile())) {
                    order_detail_carrier_mobile_ll.setVisibility(View.VISIBLE);
                    orderDetailCarrierMobile.setText(model.getDriver_mobile());
                    orderDetailCarrierMobile.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + model.getDriver_mobile());
                            intent.setData(data);
                            startActivity(intent);
                        }
                    });
                } else {
                    order_detail_carrier_mobile_ll.setVisibility(View.GONE);
                }

                if (model.getStatus().equals("30") || model.getStatus().equals("120")) {
                    order_detail_change_driver_ll.setVisibility(View.VISIBLE);
                }
            }

            // Basic order fields. The owner's phone opens the dialer and logs a click event, and
            // lookup helpers that find no name return null, which TextView shows as empty.
            tvOrderDetailEnterpriseName.setText(model.getEnterprise_name());
            tvOrderDetailMobile.setText(model.getMobile());
            tvOrderDetailMobile.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    MobclickAgent.onEvent(context, "Contacttheowner_clickrate");
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + model.getMobile());
                    intent.setData(data);
                    startActivity(intent);
                }
            });
            tvOrderDetailOrderCode.setText(model.getOrder_code());
            tvOrderDetailDistance.setText("全程" + model.getDistance() + "km");
            // create_time is numeric and is turned into a string before formatting, while
            // send_time is passed as it is.
            tvOrderDetailCreateTime.setText(StringUtils.formatTime(model.getCreate_time() + "", "yyyy-MM-dd HH:mm"));
            tvOrderDetailSendTime.setText(StringUtils.formatTime(model.getSend_time(), "yyyy-MM-dd HH:mm"));
            tvOrderDetailCargoCategory.setText(getCargoTypeName(model.getCargo_category()));
            tvOrderDetailCargo.setText(model.getCargo());
            tvOrderDetailBusinessType.setText(getCartypeName(model.getBusiness_type()));
            tvOrderDetailRemark.setText(model.getRemark());

            // Payment is hidden for user type 1 when is_carr is 1. Otherwise prepaid, pay-back and
            // cash-on-delivery each show an amount and a label, grey #333333 when that status is 1
            // and red otherwise.
            if (userType == 1 && model.getIs_carr().equals("1")) {
                //隐藏支付信息
                findViewById(R.id.ll_pay_info).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_pay_info).setVisibility(View.VISIBLE);
                tvOrderDetailAmount.setText(model.getAmount() + "元");
                tvOrderDetailPrepaidMoney.setText(model.getPrepaid_money() + "元");
                tvOrderDetailPrepaidMoneyStatus.setText(model.getPrepaid_status().equals("1") ? "（已支付）" : "（未支付）");
                tvOrderDetailPrepaidMoneyStatus.setTextColor(Color.parseColor(model.getPrepaid_status().equals("1") ? "#333333" : "#FF0000"));
                tvOrderDetailPayBackMoney.setText(model.getPay_back_money() + "元");
                tvOrderDetailPayBackMoneyStatus.setText(model.getPay_back_status().equals("1") ? "（已支付）" : "（未支付）");
                tvOrderDetailPayBackMoneyStatus.setTextColor(Color.parseColor(model.getPay_back_status().equals("1") ? "#333333" : "#FF0000"));
                tvOrderDetailCashOnDeliveryMoney.setText(model.getCash_on_delivery_money() + "元");
                tvOrderDetailCashOnDeliveryMoneyStatus.setText(model.getCash_on_delivery_status().equals("1") ? "（已支付）" : "（未支付）");
                tvOrderDetailCashOnDeliveryMoneyStatus.setTextColor(Color.parseColor(model.getCash_on_delivery_status().equals("1") ? "#333333" : "#FF0000"));

                // pay_status 0 and 2 show red unpaid texts and 1 shows grey paid. Any other value
                // keeps the previous text and colour.
                switch (model.getPay_status()) {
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

            // Resets the title's right text and the countdown row before the status branches,
            // which show them again where needed.
            getRightTextView().setVisibility(View.GONE);
            llTipTimes.setVisibility(View.GONE);

            // Status-specific bottom actions. Each branch relabels orderDetailCall and replaces
            // its handler; status 40 also dismisses an open loading dialog, and the branches for
            // 60 through 100 dismiss open loading and unloading dialogs.
            if (status == 10) {
                if (userType == 1) {
                    if (model.getOrder_type().equals("1")) {
                        // User type 1 with order type 1 sees the receive-order row and the
                        // countdown. orderDetailCall is relabelled for driver reassignment but
                        // kept hidden.
                        llTipTimes.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_receive_order).setVisibility(View.VISIBLE);
                        getRightTextView().setVisibility(View.GONE);
                        orderDetailCall.setVisibility(View.GONE);
                        TextView text1 = (TextView) orderDetailCall.getChildAt(0);
                        TextView text2 = (TextView) orderDetailCall.getChildAt(1);
                        text2.setVisibility(View.GONE);
                        text1.setText("重新分配司机");
                        orderDetailCall.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                startActivity(new Intent(context, OutMainActivity.class).putExtra("order_code", orderCode));
                            }
                        });
                    } else {
                        // Other order types at status 10 get an accept button. It first posts
                        // isAcceptOrder with order type 2 and this order code, and only on success
                        // shows a time dialog.
                        findViewById(R.id.ll_receive_order).setVisibility(View.GONE);
                        orderDetailCall.setVisibility(View.VISIBLE);
                        llTipTimes.setVisibility(View.GONE);
                        clCarInfo.setVisibility(View.GONE);
                        TextView text1 = (TextView) orderDetailCall.getChildAt(0);
                        TextView text2 = (TextView) orderDetailCall.getChildAt(1);
                        text2.setVisibility(View.GONE);
                        text1.setText("立即接单");

                        orderDetailCall.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {

                                OkGo.<List<String>>post("https://app.example/public/index.php/cyapi/v1_1_9/isAcceptOrder")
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
                                            public void onSuccess(final Response<List<String>> response) {

                                                DialogHelper.showUploadAcceptDialog(context, new DialogHelper.TimeConfirmCallback() {
                                                    @Override
                                                    public void onTimeConfirmed(int type, final long time) {
                                                        // Only confirm type 1 goes on: it opens
                                                        // SelectCarActivity with the order code, the chosen
                                                        // time and the SourceSquarer marker. Any other type
                                                        // closes with no action.
                                                        if (type == 1) {
                                                            Intent intent = new Intent(context, SelectCarActivity.class);
                                                            intent.putExtra("order_code", orderCode);
                                                            intent.putExtra("time", time);
                                                            intent.putExtra("SourceSquarer", "SourceSquarer");
                                                            startActivity(intent);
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
                    // Other user types at status 10 see the receive row and the countdown. The
                    // cancel text and handler are set, but the right text stays hidden.
                    llTipTimes.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_receive_order).setVisibility(View.VISIBLE);
                    orderDetailCall.setVisibility(View.GONE);
                    getRightTextView().setVisibility(View.GONE);
                    getRightTextView().setText("取消订单");
                    getRightTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((OrderActionPresenter) presenter).confirmCancelOrder(context, orderCode, userType);
                        }
                    });
                }

            } else if (status == 20) {
                //待分配
                findViewById(R.id.ll_receive_order).setVisibility(View.GONE);
                // Status 20 offers driver assignment with request code 17 and a visible cancel
                // action. A RESULT_OK from the assignment reloads the detail.
                orderDetailCall.setVisibility(View.VISIBLE);
                orderDetailCall.setVisibility(View.VISIBLE);

                TextView text1 = (TextView) orderDetailCall.getChildAt(0);
                TextView text2 = (TextView) orderDetailCall.getChildAt(1);
                text2.setVisibility(View.GONE);
                text1.setText("分配司机");

                orderDetailCall.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        startActivityForResult(new Intent(context, OutMainActivity.class).putExtra("order_code", orderCode), 17);
                    }
                });

                getRightTextView().setText("取消订单");
                getRightTextView().setVisibility(View.VISIBLE);
                getRightTextView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        ((OrderActionPresenter) presenter).confirmCancelOrder(context, orderCode, userType);
                    }
                });

            } else if (status == 120) {
                // The cancel handler is set for both user types, but only user types other than 1
                // see it; user type 1 sees the receive row instead.
                getRightTextView().setText("取消订单");
                getRightTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderActionPresenter) presenter).confirmCancelOrder(context, orderCode, userType);
                    }
                });

                if (userType == 1) {
                    findViewById(R.id.ll_receive_order).setVisibility(View.VISIBLE);
                    getRightTextView().setVisibility(View.GONE);
                    orderDetailCall.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_receive_order).setVisibility(View.GONE);
                    getRightTextView().setVisibility(View.VISIBLE);
                    orderDetailCall.setVisibility(View.GONE);
                }


                // The change-driver row starts assignment for a result, which reloads on
                // RESULT_OK. The hidden orderDetailCall would start it without a result.
                order_detail_change_driver_ll.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        startActivityForResult(new Intent(context, OutMainActivity.class).putExtra("order_code", orderCode), 17);
                    }
                });
                TextView text1 = (TextView) orderDetailCall.getChildAt(0);
                TextView text2 = (TextView) orderDetailCall.getChildAt(1);
                text2.setVisibility(View.GONE);
                text1.setText("重新分配司机");
                orderDetailCall.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        startActivity(new Intent(context, OutMainActivity.class).putExtra("order_code", orderCode));
                    }
                });


            } else if (status == 30) {
                // Status 30 stops the countdown and shows cancel to both user types. Only user
                // type 1 sees 完成装货, which opens the loading dialog.
                order_detail_change_driver_ll.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        startActivityForResult(new Intent(context, OutMainActivity.class).putExtra("order_code", orderCode), 17);
                    }
                });
                countdownStopped = true;
                getRightTextView().setText("取消订单");
                getRightTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderActionPresenter) presenter).confirmCancelOrder(context, orderCode, userType);
                    }
                });
                findViewById(R.id.ll_receive_order).setVisibility(View.GONE);

                if (userType == 1) {
                    getRightTextView().setVisibility(View.VISIBLE);
                    orderDetailCall.setVisibility(View.VISIBLE);
                } else {
                    getRightTextView().setVisibility(View.VISIBLE);
                    orderDetailCall.setVisibility(View.GONE);
                }
                TextView text1 = (TextView) orderDetailCall.getChildAt(0);
                TextView text2 = (TextView) orderDetailCall.getChildAt(1);
                text1.setText("完成装货");
                text2.setVisibility(View.VISIBLE);
                text2.setText("装好货，出发前请按确认避免客户取消订单");

                orderDetailCall.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        showFinishLoadingDialog();
                    }
                });
            } else if (status == 40) {

                // Status 40 closes an open loading dialog and hides cancel. User type 1 gets 卸货结算,
                // which opens the unloading dialog.
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
                countdownStopped = true;

                findViewById(R.id.ll_receive_order).setVisibility(View.GONE);

                getRightTextView().setVisibility(View.GONE);


                if (userType == 1) {
                    orderDetailCall.setVisibility(View.VISIBLE);
                } else {
                    orderDetailCall.setVisibility(View.GONE);
                }
                getRightTextView().setVisibility(View.GONE);
                TextView text1 = (TextView) orderDetailCall.getChildAt(0);
                TextView text2 = (TextView) orderDetailCall.getChildAt(1);
                text1.setText("卸货结算");
                text2.setVisibility(View.VISIBLE);
                text2.setText("完成任务，请确认完成，好让客户放心");
                orderDetailCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCompleteUnloadDialog();
                    }
                });
            } else if (status == 60 || status == 70) {
                // Status 60 or 70 offers evaluation to user type 1.
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
                if (completeDialog != null && completeDialog.isShowing()) {
                    completeDialog.dismiss();
                }
                countdownStopped = true;
                findViewById(R.id.ll_receive_order).setVisibility(View.GONE);

                if (userType == 1) {
                    orderDetailCall.setVisibility(View.VISIBLE);
                } else {
                    orderDetailCall.setVisibility(View.GONE);
                }
                TextView text1 = (TextView) orderDetailCall.getChildAt(0);
                TextView text2 = (TextView) orderDetailCall.getChildAt(1);
                text2.setVisibility(View.GONE);
                text1.setText("去评价");

                orderDetailCall.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        MobclickAgent.onEvent(context, "Submitevaluation_clickrate");
                        //去评价
                        ((Activity) context).setResult(RESULT_OK);
                        Intent intent = new Intent(context, EvaluateActivity.class);
                        intent.putExtra("EVALUATE_NAME", model.getEnterprise_name());
                        intent.putExtra("EVALUATE_HEAD", model.getAvatar());
                        intent.putExtra("EVALUATE_ORDER_CODE", orderCode);
                        startActivityForResult(intent, 32); //去评价
                    }
                });

            } else if (status == 90 || status == 80) {
                // Status 80 or 90 closes both dialogs, hides every action and makes the bottom bar
                // transparent. The view-evaluation link gets its text, underline and handler but
                // stays hidden.
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
                if (completeDialog != null && completeDialog.isShowing()) {
                    completeDialog.dismiss();
                }
                countdownStopped = true;
                findViewById(R.id.ll_receive_order).setVisibility(View.GONE);
                orderDetailCall.setVisibility(View.GONE);


                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
                if (completeDialog != null && completeDialog.isShowing()) {
                    completeDialog.dismiss();
                }

                getRightTextView().setText("");
                bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
                getRightTextView().setVisibility(View.GONE);

                mOrderDetailEvaluate.setVisibility(View.GONE);
                mOrderDetailEvaluate.setText("您已进行评价");
                mOrderDetailEvaluate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                mOrderDetailEvaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //查看评价
                        Intent intent = new Intent(context, EvaluateActivity.class);
                        intent.putExtra("EVALUATE_NAME", model.getEnterprise_name());
                        intent.putExtra("EVALUATE_HEAD", "");
                        intent.putExtra("EVALUATE_ORDER_CODE", orderCode);
                        intent.putExtra("EVALUATE_SHOW", "show");
                        startActivity(intent);
                    }
                });
            } else if (status == 100) {
                // Status 100 closes both dialogs, stops the countdown and hides every bottom
                // action and the right text.
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
                if (completeDialog != null && completeDialog.isShowing()) {
                    completeDialog.dismiss();
                }
                countdownStopped = true;
                findViewById(R.id.ll_receive_order).setVisibility(View.GONE);
                orderDetailCall.setVisibility(View.GONE);


                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
                if (completeDialog != null && completeDialog.isShowing()) {
                    completeDialog.dismiss();
                }

                getRightTextView().setText("");
                getRightTextView().setVisibility(View.GONE);

            } else {
                // Any other status stops the countdown and hides all bottom actions.
                countdownStopped = true;
                findViewById(R.id.ll_receive_order).setVisibility(View.GONE);
                orderDetailCall.setVisibility(View.GONE);
                getRightTextView().setVisibility(View.GONE);
            }


        } catch (Exception e) {
            // Any failure above ends up here and is only printed. The screen keeps whatever was
            // set before the failing step.
            e.printStackTrace();
        }
    }

    /**
     * Loading-photo state, the counterpart of the complete* fields. loadingPhotoFile non-null
     * means a photo was taken, and loadingImagePath is the watermarked cache copy that is
     * submitted and previewed.
     */
    private File loadingPhotoFile = null;
    private ImageView loadingImageView;
    private LinearLayout loadingLayout;
    String loadingImagePath;


    /**
     * Opens the loading confirmation dialog, reached only from the status-30 button. Order type 3
     * first fetches finishExclusiveLoadingDetail and builds the richer dialog from its body; other
     * order types open the simple dialog at once.
     */
    private void showFinishLoadingDialog() {
        if (orderDetail.getOrder_type().equals("3")) {
            // pendingPhotoType 3 routes the next picked photo into this dialog's fields, and
            // clearing loadingPhotoFile makes the first photo action pick a new photo.
            pendingPhotoType = 3;
            loadingPhotoFile = null;

            OkGo.<finishExclusiveLoadingDetailModel>post("https://app.example/public/index.php/cyapi/v1_1_9/finishExclusiveLoadingDetail")
                    .params("order_code", orderDetail.getOrder_code())
                    .execute(new ApiCallback<finishExclusiveLoadingDetailModel>(context, false) {
                        @Override
                        public void onStart(Request<finishExclusiveLoadingDetailModel, ? extends Request> request) {
                            super.onStart(request);
                            // The loading indicator covers the request and is hidden again in
                            // onFinish.
                            showLoading();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(Response<finishExclusiveLoadingDetailModel> response) {

                            loadingDialog2 = DialogHelper.showUploadCargoDialogZs((Activity) context, response.body(),  new DialogHelper.CargoSimpleCallback() {
                                @Override
                                public void onCargoAction(int type, String input, long time) {
                                    // Action codes: 1 submits with the watermarked photo and needs
                                    // loadingImagePath, which onPhotoPicked sets; 0 picks a photo
                                    // or shows the taken one in BigPicActivity. Code 2 forgets the
                                    // photo so the next 0 picks again, and 3 submits without a
                                    // photo.
                                    if (type == 1) {
                                        ((OrderActionPresenter) presenter).finishExclusiveLoading(context
                                                , orderDetail.getOrder_code()
                                                , new File(loadingImagePath)
                                                , orderDetail.getRoute().get(0).getAd_code()
                                                , orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getAd_code()
                                                , time
                                                , input);
                                    } else if (type == 0) {
                                        if (loadingPhotoFile == null) {
                                            OrderDetailsActivity.this.pickPhoto(false);
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setClass(context, BigPicActivity.class);
                                            intent.putExtra("pic", loadingImagePath);
                                            startActivity(intent);
                                        }
                                    } else if (type == 2) {
                                        loadingPhotoFile = null;
                                    } else if (type == 3){
                                        ((OrderActionPresenter) presenter).finishExclusiveLoading(context
                                                , orderDetail.getOrder_code()
                                                , null
                                                , orderDetail.getRoute().get(0).getAd_code()
                                                , orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getAd_code()
                                                , time
                                                , input);
                                    }
                                }

                                @Override
                                public void onCargoPhoto(LinearLayout view, ImageView imageView) {
                                    loadingImageView = imageView;
                                    loadingLayout = view;
                                }
                            });

                            // The dialog's photo row and image are looked up right after it is
                            // built, so onPhotoPicked has views to update. onCargoPhoto, when
                            // called, assigns them as well.
                            loadingImageView = (ImageView) loadingDialog2.findViewById(R.id.cargo_img);
                            loadingLayout = (LinearLayout) loadingDialog2.findViewById(R.id.ok_layout);

                        }
                    });
        } else {
            pendingPhotoType = 3;
            loadingPhotoFile = null;

            loadingDialog2 = DialogHelper.showUploadCargoDialogSimple((Activity) context,  new DialogHelper.CargoSimpleCallback() {
                @Override
                public void onCargoAction(int type, String input, long time) {
                    // Same action codes as the exclusive dialog, submitted through finishLoading
                    // without the text input. Submissions send the ad codes of the first and last
                    // route points, so the route needs at least one point.
                    if (type == 1) {
                        ((OrderActionPresenter) presenter).finishLoading(context
                                , orderDetail.getOrder_code()
                                , new File(loadingImagePath)
                                , orderDetail.getRoute().get(0).getAd_code()
                                , orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getAd_code()
                                , time);
                    } else if (type == 0) {
                        if (loadingPhotoFile == null) {
                            OrderDetailsActivity.this.pickPhoto(false);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, BigPicActivity.class);
                            intent.putExtra("pic", loadingImagePath);
                            startActivity(intent);
                        }
                    } else if (type == 2) {
                        loadingPhotoFile = null;
                    } else if (type == 3){
                        ((OrderActionPresenter) presenter).finishLoading(context
                                , orderDetail.getOrder_code()
                                , null
                                , orderDetail.getRoute().get(0).getAd_code()
                                , orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getAd_code()
                                , time);
                    }
                }

                @Override
                public void onCargoPhoto(LinearLayout view, ImageView imageView) {
                    loadingImageView = imageView;
                    loadingLayout = view;
                }
            });

            loadingImageView = (ImageView) loadingDialog2.findViewById(R.id.cargo_img);
            loadingLayout = (LinearLayout) loadingDialog2.findViewById(R.id.ok_layout);

        }
    }

    /**
     * Opens the unloading dialog with the current orderDetail, reached from the status-40 button.
     * It sets pendingPhotoType 4 and clears the previous photo so the next picked photo lands
     * here.
     */
    private void showCompleteUnloadDialog() {
        MobclickAgent.onEvent(context, "Completedischarge_clickrate");
        pendingPhotoType = 4;
        completePhotoFile = null;

        completeDialog = DialogHelper.showUploadCargoDialog(this, null, orderDetail, new DialogHelper.CargoCallback() {

            @Override
            public void onCargoAction(int type, String input, String input2, long time) {
                // Type 1 builds the file from completeImagePath, so a photo must already be taken.
                // Type 3 sends the photo only when completePhotoFile is set and null otherwise,
                // and both pass the two text inputs and the first and last route ad codes.
                if (type == 1) {
                    ((OrderActionPresenter) presenter).finishUnloading(context
                            , orderCode, new File(completeImagePath)
                            , orderDetail.getRoute().get(0).getAd_code()
                            , orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getAd_code()
                            , input
                            , input2);
                } else if (type == 0) {
                    if (completePhotoFile == null) {
                        pickPhoto(false);

                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, BigPicActivity.class);
                        intent.putExtra("pic", completeImagePath);
                        startActivity(intent);
                    }


                } else if (type == 2) {
                    completePhotoFile = null;
                } else if (type == 3){
                    ((OrderActionPresenter) presenter).finishUnloading(context
                            , orderCode, completePhotoFile == null ? null : new File(completeImagePath)
                            , orderDetail.getRoute().get(0).getAd_code()
                            , orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getAd_code()
                            , input
                            , input2);
                }
            }

            @Override
            public void onCargoPhoto(LinearLayout view, ImageView imageView) {
                completeImageView = imageView;
                completeLayout = view;

            }
        });
        // Looked up right after the dialog is built so onPhotoPicked can show the preview row and
        // image.
        completeImageView = (ImageView) completeDialog.findViewById(R.id.cargo_img);
        completeLayout = (LinearLayout) completeDialog.findViewById(R.id.ok_layout);
    }


    /**
     * Required by OrderDetailView; no status callback is handled here.
     */
    @Override
    public void showStatus(int status) {

    }


//==================================装车/卸货========================================

    @Override
    protected void onPhotoPicked(File file) {
        // pendingPhotoType decides whether the photo belongs to the loading (3) or unloading (4)
        // dialog, and other values ignore it. The photo is stamped in red with the current time
        // and MyApplication's location address and saved to cache. The cache path is what is
        // submitted and previewed.
        super.onPhotoPicked(file);
        if (pendingPhotoType == 3) { //装货的水印信息
            LogUtils.e("====choosefile====" + file);

            if (StringUtils.isEmpty(file.getAbsolutePath())){
                ToastUtils.show(context ,"系统异常，请重拍照" );
                return;
            }

            // The decoded source is recycled right after watermarking, because only the
            // watermarked bitmap is saved to cache.
            Bitmap sourceBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());


            //绘图
            String content = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(new Date()) + "\r\n" + MyApplication.getLocation().getAddress();

            Bitmap waterResizedBitmap = WatermarkUtil.drawTextWatermark(OrderDetailsActivity.this, sourceBitmap,
                    content, 9, Color.RED, 0, 0);

            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }

            System.gc();

            // This path is what the type 1 submission wraps in a File and what BigPicActivity
            // shows.
            loadingImagePath = WatermarkUtil.saveBitmapToCache(context, waterResizedBitmap);

            // loadingLayout and loadingImageView come from the dialog built in
            // showFinishLoadingDialog, so this step expects that dialog to have been opened.
            loadingLayout.setVisibility(View.VISIBLE);

            // Setting loadingPhotoFile switches the dialog's photo action from picking to viewing
            // until type 2 clears it.
            loadingPhotoFile = file;
            Glide.with(context).load(loadingImagePath).into(loadingImageView);
        } else if (pendingPhotoType == 4) { //卸货
            LogUtils.e("====choosefile====" + file);


            if (StringUtils.isEmpty(file.getAbsolutePath())){
                ToastUtils.show(context ,"系统异常，请重拍照" );
                return;
            }

            // Unloading branch, same steps as loading: decode, watermark with time and address,
            // recycle the source and save to cache.
            Bitmap sourceBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());


            //绘图
            String content = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(new Date()) + "\r\n" + MyApplication.getLocation().getAddress();

            Bitmap waterResizedBitmap = WatermarkUtil.drawTextWatermark(OrderDetailsActivity.this, sourceBitmap,
                    content, 9, Color.RED, 0, 0);

            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }

            System.gc();

            // completeImagePath feeds the unloading submission and the preview in BigPicActivity.
            completeImagePath = WatermarkUtil.saveBitmapToCache(context, waterResizedBitmap);

            completeLayout.setVisibility(View.VISIBLE);

            // A non-null completePhotoFile makes type 3 send the photo and makes action 0 show it
            // instead of picking.
            completePhotoFile = file;
            Glide.with(context).load(completeImagePath).into(completeImageView);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request that returns RESULT_OK reloads the detail, including car change and driver
        // assignment (17) and evaluation (32). Other results leave the screen as it is.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            ((OrderActionPresenter) presenter).loadOrderDetail(context, orderCode, contentView, "test");
        }

    }

    /**
     * Maps a business type id to its name from an inline JSON list that is parsed into cartypeList
     * on first use. Example: 1003997 returns 城市配送, and an unknown id logs the list size and
     * returns null.
     */
    private String getCartypeName(String id) {
        if (cartypeList == null) {
            Gson gson = new Gson();
            String json = "[{\"id\":\"1002996\",\"name\":\"干线普货运输\"},{\"id\":\"1003997\",\"name\":\"城市配送\"},{\"id\":\"1003998\",\"name\":\"农村配送\"},{\"id\":\"1002998\",\"name\":\"集装箱运输\"},{\"id\":\"1003999\",\"name\":\"其他\"}]\n";
            cartypeList = gson.fromJson(json, new TypeToken<List<CartypeModel>>() {
            }.getType());
        }
        for (CartypeModel source : cartypeList) {
            if (source.id.equals(id)) {
                return source.name;
            }
        }
        LogUtils.e("sourceList==" + cartypeList.size());
        return null;
    }

    /**
     * Maps a cargo category id to its name from the cargo_type asset, read only on the first
     * successful call. An IOException is printed and yields null, leaving the cache null so the
     * next call reads again.
     */
    private String getCargoTypeName(String id) {
        try {
            if (cargoTypeList == null) {
                Gson gson = new Gson();
                String json = readCargoTypeAsset(context);
                cargoTypeList = gson.fromJson(json, new TypeToken<List<CartypeModel>>() {
                }.getType());
            }
            for (CartypeModel source : cargoTypeList) {
                if (source.id.equals(id)) {
                    return source.name;
                }
            }
            LogUtils.e("sourceList==" + cargoTypeList.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a carrier car category id to its name from the carrier car type asset, cached after the
     * first read. An id not in the list, or a read error, returns null.
     */
    private String getCarrierCarTypeName(String id) {
        try {
            if (carrierCarTypeList == null) {
                Gson gson = new Gson();
                String json = readCarrierCarTypeAsset(context);
                carrierCarTypeList = gson.fromJson(json, new TypeToken<List<CartypeModel>>() {
                }.getType());
            }
            for (CartypeModel source : carrierCarTypeList) {
                if (source.id.equals(id)) {
                    return source.name;
                }
            }
            LogUtils.e("sourceList==" + carrierCarTypeList.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
