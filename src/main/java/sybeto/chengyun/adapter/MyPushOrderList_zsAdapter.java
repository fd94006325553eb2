/*
 * Binds each exclusive freight order to a list row, filling in its price, unit, remaining cargo,
 * company, route ends and logo, and wiring up call and grab buttons. Grabbing takes a chain of
 * asynchronous requests: it fetches the order detail, shows a weight-confirm dialog, checks that
 * the order can be accepted, and then either opens car selection or accepts the order directly,
 * depending on the stored user_type. Each bind also starts a driving-route search from the device
 * location to the shipping origin, and a listener writes the distance back into the row. A view
 * tag links each distance TextView to its latest listener. acceptOrder is a separate entry point
 * for plain orders: it accepts one by code and then drops its row.
 */
package sybeto.chengyun.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.DistanceUtils;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.ExclusiveAcceptOrderDetailModel;
import sybeto.chengyun.model.ZSOrderListModel;
import sybeto.chengyun.ui.main.graborder.SelectCarActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsZsActivity;
import sybeto.chengyun.utils.DialogHelper;

/**
 * Rows use the item_order_plat_zs layout, and each row holds one ZSOrderListModel.
 */
public class MyPushOrderList_zsAdapter extends BaseQuickAdapter<ZSOrderListModel, BaseViewHolder> {
    /**
     * The Context given to the constructor; the grab flow uses it for dialogs, requests and
     * activity launches, while other paths use the base adapter's mContext.
     */
    Context context;
    /**
     * Starts as an empty string and is read back through getSelectedCode.
     */
    private String selectedCode = "";

    /**
     * Called by BaseQuickAdapter on every bind, including rebinds of recycled rows, so fillOrder
     * must reset every view it touches.
     */
    @Override
    protected void convert(BaseViewHolder helper, ZSOrderListModel item) {
        fillOrder(helper, item);
    }

