/*
 * Shows one exclusive order fetched by order code and lets the user accept it through a chain of
 * HTTP requests. initViews reads the user type and order code, then asks the presenter for the
 * details. The presenter answers through onQrRouteDetail, which fills the views, wires the dial
 * buttons and stores orderModel. The accept button needs that stored model, so it does nothing
 * until the details arrive. The name helpers turn ids into display names from an inline JSON list
 * or from asset files, each parsed once and cached in a field.
 */
package sybeto.chengyun.ui.main.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.CartypeModel;
import sybeto.chengyun.model.ExclusiveAcceptOrderDetailModel;
import sybeto.chengyun.model.ZSOrderListModel;
import sybeto.chengyun.ui.main.graborder.SelectCarActivity;
import sybeto.chengyun.utils.DialogHelper;

/**
 * Acts as the QrRouteDetailView for its presenter, so order data arrives through onQrRouteDetail
 * instead of being returned from a call.
 */
public class OrderDetailsZsActivity extends BaseActivity implements QrRouteDetailView {

    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.accept_order)
    TextView accept_order;
    @BindView(R.id.tv_order_detail_car_phone)
    TextView tv_order_detail_car_phone;

    @BindView(R.id.tv_order_detail_cargo_master)
    TextView tv_order_detail_cargo_master;
    @BindView(R.id.unit)
    TextView unit;
    @BindView(R.id.rest_of_cargo)
    TextView rest_of_cargo;
    @BindView(R.id.cargo_damage_unit_price_ll)
    LinearLayout cargo_damage_unit_price_ll;
    @BindView(R.id.cargo_damage_unit_price)
    TextView cargo_damage_unit_price;
    @BindView(R.id.cargo_damage_allow_weight_ll)
    LinearLayout cargo_damage_allow_weight_ll;
    @BindView(R.id.cargo_damage_allow_weight)
    TextView cargo_damage_allow_weight;
    @BindView(R.id.cargo_type)
    TextView cargo_type;
    @BindView(R.id.surplus_weight)
    TextView surplus_weight;
    /**
     * Read once from the "order_code" extra and sent again in onActivityResult, so a reload always
     * asks for the same order.
     */
    private String orderCode;
    @BindView(R.id.view_input1)
    TextView view_input1;
    @BindView(R.id.view_input2)
    TextView view_input2;
    @BindView(R.id.view_recieve)
    TextView view_recieve;
    @BindView(R.id.view_send)
    TextView view_send;
    @BindView(R.id.tv_order_detail_create_time)
    TextView tvOrderDetailCreateTime;
    @BindView(R.id.tv_order_detail_cargo_category)
    TextView tvOrderDetailCargoCategory;
    @BindView(R.id.tv_order_detail_cargo)
    TextView tvOrderDetailCargo;
    @BindView(R.id.tv_order_detail_cargo_weight)
    TextView tvOrderDetailCargoWeight;
    @BindView(R.id.tv_order_detail_remark)
    TextView tvOrderDetailRemark;

    private Dialog dialog;
    /**
     * Stays null until the first onQrRouteDetail and is replaced on every reload; the accept chain
     * reads qor_id from it at each of its steps.
     */
    private ZSOrderListModel orderModel = null;
    private File file = null;
    private boolean flag = false;

    /**
     * Read from preferences with 1 as the default; 1 selects the first acceptance endpoint and the
     * SelectCarActivity path, and any other value selects the carrier endpoints.
     */
    int userType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail__zs_out;
    }

    @Override
    public void onResultCode(int code) {

    }

    @Override
    public void initViews() {
        // SpUtils.get gives back an Object, which is cast to int; when nothing is stored, the
        // default 1 comes back.
        userType = (int) SpUtils.get(context, "user_type", 1);
        // A missing extra yields null, which is passed to the presenter unchanged.
        orderCode = getIntent().getStringExtra("order_code");
        setStatusBarColor(R.color.transparent);
        setStatusBarDarkFont(true);
        // Asked for up front because the carrier accept path may later write a loading reminder
        // into the calendar.
        AppUtils.requestCalendarPermission(context);

        ((QrRouteDetailPresenter) presenter).requestQrRouteDetail(context, orderCode, contentView);
        // Accepting runs in up to three nested steps: fetch the accept details, show the weight
        // dialog, check whether the order can be accepted, then either pick a car or accept
        // directly.
        accept_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Taps made before the details have loaded are ignored.
                if (orderModel == null) {
                    return;
                }

                // orderModel is assigned only in onQrRouteDetail, so this request and the nested
                // ones need the route detail to have loaded before the button is pressed.
                OkGo.<ExclusiveAcceptOrderDetailModel>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/exclusiveAcceptOrderDetail")
                        .params("qor_id", orderModel.getQor_id())
                        .execute(new ApiCallback<ExclusiveAcceptOrderDetailModel>(context, false) {
                            // These onStart, onError and onFinish overrides only call super, so
                            // ApiCallback's own handling applies throughout the chain.
                            @Override
                            public void onStart(Request<ExclusiveAcceptOrderDetailModel, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onError(Response<ExclusiveAcceptOrderDetailModel> response) {
                                super.onError(response);
                            }

                            // The response body feeds the estimated weight dialog, which reports
                            // the user's choice through WeightConfirmCallback.
                            @Override
                            public void onSuccess(Response<ExclusiveAcceptOrderDetailModel> response) {
                                //预估吨数
                                DialogHelper.showUploadAcceptZsDialog(context, response.body(),
                                        new DialogHelper.WeightConfirmCallback() {
                                            // Only type 1 triggers a request, and any other type
                                            // does nothing here. The dialog parameter hides the
                                            // activity's own dialog field, so dismiss calls below
                                            // close the dialog passed in.
                                            @Override
                                            public void onWeightConfirmed(int type, float weight, long time, Dialog dialog) {
                                                if (type == 1) {
                                                    // The check endpoint depends on userType, and both
                                                    // get the same qor_id and the float weight from the
                                                    // dialog.
                                                    OkGo.<List<String>>post(userType == 1
                                                            ? "https://api.freight.example/public/index.php/cyapi/v1_1_9/exclusiveIsAcceptOrder"
                                                            : "https://api.freight.example/public/index.php/cyapi/v1_1_9/carrierExclusiveIsAcceptOrder")
                                                            .params("qor_id", orderModel.getQor_id())
                                                            .params("estimated_weight", weight)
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

                                                                    LogUtils.e("=================");
                                                                    // Type 1 users choose a car next. The weight is
                                                                    // passed as text, so 12.5f becomes "12.5" and 12f
                                                                    // becomes "12.0", and the dialog closes only after
                                                                    // the launch.
                                                                    if (userType == 1) {
                                                                        Intent intent = new Intent(context, SelectCarActivity.class);
                                                                        intent.putExtra("qor_id", orderModel.getQor_id());
                                                                        intent.putExtra("estimated_weight", weight + "");
                                                                        intent.putExtra("time", time);
                                                                        context.startActivity(intent);
                                                                        if (dialog != null) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    } else {
                                                                        // Other users accept at once. The reply carries the
                                                                        // new order code that is used below.
                                                                        OkGo.<acceptExclusiveOrderModel>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/carrierAcceptExclusiveOrder")
                                                                                .params("qor_id", orderModel.getQor_id())
                                                                                .params("estimated_weight", weight)
                                                                                .execute(new ApiCallback<acceptExclusiveOrderModel>(context, false) {
                                                                                    @Override
                                                                                    public void onStart(Request<acceptExclusiveOrderModel, ? extends Request> request) {
                                                                                        super.onStart(request);
                                                                                    }

                                                                                    @Override
                                                                                    public void onError(Response<acceptExclusiveOrderModel> response) {
                                                                                        super.onError(response);
                                                                                    }

                                                                                    @Override
                                                                                    public void onSuccess(Response<acceptExclusiveOrderModel> response) {
                                                                                        // The dialog is closed before leaving this screen.
                                                                                        if (dialog != null) {
                                                                                            dialog.dismiss();
                                                                                        }
                                                                                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                                                                        // OrderDetailsActivity forward and finishes the
                                                                                        // activities above it; NEW_TASK allows starting from
                                                                                        // the given context.
                                                                                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                                                                                        intent.putExtra("order_code", response.body().order_code);
                                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                        context.startActivity(intent);

                                                                                        // The broadcast's "order_code" extra carries the
                                                                                        // qor_id of the accepted exclusive order, not the
                                                                                        // new order code from the reply.
                                                                                        Intent intent1 = new Intent("sybeto.chengyun.MESSAGE_RECEIVED_ACTION");
                                                                                        intent1.putExtra("order_code", orderModel.getQor_id());
                                                                                        context.sendBroadcast(intent1);

                                                                                        // A time of 0 means no loading time was chosen, so
                                                                                        // no calendar event is written; otherwise the
                                                                                        // reminder starts at that time and refers to the new
                                                                                        // order code.
                                                                                        if (time != 0) {
                                                                                            AppUtils.addCalendarEvent(context,
                                                                                                    "装货提醒",
                                                                                                    "装货提醒",
                                                                                                    time,
                                                                                                    0,
                                                                                                    response.body().order_code);
                                                                                        }
                                                                                    }

                                                                                    @Override
                                                                                    public void onFinish() {
                                                                                        super.onFinish();
                                                                                    }
                                                                                });
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFinish() {
                                                                    super.onFinish();
                                                                }
                                                            });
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

    /**
     * initViews and onActivityResult cast presenter to QrRouteDetailPresenter, which depends on
     * this method returning that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return createQrRouteDetailPresenter();
    }

    public QrRouteDetailPresenter createQrRouteDetailPresenter() {
        return new QrRouteDetailPresenter(this);
    }

    /**
     * Response body of the carrier accept request; only order_code is read from it.
     */
    public class acceptExclusiveOrderModel implements Serializable {
        public String order_code;
    }

    /**
     * The route list needs at least two entries: index 0 is the sending end and index 1 the
     * receiving end. Several views are written more than once, and the last write wins. For
     * example, with weight type "2", damage status "1" and settlement "1", unit ends as "/车",
     * rest_of_cargo as the surplus weight with "方", and price as the amount.
     */
    @Override
    public void onQrRouteDetail(ZSOrderListModel model) {
        // The daohang views show each route stop's contact number, and their click listeners dial
        // that same number.
        view_input1.setText(model.getRoute().get(0).getName());
        daohang1.setText(model.getRoute().get(0).getOrder_mobile());
        view_input2.setText(model.getRoute().get(1).getName());
        daohang2.setText(model.getRoute().get(1).getOrder_mobile());
        // Assigned only after the route lines above have succeeded, so an exception there leaves
        // the previous model in place.
        orderModel = model;

        // The listeners are set again on each callback and capture the newest model, so a reload
        // replaces the numbers they dial.
        tv_order_detail_car_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + model.getShipper_mobile());
                intent.setData(data);
                context.startActivity(intent);
            }
        });

        daohang1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + model.getRoute().get(0).getOrder_mobile());

                intent.setData(data);
                context.startActivity(intent);
            }
        });
        daohang2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + model.getRoute().get(1).getOrder_mobile());

                intent.setData(data);
                context.startActivity(intent);
            }
        });

        // Dials the same shipper number as the phone text view above.
        ll_change_call_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + model.getShipper_mobile());
                intent.setData(data);
                context.startActivity(intent);
            }
        });

        // Weight type codes are "1" ton, "2" cubic metre and "3" piece. Ton orders hide the
        // per-unit weight row, the other two show tons per unit, and any other code leaves the row
        // unchanged. The type must be non-null for these equals calls.
        if (model.getCargo_weight_type().equals("1")) {//吨
            unit_cargo_weight_ll.setVisibility(View.GONE);
        } else if (model.getCargo_weight_type().equals("2")) {//方
            unit_cargo_weight.setText(model.getUnit_cargo_weight() + "吨/方");
        } else if (model.getCargo_weight_type().equals("3")) {//件
            unit_cargo_weight.setText(model.getUnit_cargo_weight() + "吨/件");
        }

        tv_order_detail_cargo_master.setText(model.getShipper_name());
        tv_order_detail_car_phone.setText(model.getShipper_mobile());

        // Damage status "1" shows both damage rows. Any other value, null excepted, hides them.
        if (model.getCargo_damage_status().equals("1")) {
            cargo_damage_unit_price_ll.setVisibility(View.VISIBLE);
            cargo_damage_allow_weight_ll.setVisibility(View.VISIBLE);

            // The unit and remainder text set in this block are overwritten below for the same
            // three types, so only the damage price and allowance texts remain from here.
            if (model.getCargo_weight_type().equals("1")) {//吨
                unit.setText("/吨");
                rest_of_cargo.setText("(剩余：" + model.getMaxInput() + "吨)");
                cargo_damage_unit_price.setText(model.getCargo_damage_unit_price() + "元/吨");
                cargo_damage_allow_weight.setText(model.getCargo_damage_allow_weight() + "吨");
            } else if (model.getCargo_weight_type().equals("2")) {//方
                unit.setText("/方");
                rest_of_cargo.setText("(剩余：" + model.getMaxInput() + "方)");
                cargo_damage_unit_price.setText(model.getCargo_damage_unit_price() + "元/方");
                cargo_damage_allow_weight.setText(model.getCargo_damage_allow_weight() + "方");
            } else if (model.getCargo_weight_type().equals("3")) {//件
                unit.setText("/件");
                rest_of_cargo.setText("(剩余：" + model.getMaxInput() + "件)");
                cargo_damage_unit_price.setText(model.getCargo_damage_unit_price() + "元/件");
                cargo_damage_allow_weight.setText(model.getCargo_damage_allow_weight() + "件");
            }
        } else {
            cargo_damage_unit_price_ll.setVisibility(View.GONE);
            cargo_damage_allow_weight_ll.setVisibility(View.GONE);
        }


        // The cargo text also goes into tvOrderDetailCargo further down.
        cargo_type.setText(model.getCargo());//货物类型
        // The default price is per unit. The settlement check below may replace it with a flat
        // amount.
        price.setText(model.getUnit_money() + "元");//运费

        if (model.getCargo_weight_type().equals("1")) {//吨
            unit.setText("/吨");
            rest_of_cargo.setText("(剩余：" + model.getSurplus_weight() + "吨)");
        } else if (model.getCargo_weight_type().equals("2")) {//方
            unit.setText("/方");
            rest_of_cargo.setText("(剩余：" + model.getSurplus_weight() + "方)");
        } else if (model.getCargo_weight_type().equals("3")) {//件
            unit.setText("/件");
            rest_of_cargo.setText("(剩余：" + model.getSurplus_weight() + "件)");
        }

        // Settlement "1" is a fixed price per truck. It replaces the unit and price set above, so
        // an amount of 3000 shows "3000元" with "/车".
        if (model.getSettlement_type().equals("1")) {//一口价
            unit.setText("/车");
            price.setText(model.getAmount() + "元");
        }

        // The province, city, county and address are joined with no separator between them.
        view_send.setText(model.getRoute().get(0).getProvince() + model.getRoute().get(0).getCity() + model.getRoute().get(0).getCounty() + model.getRoute().get(0).getAddress());
        view_recieve.setText(model.getRoute().get(1).getProvince() + model.getRoute().get(1).getCity() + model.getRoute().get(1).getCounty() + model.getRoute().get(1).getAddress());


        // create_time is made into a string first, because formatTime takes text.
        tvOrderDetailCreateTime.setText(StringUtils.formatTime(model.getCreate_time() + "", "yyyy-MM-dd HH:mm"));
        // The category name comes from the cached asset list; an unknown id, or a failed read,
        // gives null.
        tvOrderDetailCargoCategory.setText(findCargoTypeName(model.getCargo_category()));
        tvOrderDetailCargo.setText(model.getCargo());

        // The maximum input is shown in two views, both with the unit that matches the weight
        // type.
        if (model.getCargo_weight_type().equals("1")) {//吨
            tvOrderDetailCargoWeight.setText(model.getMaxInput() + "吨");
            surplus_weight.setText(model.getMaxInput() + "吨");
        } else if (model.getCargo_weight_type().equals("2")) {//方
            tvOrderDetailCargoWeight.setText(model.getMaxInput() + "方");
            surplus_weight.setText(model.getMaxInput() + "方");

        } else if (model.getCargo_weight_type().equals("3")) {//件
            tvOrderDetailCargoWeight.setText(model.getMaxInput() + "件");
            surplus_weight.setText(model.getMaxInput() + "件");

        }

        // The business type name comes from the inline list in findCarTypeName.
        tvOrderDetailBusinessType.setText(findCarTypeName(model.getBusiness_type()));
        tvOrderDetailRemark.setText(model.getRemark());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState0) {
        super.onCreate(savedInstanceState0);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK reloads the details, which runs onQrRouteDetail again
        // and refreshes orderModel.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ((QrRouteDetailPresenter) presenter).requestQrRouteDetail(context, orderCode, contentView);
        }
    }


    // 业务类型
    List<CartypeModel> builtInCarTypes;

    // 业务类型名
    private String findCarTypeName(String value) {
        // Parsed only on the first call, from a five-entry inline list. For example, "1003997"
        // maps to "城市配送".
        if (builtInCarTypes == null) {
            builtInCarTypes = new Gson().fromJson("[{\"id\":\"1002996\",\"name\":\"干线普货运输\"},{\"id\":\"1003997\",\"name\":\"城市配送\"},{\"id\":\"1003998\",\"name\":\"农村配送\"},{\"id\":\"1002998\",\"name\":\"集装箱运输\"},{\"id\":\"1003999\",\"name\":\"其他\"}]\n", new TypeToken<List<CartypeModel>>() {
            }.getType());
        }
        // A linear scan returns the first matching id; a null value matches nothing.
        for (CartypeModel car : builtInCarTypes) {
            if (car.id.equals(value)) {
                return car.name;
            }
        }
        // When nothing matches, the list size is logged and null is returned.
        LogUtils.e("sourceList==" + builtInCarTypes.size());
        return null;
    }

    /**
     * Cache for the "cargo_type" asset. It stays null until a read succeeds.
     */
    List<CartypeModel> cargoTypes;

    // 货物类型名
    private String findCargoTypeName(String value) {
        // An IOException is printed and null is returned; the cache stays null, so the next call
        // tries to read the asset again.
        try {
            // The first successful call parses the asset, and later calls reuse that list.
            if (cargoTypes == null) {
                cargoTypes = new Gson().fromJson(readCargoTypeAsset(context), new TypeToken<List<CartypeModel>>() {
                }.getType());
            }
            // Lookup is by exact id match, and the first hit wins.
            for (CartypeModel car : cargoTypes) {
                if (car.id.equals(value)) {
                    return car.name;
                }
            }
            // Reached only when no entry matches; null follows.
            LogUtils.e("sourceList==" + cargoTypes.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a whole asset as UTF-8 text. readLine drops the line endings, so the lines are joined
     * with nothing between them, which is fine for JSON.
     */
    private static String readCargoTypeAsset(Context context) throws IOException {
        InputStreamReader inputReader = new InputStreamReader(
                context.getResources().getAssets().open("cargo_type"), "utf-8");
        BufferedReader bufReader = new BufferedReader(inputReader);
        // The finally block closes the BufferedReader, which also closes the wrapped reader; if
        // open itself throws, there is nothing to close.
        try {
            String line = "";
            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }

            return result.toString();
        } finally {
            bufReader.close();
        }
    }

    /**
     * Cache for the carrier vehicle-type asset, filled on the first successful read.
     */
    List<CartypeModel> carrierCarTypes;

    // 承运端车型
    private String findCarrierTypeName(String value) {
        // Same pattern as findCargoTypeName: parse once, match by exact id, and return null on a
        // miss or on an IOException.
        try {
            if (carrierCarTypes == null) {
                carrierCarTypes = new Gson().fromJson(readCarrierTypeAsset(context), new TypeToken<List<CartypeModel>>() {
                }.getType());
            }
            for (CartypeModel car : carrierCarTypes) {
                if (car.id.equals(value)) {
                    return car.name;
                }
            }
            // Logs the list size when no id matches.
            LogUtils.e("sourceList==" + carrierCarTypes.size());

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same reader as readCargoTypeAsset, pointed at a different asset name.
     */
    private static String readCarrierTypeAsset(Context context) throws IOException {
        InputStreamReader inputReader = new InputStreamReader(
                context.getResources().getAssets().open("承运端车型.txt"), "utf-8");
        BufferedReader bufReader = new BufferedReader(inputReader);
        try {
            String line = "";
            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }

            return result.toString();
        } finally {
            bufReader.close();
        }
    }

    /**
     * Shows the business type name that onQrRouteDetail resolves through findCarTypeName.
     */
    @BindView(R.id.tv_order_detail_business_type)
    TextView tvOrderDetailBusinessType;

    /**
     * Shows and dials the contact number of route stop 0; daohang2 does the same for stop 1.
     */
    @BindView(R.id.daohang1)
    TextView daohang1;
    @BindView(R.id.daohang2)
    TextView daohang2;

    /**
     * Dials the shipper's number when clicked.
     */
    @BindView(R.id.ll_change_call_phone)
    LinearLayout ll_change_call_phone;

    /**
     * Hidden for weight type "1"; otherwise it keeps the tons-per-unit text set in
     * onQrRouteDetail.
     */
    @BindView(R.id.unit_cargo_weight_ll)
    LinearLayout unit_cargo_weight_ll;
    @BindView(R.id.unit_cargo_weight)
    TextView unit_cargo_weight;

}