    public MyPushOrderList_zsAdapter(Context context, @Nullable List<ZSOrderListModel> data) {
        super(R.layout.item_order_plat_zs, data);
        this.context = context;
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    /**
     * Recycled rows keep their old view state, so each visibility and text set here replaces what
     * a previous order left behind.
     */
    protected void fillOrder(BaseViewHolder helper, final ZSOrderListModel model) {
        // Only the last row shows bottom_view; with 5 items, only position 4 satisfies position ==
        // getItemCount() - 1.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.getView(R.id.bottom_view).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.bottom_view).setVisibility(View.GONE);
        }
        helper.setText(R.id.cargo_tyoe, model.getCargo());
        helper.setText(R.id.price, model.getUnit_money() + "元");
        // Codes 1, 2 and 3 select per-ton, per-cubic-meter or per-piece units for both the price
        // suffix and the remaining amount; any other code leaves unit and rest_of_cargo as they
        // were last set on this row.
        if (model.getCargo_weight_type().equals("1")) {
            helper.setText(R.id.unit, "/吨");
            helper.setText(R.id.rest_of_cargo, "(剩余：" + model.getSurplus_weight() + "吨)");
        } else if (model.getCargo_weight_type().equals("2")) {
            helper.setText(R.id.unit, "/方");
            helper.setText(R.id.rest_of_cargo, "(剩余：" + model.getSurplus_weight() + "方)");
        } else if (model.getCargo_weight_type().equals("3")) {
            helper.setText(R.id.unit, "/件");
            helper.setText(R.id.rest_of_cargo, "(剩余：" + model.getSurplus_weight() + "件)");
        }
        // Runs after the weight branch so that a settlement type of 1 wins: the unit becomes per
        // truck and the price shows the total amount in place of the unit price.
        if (model.getSettlement_type().equals("1")) {
            helper.setText(R.id.unit, "/车");
            helper.setText(R.id.price, model.getAmount() + "元");
        }
        helper.setText(R.id.c_name, model.getEnterprise_name());
        // ACTION_DIAL only opens the dialer with the shipper's mobile number filled in; the user
        // still has to place the call.
        helper.getView(R.id.callphone).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + model.getMobile());
                intent.setData(data);
                mContext.startActivity(intent);
            }
        });
        // The distance from the model goes into order_distance, while the route-based distance
        // fills the separate distance view in showDistance.
        helper.setText(R.id.order_distance, model.getDistance() + "km");
        TextView s_c= helper.getView(R.id.start_city);
        s_c.setText(model.getSend_add());
        ImageView imgLogo = helper.getView(R.id.logo);
        if (StringUtils.isEmpty(model.getAvatar())) {
            ImageLoader.load(mContext, R.drawable.ic_yijianauth_img, imgLogo);
        } else {
            ImageLoader.load(mContext, model.getAvatar(), imgLogo);
        }
        TextView e_c= helper.getView(R.id.end_city);
        e_c.setText(model.getEnd_add());
        TextView isDuo = helper.getView(R.id.is_duo);
        TextView grab_order_btn = helper.getView(R.id.grab_order_btn);
        // Grab flow: detail request, then the confirm dialog, then the accept check, then car
        // selection when userType is 1, or else the carrier accept request followed by a
        // broadcast, the order detail screen and an optional calendar reminder.
        grab_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps on the button within 2000 ms are dropped, so the detail request is
                // not sent twice.
                if(ClickUtil.isFastClick(view,2000L)){
                    return;
                }
                // user_type is read from shared preferences and defaults to 1; the value is
                // captured here and chooses both the check endpoint and the branch taken after
                // success.
                int userType = (int) SpUtils.get(context, "user_type", 1);
                OkGo.<ExclusiveAcceptOrderDetailModel>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/exclusiveAcceptOrderDetail")
                        .params("qor_id", model.getQor_id())
                        .execute(new ApiCallback<ExclusiveAcceptOrderDetailModel>(mContext,false) {
                            @Override
                            public void onStart(Request<ExclusiveAcceptOrderDetailModel, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onError(Response<ExclusiveAcceptOrderDetailModel> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onSuccess(Response<ExclusiveAcceptOrderDetailModel> response) {
                                // The dialog gets the fetched detail, and the callback fires when
                                // the user confirms a weight and an optional loading time.
                                DialogHelper.showUploadAcceptZsDialog(context,response.body(), new DialogHelper.WeightConfirmCallback() {
                                    @Override
                                    public void onWeightConfirmed(int cleared, float weight, long time, Dialog dialog) {
                                        // The same fast-click check is applied again, against the
                                        // grab button view and the same 2000 ms window, before the
                                        // confirmation is acted on.
                                        if(ClickUtil.isFastClick(view,2000L)){
                                            return;
                                        }
                                        // Only cleared == 1 goes on to the accept check; any other
                                        // value does nothing and leaves the dialog open.
                                        if(cleared==1) {
                                            // The endpoint depends on userType: value 1 uses
                                            // exclusiveIsAcceptOrder and any other value uses
                                            // carrierExclusiveIsAcceptOrder. Both requests send
                                            // qor_id and the confirmed weight.
                                            OkGo.<List<String>>post(userType == 1 ?"https://api.freight.example/public/index.php/cyapi/v1_1_9/exclusiveIsAcceptOrder":"https://api.freight.example/public/index.php/cyapi/v1_1_9/carrierExclusiveIsAcceptOrder")
                                                    .params("qor_id", model.getQor_id())
                                                    .params("estimated_weight",weight)
                                                    .execute(new ApiCallback<List<String>>(context,false) {
                                                        @Override
                                                        public void onStart(Request<List<String>, ? extends Request> request) {
                                                            super.onStart(request);
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            super.onFinish();
                                                        }

                                                        @Override
                                                        public void onError(Response<List<String>> response) {
                                                            super.onError(response);
                                                        }

                                                        @Override
                                                        public void onSuccess(Response<List<String>> response) {
                                                            dialog.dismiss();
                                                            // User type 1 picks a car next, so this branch
                                                            // passes the order id, weight and loading time on to
                                                            // SelectCarActivity instead of accepting here.
                                                            if(userType == 1) {
                                                                Intent intent = new Intent(context, SelectCarActivity.class);
                                                                intent.putExtra("qor_id", model.getQor_id());
                                                                // The weight is sent as a string; for example, 12.5f
                                                                // becomes "12.5".
                                                                intent.putExtra("estimated_weight", weight+"");
                                                                intent.putExtra("time", time);
                                                                context.startActivity(intent);
                                                                if (dialog != null) {
                                                                    dialog.dismiss();
                                                                }
                                                            }else{
                                                                // Other user types accept the order here with the
                                                                // same qor_id and weight, and the response supplies
                                                                // the order_code of the new order.
                                                                OkGo.<OrderDetailsZsActivity.acceptExclusiveOrderModel>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/carrierAcceptExclusiveOrder")
                                                                        .params("qor_id", model.getQor_id())
                                                                        .params("estimated_weight",weight)
                                                                        .execute(new ApiCallback<OrderDetailsZsActivity.acceptExclusiveOrderModel>(context,false) {
                                                                            @Override
                                                                            public void onStart(Request<OrderDetailsZsActivity.acceptExclusiveOrderModel, ? extends Request> request) {
                                                                                super.onStart(request);
                                                                            }

                                                                            @Override
                                                                            public void onFinish() {
                                                                                super.onFinish();
                                                                            }

                                                                            @Override
                                                                            public void onError(Response<OrderDetailsZsActivity.acceptExclusiveOrderModel> response) {
                                                                                super.onError(response);
                                                                            }

                                                                            @Override
                                                                            public void onSuccess(Response<OrderDetailsZsActivity.acceptExclusiveOrderModel> response) {
                                                                                if (dialog != null) {
                                                                                    dialog.dismiss();
                                                                                }
                                                                                // Sends the qor_id under the key order_code with
                                                                                // this action so that receivers can refresh.
                                                                                Intent intent = new Intent("sybeto.chengyun.MESSAGE_RECEIVED_ACTION");
                                                                                intent.putExtra("order_code", model.getQor_id());
                                                                                context.sendBroadcast(intent);

                                                                                //跳转到订单详情
                                                                                Intent intent1 = new Intent(context, OrderDetailsActivity.class);
                                                                                // The detail screen is opened with the order_code
                                                                                // from the accept response, not with the qor_id.
                                                                                intent1.putExtra("order_code", response.body().order_code);
                                                                                // NEW_TASK allows the start from a non-activity
                                                                                // context, and CLEAR_TOP brings back an existing
                                                                                // detail screen and clears the activities above it.
                                                                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                context.startActivity(intent1);
                                                                                // A time of 0 means no loading time was chosen, so
                                                                                // no calendar reminder is added; any other value
                                                                                // adds a loading-reminder event tied to the new
                                                                                // order code.
                                                                                if (time != 0) {
                                                                                    AppUtils.addCalendarEvent(context, "装货提醒", "装货提醒", time, 0,response.body().order_code);
                                                                                }
                                                                            }


                                                                        });
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });


                            }
                        });



            }
        });

        // Starts the asynchronous route lookup last; the distance view is filled in later by
        // DriveRouteListener.
        showDistance(model,(TextView)helper.getView(R.id.distance));
    }

    /**
     * Accepts a plain order by code and sends the device's current longitude and latitude as
     * strings with the request.
     */
    public void acceptOrder(Context context, String order_code, int position) {
        int userType = (int) SpUtils.get(context, "user_type", 1);
        // As in the grab flow, user type 1 posts to acceptOrder and any other type posts to
        // carrierAcceptOrder.
        OkGo.<List<String>>post(userType == 1 ? "https://api.freight.example/public/index.php/cyapi/v1_1_9/acceptOrder" : "https://api.freight.example/public/index.php/cyapi/v1_1_9/carrierAcceptOrder")
                .params("order_code", order_code)
                .params("lng", MyApplication.getLocation().getLongitude()+"")
                .params("lat", MyApplication.getLocation().getLatitude()+"")
                .execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // After success this opens the detail screen with the same order_code that
                        // was sent.
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("order_code", order_code);
                        context.startActivity(intent);
                        // A position of -1 means the caller has no row to remove; any other value
                        // removes that row from the adapter.
                        if (position != -1) {
                            remove(position);
                        }
                    }
                });
    }

    /**
     * Each bind creates a new RouteSearch. When send_lat or send_lng is empty, no search is made
     * and the distance view keeps whatever text it already had.
     */
    private void showDistance(ZSOrderListModel model,TextView distance){
        RouteSearch routeSearch=new RouteSearch(mContext);
        if(!StringUtils.isEmpty(model.getSend_lat())&&!StringUtils.isEmpty(model.getSend_lng())){
            distance.setText("距离获取中");
            DriveRouteListener listener=new DriveRouteListener(distance);
            // the tag lets a recycled view ignore results of an older search
            distance.setTag(listener);
            // This RouteSearch has this one listener, and the listener holds only the TextView, so
            // the result callback needs no row position.
            routeSearch.setRouteSearchListener(listener);
            LatLonPoint mStartPoint;
            LatLonPoint mEndPoint;
            // LatLonPoint takes latitude first; the start is the device location and the end is
            // the order's shipping origin, parsed from its string coordinates.
            mStartPoint=new LatLonPoint(MyApplication.getLocation().getLatitude(),MyApplication.getLocation().getLongitude());
            mEndPoint=new LatLonPoint(Double.valueOf(model.getSend_lat()),Double.valueOf(model.getSend_lng()));
            RouteSearch.FromAndTo fromAndTo=new RouteSearch.FromAndTo(mStartPoint,mEndPoint);
            // Requests a driving route between the two points with strategy 0, no waypoints, no
            // avoid areas and an empty avoid-road string.
            RouteSearch.DriveRouteQuery query=new RouteSearch.DriveRouteQuery(fromAndTo,0,null,null,"");
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    /**
     * Receives the route-search callbacks for one distance TextView; only the driving callback
     * does any work.
     */
    class  DriveRouteListener implements RouteSearch.OnRouteSearchListener{
        TextView view;

        public DriveRouteListener(TextView view) {
            this.view = view;
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            LogUtils.e("onDriveRouteSearched "+i);
            // With no result or no paths the method returns early, so the view keeps its "fetching
            // distance" text.
            if (driveRouteResult == null || driveRouteResult.getPaths() == null) {
                return;
            }
            double distanceDouble=0;
            // Each step of each path adds to one total; for example, a single path with steps of
            // 300 and 1200 gives 1500.
            for(int X=0;X<driveRouteResult.getPaths().size();X++){
                for (int j=0;j<driveRouteResult.getPaths().get(X).getSteps().size();j++){
                    distanceDouble+=driveRouteResult.getPaths().get(X).getSteps().get(j).getDistance();
                }
            }
            String distance="距发货地 "+ DistanceUtils.formatDistance(distanceDouble);
            // Only the listener still stored as the tag may write. Once the view is rebound, its
            // tag holds a newer listener and this result is only logged.
            if(view.getTag()==this){
                SpannableString spanString = new SpannableString(distance);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#333333"));
                // Index 5 skips the four-character prefix and its trailing space, so the dark
                // color covers only the formatted distance.
                spanString.setSpan(span, 5,distance.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The true flag makes 18 a dip size; the span ends where "km" begins, so for "距发货地
                // 12.5km" only "12.5" is enlarged.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
                spanString.setSpan(sizeSpan, 5, distance.indexOf("km"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(spanString);
            }
            LogUtils.e("距离发货地=="+distance);
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    }


    /**
     * A Serializable inner class with one package-private url field; since it is not static, each
     * instance holds a reference to its enclosing adapter.
     */
    public class SignUrl implements Serializable {
        String url;
    }

    /**
     * Carries one order_code. The carrier accept request in fillOrder parses into
     * OrderDetailsZsActivity's class of the same name rather than this one.
     */
    public class acceptExclusiveOrderModel implements Serializable {
        public String order_code;
    }

}
