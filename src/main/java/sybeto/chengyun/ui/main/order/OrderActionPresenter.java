/*
 * Drives the order-detail screen. Each action method (accept, refuse, cancel, finish loading,
 * finish unloading) posts an OkGo request and, on success, either closes the activity with
 * RESULT_OK or calls loadOrderDetail, which fetches the order again and passes the model to
 * view.showOrderDetail. The loading and unloading flows keep a fixed order: send a message or
 * notice, take one location fix, reverse-geocode it when it has no adcode, optionally fetch upload
 * parameters and upload the photo, then post the completion with the location fields and the photo
 * URL. The driver marker and route line live in two fields, so each drawDriverRoute call replaces
 * the previous overlays. Each call on the view sits behind a check that context and view are
 * non-null.
 */
package sybeto.chengyun.ui.main.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.DialogUtils;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.apkfuns.logutils.LogUtils;
import com.hdgq.locationlib.d.e;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.MessageUtil;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.AddressModel;
import sybeto.chengyun.model.CyOrderDetailModel;
import sybeto.chengyun.ui.location.LocationManager;
import sybeto.chengyun.ui.main.graborder.SelectCarActivity;
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.utils.UploadFileUtil;

/**
 * 作用描述 ：运单详情数据处理
 */

public class OrderActionPresenter extends BasePresenter<OrderDetailView> {
    /**
     * Holds the marker that drawDriverRoute placed at the last point of the driver path. The next
     * call removes it before adding a new one, so this presenter keeps at most one driver marker
     * on the map.
     */
    private Marker driverMarker;            //显示司机位置的图标
    /**
     * Holds the route line from the latest drawDriverRoute call. It is removed at the start of the
     * next call, even when that call gets an empty path, which leaves the map with no route at
     * all.
     */
    private Polyline routePolyline;         //显示运单实时运行轨迹的线

    /**
     * Passes the view to BasePresenter. The callbacks in this class reach it through the inherited
     * view field and skip their UI work when it is null.
     */
    public OrderActionPresenter(OrderDetailView view) {
        super(view);
    }

    //用户类型不为1时通知回调
    public static void notifyIfNotDriver(Context context, String orderCode, OrderActionCallback callback) {
        // The stored user type defaults to 1, so a device with no saved user_type takes the same
        // path as type 1.
        int userType = (int) SpUtils.get(context, "user_type", 1);
        // Only a type other than 1 reaches the callback, and the callback then always receives
        // true. For type 1 the method returns without calling the callback at all, so a caller
        // must not wait on it in that case.
        if (userType != 1) {
            callback.onCarrierCheck(true);
            return;
        }
    }

    //车主接单--分配车
    public void takeOrder(Context context,String orderCode,String orderType) {
        // The user type picks one of two accept flows. Type 1 posts an assignment request and then
        // lets the user choose a time and a car. Any other type asks for confirmation and then
        // posts a carrier acceptance with the current position.
        int userType = (int) SpUtils.get(context, "user_type", 1);
        // In this branch order_type is mapped before it is sent: "1" goes out as "2" and every
        // other value as "1", so "2" becomes "1". orderType must be non-null because equals is
        // called on it.
        if (userType == 1) {
            //分配车
            OkGo.<List<String>>post("")
                    .params("order_code", orderCode)
                    .params("order_type",orderType.equals("1")?"2":"1")
                    .execute(new ApiCallback<List<String>>(context, false) {
                        // These overrides only defer to ApiCallback. Unlike the carrier path
                        // below, this path never drives the view's loading indicator.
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
                            // The response body is ignored. Success only opens the dialog, which
                            // reports a choice type and a chosen time, and the car picker opens
                            // only after that choice.
                            DialogHelper.showUploadAcceptDialog(context, new DialogHelper.TimeConfirmCallback() {
                                @Override
                                public void onTimeConfirmed(int type, long time) {
                                    // Only choice type 1 goes on to the car picker. Any other type
                                    // ends here and nothing more is sent.
                                    if (type == 1) {
                                        // The selected time goes to SelectCarActivity as a long
                                        // extra named time, next to the order code, so the picker
                                        // knows both the order and when it applies.
                                        Intent intent = new Intent(context, SelectCarActivity.class);
                                        intent.putExtra("order_code", orderCode);
                                        intent.putExtra("time", time);
                                        // The picker starts for a result only when the context is
                                        // one of the two detail activities, so the result comes
                                        // back to that activity's onActivityResult with request
                                        // code 17. From any other context nothing starts and the
                                        // chosen time is dropped.
                                        if (context instanceof OrderDetailsActivity) {
                                            ((OrderDetailsActivity) context).startActivityForResult(intent, 17);
                                        } else if (context instanceof OrderDetailsActivity2) {
                                            ((OrderDetailsActivity2) context).startActivityForResult(intent, 17);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            // Users of any type other than 1 must confirm in a dialog first. Cancelling the dialog
            // leaves the order untouched and sends no request.
            DialogUtils.showConfirmDialog(context, "", "", "", "",
                    new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Inside this else branch userType is never 1, so the ternary always
                            // selects the carrier acceptance endpoint. The position is read from
                            // MyApplication's default location at the moment of confirmation, not
                            // when the method was called, and turned into strings by
                            // concatenation.
                            OkGo.<List<String>>post(userType == 1 ?
                                    "" : "https://app.freight.example/public/index.php/cyapi/v1_1_9/carrierAcceptOrder")
                                    .params("order_code", orderCode)
                                    .params("lng", MyApplication.getDefaultLocation().getLongitude() + "")
                                    .params("lat", MyApplication.getDefaultLocation().getLatitude() + "")
                                    .execute(new ApiCallback<List<String>>(context) {
                                        @Override
                                        public void onStart(Request<List<String>, ? extends Request> request) {
                                            super.onStart(request);
                                            // The loading indicator is driven only when both
                                            // context and view are present. onFinish below hides
                                            // it whatever the outcome, so the two always pair up.
                                            if (context == null || view == null) return;
                                            view.showLoading();
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            if (context == null || view == null) return;
                                            view.hideLoading();
                                        }

                                        @Override
                                        public void onError(Response<List<String>> response) {
                                            super.onError(response);
                                        }

                                        @Override
                                        public void onSuccess(Response<List<String>> response) {
                                            // After a successful acceptance the order is fetched
                                            // again with no confirm layout. loadOrderDetail then
                                            // changes no layout visibility and only refreshes the
                                            // view with the new state.
                                            loadOrderDetail(context, orderCode, null, "");
                                        }
                                    });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    //车主拒接订单
    public void refuseOrder(Context context, String orderCode) {
        // The refusal request is sent only after the user confirms the dialog.
        // DialogHelper.OrderActionCallback here is a different type from the nested
        // OrderActionCallback at the end of this class, although the names match.
        DialogHelper.showAddInfoDialog(context, "", "", "", "",
                new DialogHelper.OrderActionCallback() {
                    @Override
                    public void onConfirm() {
                        // The user type is read when the user confirms, not when the dialog opens,
                        // and the next statement uses it to pick the endpoint.
                        int userType = (int) SpUtils.get(context, "user_type", 1);
                        OkGo.<List<String>>post(userType == 1 ?
                                "" : "https://app.freight.example/public/index.php/cyapi/v1_1_9/carrierRefuseOrder")
                                .params("order_code", orderCode)
                                .execute(new ApiCallback<List<String>>(context) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        if (context == null || view == null) return;
                                        view.showLoading();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (context == null || view == null) return;
                                        view.hideLoading();
                                    }

                                    // A successful refusal ends the screen with RESULT_OK, and
                                    // context must be an Activity or the cast throws. A failure
                                    // gets only ApiCallback's default onError handling, because
                                    // this callback does not override it.
                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        ((Activity) context).setResult(Activity.RESULT_OK);
                                        ((Activity) context).finish();
                                    }
                                });
                    }

                    // Cancelling the refusal dialog sends nothing and keeps the screen as it is.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    //订单状态页面默认根据订单到订地址显示地图marker
    //mapView: 操作地图
    public void drawAddressMarkers(Context context, AMap mapView, List<AddressModel> addressModels, int margin) {
        // The bounds builder collects every address so that the camera move at the end can fit all
        // of them. addressModels must be non-null, and each model must give a LatLng.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < addressModels.size(); i++) {
            builder.include(addressModels.get(i).getLatLng());

            AddressModel addressModel = addressModels.get(i);

            // Each address gets its own freshly inflated marker view, so labels and drawables set
            // in one pass never carry over to the next marker. The navigation child is always made
            // visible.
            View markerView = View.inflate(context, R.layout.supei_marker, null);
            markerView.findViewById(R.id.navigation).setVisibility(View.VISIBLE);
            ImageView dot = markerView.findViewById(R.id.marker_icon);
            TextView type = markerView.findViewById(R.id.marker_type);
            TextView address = markerView.findViewById(R.id.marker_address);
            // Labels depend on the list size. With more than two addresses, every index from 1
            // upward shows its number followed by a parenthesis, so the third address (i = 2)
            // reads "2)". Smaller lists use the fixed texts in the other branches.
            if (addressModels.size() > 2) {
                if (i <= 0) {
                    type.setText("");
                } else {
                    type.setText(i + ")");
                }
            } else if (i > 0) {
                type.setText("");
            } else {
                type.setText("");
            }
            // Index 0 is styled as the start point, with its own background and dot. Every later
            // index uses the red background and the end dot, however many addresses there are.
            type.setBackgroundResource(i == 0 ? R.drawable.bg_supei_direaction : R.drawable.bg_supei_direaction_red);
            address.setText(addressModel.getCity());
            dot.setBackground(context.getResources().getDrawable(i == 0 ? R.drawable.dot_supei_start : R.drawable.dot_supei_end));
            // fromView renders the view, already set up, into a bitmap. All text and drawables
            // must therefore be set before this line, or they will not appear on the map marker.
            BitmapDescriptor marker = BitmapDescriptorFactory.fromView(markerView);
            MarkerOptions anchor = new MarkerOptions().position(addressModels.get(i).getLatLng()).icon(marker);
            mapView.addMarker(anchor);
        }
        // The camera fits the bounds with 200 px of padding on the left and right, 140 dp
        // converted by DimenUtil at the top, and the caller's margin at the bottom. This lets the
        // caller keep room for its own bottom panel.
        mapView.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 200, 200, DimenUtil.dp2px(context, 140.0F), margin));
    }

    //更新司机位置marker信息和路线信息
    public void drawDriverRoute(AMap mapView, List<CyOrderDetailModel.DriverPathBean> driverPath) {
        // The whole redraw runs inside a try, so a failure from the map or from the path data is
        // printed instead of crashing the screen.
        try {
            // Old overlays are removed before the empty-path check, so a call with an empty list
            // clears the previous driver marker and route and then returns.
            if (driverMarker != null) {
                driverMarker.remove();
            }
            if (routePolyline != null) {
                routePolyline.remove();
            }
            //如果没有司机路径直接返回
            if (driverPath.size() == 0) return;

            //获取当前司机位置的marker信息
            MarkerOptions mo = new MarkerOptions();
            // The last element of the path is taken as the driver's current position. For a path
            // of five points, the marker goes at index 4.
            CyOrderDetailModel.DriverPathBean driver = driverPath.get(driverPath.size() - 1);
            mo.position(driver.getLatLng());
            mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_drivier_location));
            driverMarker = mapView.addMarker(mo);

            //画路径
            List<BitmapDescriptor> list = new ArrayList<>();
            // The texture list and the index list below must stay in step, because each index
            // names a position in the texture list. Adding index 3 would need a fourth texture
            // entry.
            list.add(BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Custom.png"));
            list.add(BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Custom.png"));
            list.add(BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Custom.png"));
            List<Integer> texIndexList = new ArrayList<>();
            texIndexList.add(0);
            texIndexList.add(1);
            texIndexList.add(2);
            PolylineOptions ops = new PolylineOptions();
            // Round caps and joins at width 10 keep the bends and ends of the route smooth instead
            // of square.
            ops.lineCapType(PolylineOptions.LineCapType.LineCapRound);
            ops.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
            ops.width(10);
            // Points are added in list order, so the line runs from the first recorded point to
            // the driver's latest position, where the marker sits.
            for (CyOrderDetailModel.DriverPathBean bean : driverPath) {
                ops.add(bean.getLatLng());
            }
            ops.setCustomTextureList(list);
            ops.setCustomTextureIndex(texIndexList);
            routePolyline = mapView.addPolyline(ops);

            //画完路径的同时，将地图缩放至合适的大小，最大限度地显示路径和marker
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (CyOrderDetailModel.DriverPathBean bean : driverPath) {
                builder.include(bean.getLatLng());
            }
            mapView.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 100, 100, 100, 100));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    //弹出地图选择框，从百度地图和高德地图中弹出可用的地图让用户选择
    public void showNavigationChooser(Context context, double lat, double lng) {
        try {
            // The chooser lists only map clients whose package is installed, checked by package
            // name, so the user never picks an app that is not present.
            List<String> apps = new ArrayList<String>();
            if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap"))
                apps.add("");
            if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap"))
                apps.add("");
            // With no client installed the user gets a toast, and no dialog is built.
            if (apps.size() == 0) {
                ToastUtils.show(context, "手机中没有找到地图应用");
            } else {
                // The array sized to the list lets toArray fill it in place, and its order matches
                // apps, so which indexes both.
                String[] myArray = new String[apps.size()];
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The tapped label decides the launcher. A label that passes the contains test
                // opens the AMap client through the SDK, and any other goes to the Baidu client
                // through an intent URI. The dialog is dismissed after the launch call.
                builder.setItems(apps.toArray(myArray), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (apps.get(which).contains("")) {
                            openAmapNavi(context, lat, lng);
                        } else {
                            openBaiduNavi(context, lat, lng);
                        }
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * 火星坐标系 (GCJ-02) 转 百度坐标系 (BD-09) 算法
     *
     * @param gg_lon 经度
     * @param gg_lat 纬度
     * @return {经度, 纬度}
     */
    private double[] gcjToBd09(double gg_lon, double gg_lat) {

        // x and y are the longitude and latitude, treated as plane coordinates. The point is
        // turned into a radius and an angle, each nudged by a small sine or cosine term, and then
        // turned back.
        double x = gg_lon, y = gg_lat;
        // The radius changes by at most 0.00002, because the sine term is bounded by 1.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        // The angle changes by at most 0.000003 radians. At a radius near 120, that moves the
        // point by up to about 0.00036 degrees.
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        // The fixed offsets are the largest part of the shift: a point moves about 0.0065 in
        // longitude and 0.006 in latitude, plus the small terms above. Longitude comes first in
        // the returned array and latitude second, so callers read latitude from index 1.
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lon, bd_lat};
    }

    //打开百度地图，为了实现百度地图的路径规划，之前先要对高德进行坐标转百度的转换
    private void openBaiduNavi(Context context, double lat, double lng) {
        // The origin, the app's default location, and the target both pass through the same
        // conversion, so the Baidu client receives two points in one coordinate system. Longitude
        // goes first, as gcjToBd09 expects.
        double[] sourceLoc = gcjToBd09(MyApplication.getDefaultLocation().getLongitude(),
                MyApplication.getDefaultLocation().getLatitude());
        // The lat and lng parameters are swapped into longitude-first order for the conversion.
        double[] targetLoc = gcjToBd09(lng, lat);
        try {
            // The URI writes each point as latitude then longitude, so index 1 comes before index
            // 0. For a converted target of {lon, lat}, the destination reads latlng:lat,lon.
            // Intent.getIntent parses the whole intent: URI, including its scheme and the target
            // package.
            Intent intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + sourceLoc[1] + "," + sourceLoc[0] + "|name:" + "我的位置" +
                    "&destination=latlng:" + targetLoc[1] + "," + targetLoc[0] + "|name:" + "目的地" +
                    "&mode=driving&" +          //导航路线方式
                    "src=yourCompanyName|yourAppName#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end");
            // The catch below covers only parsing of the URI string. Anything thrown by
            // startActivity is not handled in this method.
            context.startActivity(intent);
            // The parsed data URI is logged after the activity start call, which makes it possible
            // to check which coordinates were sent.
            Log.e("URL-->", intent.getData().toString());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    //打开高德地图
    private void openAmapNavi(Context context, double lat, double lng) {
        // Only the destination is given to AMap, and the navi style is passed as 0. Unlike the
        // Baidu path, which sends an explicit origin, no start point is set here.
        NaviPara naviPara = new NaviPara();
        naviPara.setTargetPoint(new LatLng(lat, lng));
        naviPara.setNaviStyle(0);
        try {
            //调起高德地图客户端
            AMapUtils.openAMapNavi(naviPara, context);
        } catch (AMapException e) {
            // A failure to open the AMap client is printed, and nothing else happens, so the user
            // sees no message.
            e.printStackTrace();
        }
    }

    //从网络获取最新的运单数据
    public void loadOrderDetail(Context context, String orderCode, View layConfirmOrder, String from) {
        // With no context or view, no request is made at all and the loading indicator is never
        // shown.
        if (context == null || view == null) return;
        // The user type selects the detail endpoint: type 1 uses one URL, and any other type uses
        // the carrier detail URL.
        int userType = (int) SpUtils.get(context, "user_type", 1);
        OkGo.<CyOrderDetailModel>post(userType == 1
                ? "" : "https://app.freight.example/public/index.php/cyapi/v1_1_9/carrierOrderDetail")
                .params("order_code", orderCode)
                .execute(new ApiCallback<CyOrderDetailModel>(context, false) {
                    @Override
                    public void onStart(Request<CyOrderDetailModel, ? extends Request> request) {
                        // The confirm layout is hidden with INVISIBLE, which keeps its space,
                        // before the loading indicator appears. This runs even when the view is
                        // gone, because the null check comes after it.
                        super.onStart(request);
                        if (layConfirmOrder != null) {
                            layConfirmOrder.setVisibility(View.INVISIBLE);
                        }
                        if (context == null || view == null) return;
                        view.showLoading();
                    }

                    @Override
                    public void onError(Response<CyOrderDetailModel> response) {
                        // Error handling waits 200 ms through a Handler created on the thread that
                        // runs onError. It then checks context and view again, since the screen
                        // may have gone in the meantime.
                        super.onError(response);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (context == null || view == null) return;
                                // String.valueOf turns a null message into the text "null", so
                                // startsWith never throws on it. A message beginning with 602 ends
                                // the screen with RESULT_OK and the order code as an extra.
                                if (String.valueOf(response.getException().getMessage()).startsWith("602")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("order_code", orderCode);
                                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                                    ((Activity) context).finish();
                                }
                                // The following checks are separate ifs rather than else-ifs, so
                                // each one that matches runs. A 404 ends the screen with RESULT_OK
                                // and no extra. From here on, context must be a BaseActivity.
                                if (response.code() == 404) {
                                    ((BaseActivity) context).setResult(Activity.RESULT_OK);
                                    ((BaseActivity) context).finish();
                                }
                                // The code is compared as text, so 500, 502 and 503 all match,
                                // while 510 does not, because "510" starts with "51".
                                if (String.valueOf(response.code()).startsWith("50")) {
                                    ((BaseActivity) context).setResult(Activity.RESULT_OK);
                                    ((BaseActivity) context).finish();
                                }
                                // A code of -1 finishes the screen without setting a result here.
                                // The caller then sees RESULT_CANCELED unless an earlier check
                                // already set RESULT_OK.
                                if (response.code() == -1) {
                                    ((BaseActivity) context).finish();
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onSuccess(Response<CyOrderDetailModel> response) {
                        // A null context or view drops the loaded data.
                        if (context == null || view == null) return;
                        // The confirm layout hidden in onStart is shown again only on success.
                        // After an error it stays invisible.
                        if (layConfirmOrder != null) {
                            layConfirmOrder.setVisibility(View.VISIBLE);
                        }
                        view.showOrderDetail(response.body());
                    }

                    @Override
                    public void onFinish() {
                        // Since onFinish follows both success and error, hideLoading here pairs
                        // with the showLoading in onStart on every path that gets that far.
                        super.onFinish();
                        if (context == null || view == null) return;
                        view.hideLoading();
                    }
                });
    }

    //上传带有运单详情和单据照片的数据
    //这里做了两件事情
    //第一就是对订单的提货,第二就是更新了司机当前的位置
    public void finishLoading(Context context, String code, File file, String to, String from, long timeToAlert) {//完成上货
        // With no context or view, nothing is sent, not even the order message.
        if (context == null || view == null) return;
        // The message goes out before the location request, so it is sent even if the fix or a
        // later request fails. The to argument becomes the message title and from becomes its
        // text.
        sendOrderMessage(context, code, to, from);
        if (context == null || view == null) return;
        view.showLoading();
        // A single location fix drives the rest of the flow, and everything below runs inside its
        // callback. The indicator shown just before stays on until one of the branches hides it.
        LocationManager.requestLocationOnce(context, new LocationManager.LocationLogListener() {
            @Override
            public void onLocationChanged(final AMapLocation aMapLocation) {
                super.onLocationChanged(aMapLocation);
                // The location error code is logged before any checks, so a failed fix can be
                // traced even when the flow then stops.
                LogUtils.e("errorCode()==" + aMapLocation.getErrorCode());
                // Coordinates become strings by concatenation. A fix with longitude 0.0 gives the
                // string "0.0", which the next check relies on.
                final String lng = aMapLocation.getLongitude() + "";
                final String lat = aMapLocation.getLatitude() + "";
                LogUtils.e("lng==" + lng);
                LogUtils.e("lat==" + lat);
                // A longitude of exactly 0.0 counts as no fix: the indicator is hidden, a toast
                // appears, the location-permission dialog opens, and nothing is posted. Only the
                // longitude is checked; latitude is not.
                if (StringUtils.isEmpty(lng) || lng.equals("0.0")) {
                    if (context == null || view == null) return;
                    view.hideLoading();
                    ToastUtils.show(context, "");
                    AppUtils.showLocationPermissionDialog(context);
                    return;
                }
                if (context == null || view == null) return;
                view.showLoading();
                // When the fix carries no adcode, the district, address and adcode come from a
                // reverse geocode. Otherwise the else branch uses the fix's own fields directly.
                if (StringUtils.isEmpty(aMapLocation.getAdCode())) {
                    // LatLonPoint takes latitude first, unlike gcjToBd09 above, which takes
                    // longitude first.
                    LatLonPoint lp = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // The reverse geocode searches within 600 metres of the fix, with the
                    // coordinates given in the AMap coordinate system.
                    RegeocodeQuery query = new RegeocodeQuery(lp, 600, "autonavi");
                    GeocodeSearch geocoderSearch = new GeocodeSearch(context);
                    // The search runs asynchronously, and its result comes back through the
                    // listener set on the next line as onRegeocodeSearched.
                    geocoderSearch.getFromLocationAsyn(query);
                    geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                            // Only result code 1000 counts as success. Any other code hides the
                            // indicator, shows a toast and stops without posting anything.
                            if (rCode != 1000) {
                                if (context == null || view == null) return;
                                view.hideLoading();
                                ToastUtils.show(context, "获取详细地址失败");
                                return;
                            }
                            // The adcode, district and formatted address from the geocode result
                            // stand in for the fields missing from the fix, and they are sent as
                            // driver_adcode, driver_county and driver_address.
                            String adcode = result.getRegeocodeAddress().getAdCode();
                            final String countyName = result.getRegeocodeAddress().getDistrict();
                            final String address = result.getRegeocodeAddress().getFormatAddress();
                            // Without a photo, the completion is posted at once. With a photo
                            // there are three steps: fetch the upload parameters, upload the file,
                            // then post the completion with the returned URL.
                            if (file == null) {
                                if (context == null || view == null) return;
                                OkGo.<List<String>>post("")
                                        .params("lat", lat)
                                        .params("lng", lng)
                                        .params("driver_county", countyName)
                                        .params("driver_address", address)
                                        .params("driver_adcode", adcode)
                                        .params("order_code", code)
                                        .execute(new ApiCallback<List<String>>(context, true) {
                                            // This onStart adds nothing, because the indicator is
                                            // already showing from before the location request.
                                            @Override
                                            public void onStart(Request<List<String>, ? extends Request> request) {
                                                super.onStart(request);
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                if (context == null || view == null) return;
                                                // onFinish hides the indicator that was shown before
                                                // the location request, whether the completion
                                                // succeeded or failed.
                                                view.hideLoading();
                                            }

                                            @Override
                                            public void onSuccess(Response<List<String>> response) {
                                                // Success refreshes the order. A non-zero
                                                // timeToAlert also adds a calendar event at that
                                                // time, tagged with the order code, which
                                                // confirmCancelOrder later removes by the same code.
                                                // A value of 0 adds no event.
                                                loadOrderDetail(context, code, null, "");
                                                if (timeToAlert != 0) {
                                                    AppUtils.addCalendarEvent(context, "", "",
                                                            timeToAlert, 0, code);
                                                }
                                            }
                                        });
                            } else {
                                if (context == null || view == null) return;
                                // First step of the photo path. This request returns the
                                // parameters that UploadFileUtil needs; its body is passed on
                                // unchanged.
                                OkGo.<UploadFileUtil.UploadParam>post("")
                                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);
                                                // The check runs again, because the screen may have
                                                // closed while the parameters were being fetched.
                                                if (context == null || view == null) return;
                                                UploadFileUtil upload = new UploadFileUtil(context);
                                                // Progress reports are ignored. Only success or
                                                // failure of the upload decides what happens next.
                                                upload.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onProgress2(int progress) {

                                                    }

                                                    @Override
                                                    public void onSuccess2(String url) {
                                                        if (context == null || view == null) return;
                                                        // The completion post repeats the location fields
                                                        // and adds finish_loading_pic with the URL of the
                                                        // uploaded file.
                                                        OkGo.<List<String>>post("")
                                                                .params("lat", lat)
                                                                .params("lng", lng)
                                                                .params("driver_county", countyName)
                                                                .params("driver_address", address)
                                                                .params("driver_adcode", adcode)
                                                                .params("order_code", code)
                                                                .params("finish_loading_pic", url)
                                                                .execute(new ApiCallback<List<String>>(context, false) {
                                                                    @Override
                                                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                                                        super.onStart(request);

                                                                    }

                                                                    @Override
                                                                    public void onFinish() {
                                                                        super.onFinish();
                                                                        if (context == null || view == null) return;
                                                                        view.hideLoading();
                                                                    }

                                                                    @Override
                                                                    public void onSuccess(Response<List<String>> response) {
                                                                        // Success after a photo upload handles the refresh
                                                                        // and the reminder the same way as the path without
                                                                        // a photo.
                                                                        loadOrderDetail(context, code, null, "");
                                                                        if (timeToAlert != 0) {
                                                                            AppUtils.addCalendarEvent(context, "", "",
                                                                                    timeToAlert, 0, code);
                                                                        }
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onFailure2(String msg) {
                                                        // A failed upload hides the indicator and logs the
                                                        // message. No completion is posted and no toast is
                                                        // shown, so the user sees only the indicator
                                                        // disappear.
                                                        if (context == null || view == null) return;
                                                        view.hideLoading();
                                                        LogUtils.e("UPLOAD-FAIL" + msg);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                                super.onError(response);
                                                // If the upload parameters cannot be fetched, the
                                                // indicator is hidden and the flow stops before any
                                                // upload starts.
                                                if (context == null || view == null) return;
                                                view.hideLoading();
                                            }
                                        });
                            }
                        }

                        // Only reverse-geocode results are requested, so this forward-geocode
                        // callback, which the listener interface requires, has nothing to do.
                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });
                } else {
                    // The fix already has an adcode, so district, address and adcode are taken
                    // from the location object itself and no geocode request is made.
                    if (file == null) {
                        if (context == null || view == null) return;
                        OkGo.<List<String>>post("")
                                .params("lat", lat)
                                .params("lng", lng)
                                .params("driver_county", aMapLocation.getDistrict())
                                .params("driver_address", aMapLocation.getAddress())
                                .params("driver_adcode", aMapLocation.getAdCode())
                                .params("order_code", code)
                                .execute(new ApiCallback<List<String>>(context, false) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (context == null || view == null) return;
                                        view.hideLoading();
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        // The refresh and the optional calendar reminder match the
                                        // geocoded branch, so both ways of getting the address end
                                        // the same way.
                                        loadOrderDetail(context, code, null, "");
                                        if (timeToAlert != 0) {
                                            AppUtils.addCalendarEvent(context, "", "",
                                                    timeToAlert, 0, code);
                                        }
                                    }
                                });
                    } else {
                        if (context == null || view == null) return;
                        // The photo path here has the same three steps as in the geocoded branch,
                        // with the location object's fields in place of the geocode results.
                        OkGo.<UploadFileUtil.UploadParam>post("")
                                .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                    @Override
                                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                        super.onSuccess(response);
                                        UploadFileUtil upload = new UploadFileUtil(context);
                                        upload.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                            @Override
                                            public void onProgress2(int progress) {

                                            }

                                            @Override
                                            public void onSuccess2(String url) {
                                                if (context == null || view == null) return;
                                                // This completion post carries the same fields as
                                                // the geocoded photo path; only the source of
                                                // district, address and adcode differs.
                                                OkGo.<List<String>>post("")
                                                        .params("lat", lat)
                                                        .params("lng", lng)
                                                        .params("order_code", code)
                                                        .params("driver_county", aMapLocation.getDistrict())
                                                        .params("driver_address", aMapLocation.getAddress())
                                                        .params("driver_adcode", aMapLocation.getAdCode())
                                                        .params("finish_loading_pic", url)
                                                        .execute(new ApiCallback<List<String>>(context, false) {
                                                            @Override
                                                            public void onStart(Request<List<String>, ? extends Request> request) {
                                                                super.onStart(request);
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                super.onFinish();
                                                                if (context == null || view == null) return;
                                                                view.hideLoading();
                                                            }

                                                            @Override
                                                            public void onSuccess(Response<List<String>> response) {
                                                                loadOrderDetail(context, code, null, "");
                                                                if (timeToAlert != 0) {
                                                                    AppUtils.addCalendarEvent(context, "", "",
                                                                            timeToAlert, 0, code);
                                                                }
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onFailure2(String msg) {
                                                // An upload failure here also stops the flow after
                                                // hiding the indicator and logging.
                                                if (context == null || view == null) return;
                                                view.hideLoading();
                                                LogUtils.e("UPLOAD-FAIL" + msg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Response<UploadFileUtil.UploadParam> response) {
                                        super.onError(response);
                                        if (context == null || view == null) return;
                                        // A failure to fetch the upload parameters hides the
                                        // indicator and sends no completion.
                                        view.hideLoading();
                                    }
                                });
                    }
                }
            }
        });
    }

    //上传带有运单详情和单据照片的数据
    //这里做了两件事情
    //第一就是对订单的提货,第二就是更新了司机当前的位置
    public void finishExclusiveLoading(Context context, String code, File file, String to, String from, long timeToAlert, String weight) {//完成上货

        // Follows the same order as finishLoading: guard, message, one location fix, optional
        // reverse geocode, optional photo upload, completion post. Every completion post here goes
        // to the exclusive loading endpoint and carries the weight argument as Loading_tonnage.
        if (context == null || view == null) return;
        // As in finishLoading, the message is sent before the location is known, so it goes out
        // even when the flow stops later.
        sendOrderMessage(context, code, to, from);
        if (context == null || view == null) return;
        view.showLoading();
        LocationManager.requestLocationOnce(context, new LocationManager.LocationLogListener() {
            @Override
            public void onLocationChanged(final AMapLocation aMapLocation) {
                super.onLocationChanged(aMapLocation);
                LogUtils.e("errorCode()==" + aMapLocation.getErrorCode());
                final String lng = aMapLocation.getLongitude() + "";
                final String lat = aMapLocation.getLatitude() + "";
                LogUtils.e("lng==" + lng);
                LogUtils.e("lat==" + lat);
                // A longitude of "0.0" again counts as no fix: it triggers the permission prompt
                // and posts nothing.
                if (StringUtils.isEmpty(lng) || lng.equals("0.0")) {
                    if (context == null || view == null) return;
                    view.hideLoading();
                    ToastUtils.show(context, "");
                    AppUtils.showLocationPermissionDialog(context);
                    return;
                }
                if (context == null || view == null) return;
                view.showLoading();
                // A missing adcode again leads to a reverse geocode within 600 metres before any
                // post.
                if (StringUtils.isEmpty(aMapLocation.getAdCode())) {
                    LatLonPoint lp = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    RegeocodeQuery query = new RegeocodeQuery(lp, 600, "autonavi");
                    GeocodeSearch geocoderSearch = new GeocodeSearch(context);
                    geocoderSearch.getFromLocationAsyn(query);
                    geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                            // Any geocode result code other than 1000 stops the flow with a toast,
                            // and the weight is never sent.
                            if (rCode != 1000) {
                                if (context == null || view == null) return;
                                view.hideLoading();
                                ToastUtils.show(context, "获取详细地址失败");
                                return;
                            }
                            String adcode = result.getRegeocodeAddress().getAdCode();
                            final String countyName = result.getRegeocodeAddress().getDistrict();
                            final String address = result.getRegeocodeAddress().getFormatAddress();

                            if (file == null) {
                                if (context == null || view == null) return;
                                // Completion without a photo in the geocoded branch. The weight
                                // goes out as Loading_tonnage together with the geocoded district,
                                // address and adcode.
                                OkGo.<List<String>>post("https://app.freight.example/public/index.php/cyapi/v1_1_9/finishExclusiveLoading")
                                        .params("lat", lat)
                                        .params("lng", lng)
                                        .params("driver_county", countyName)
                                        .params("driver_address", address)
                                        .params("driver_adcode", adcode)
                                        .params("order_code", code)
                                        .params("order_code", code)
                                        .params("Loading_tonnage",weight)
                                        .execute(new ApiCallback<List<String>>(context, true) {
                                            @Override
                                            public void onStart(Request<List<String>, ? extends Request> request) {
                                                super.onStart(request);
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                if (context == null || view == null) return;
                                                view.hideLoading();
                                            }

                                            @Override
                                            public void onSuccess(Response<List<String>> response) {
                                                // In the geocoded branches of this method, success
                                                // refreshes the order and adds no calendar event.
                                                loadOrderDetail(context, code, null, "");
                                            }
                                        });
                            } else {
                                if (context == null || view == null) return;
                                // The photo path fetches upload parameters first, and the
                                // completion is posted only after the file upload reports success.
                                OkGo.<UploadFileUtil.UploadParam>post("")
                                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);
                                                UploadFileUtil upload = new UploadFileUtil(context);
                                                upload.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onProgress2(int progress) {

                                                    }

                                                    @Override
                                                    public void onSuccess2(String url) {
                                                        if (context == null || view == null) return;
                                                        // The post after the upload carries the photo URL as
                                                        // finish_loading_pic along with the weight and the
                                                        // geocoded fields.
                                                        OkGo.<List<String>>post("https://app.freight.example/public/index.php/cyapi/v1_1_9/finishExclusiveLoading")
                                                                .params("lat", lat)
                                                                .params("lng", lng)
                                                                .params("driver_county", countyName)
                                                                .params("driver_address", address)
                                                                .params("driver_adcode", adcode)
                                                                .params("order_code", code)
                                                                .params("finish_loading_pic", url)
                                                                .params("Loading_tonnage",weight)
                                                                .execute(new ApiCallback<List<String>>(context, false) {
                                                                    @Override
                                                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                                                        super.onStart(request);
                                                                    }

                                                                    @Override
                                                                    public void onFinish() {
                                                                        super.onFinish();
                                                                        if (context == null || view == null) return;
                                                                        view.hideLoading();
                                                                    }

                                                                    @Override
                                                                    public void onSuccess(Response<List<String>> response) {
                                                                        loadOrderDetail(context, code, null, "");
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onFailure2(String msg) {
                                                        // A failed upload hides the indicator and logs the
                                                        // message, without posting the completion.
                                                        if (context == null || view == null) return;
                                                        view.hideLoading();
                                                        LogUtils.e("UPLOAD-FAIL" + msg);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                                // A failure to fetch the upload parameters hides the
                                                // indicator and ends the flow.
                                                super.onError(response);
                                                if (context == null || view == null) return;
                                                view.hideLoading();
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });
                } else {
                    // Here the null check comes before the file test, so it covers both
                    // direct-location branches at once.
                    if (context == null || view == null) return;
                    if (file == null) {
                        // Completion without a photo, using the location object's own district,
                        // address and adcode, plus the weight.
                        OkGo.<List<String>>post("https://app.freight.example/public/index.php/cyapi/v1_1_9/finishExclusiveLoading")
                                .params("lat", lat)
                                .params("lng", lng)
                                .params("driver_county", aMapLocation.getDistrict())
                                .params("driver_address", aMapLocation.getAddress())
                                .params("driver_adcode", aMapLocation.getAdCode())
                                .params("order_code", code)
                                .params("Loading_tonnage",weight)
                                .execute(new ApiCallback<List<String>>(context, false) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (context == null || view == null) return;
                                        view.hideLoading();
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        loadOrderDetail(context, code, null, "");
                                        // In the direct-location branches of this method, a
                                        // non-zero timeToAlert adds a calendar event after the
                                        // refresh.
                                        if (timeToAlert != 0) {
                                            AppUtils.addCalendarEvent(context, "", "",
                                                    timeToAlert, 0, code);
                                        }
                                    }
                                });
                    } else {
                        if (context == null || view == null) return;
                        // The direct-location photo path: upload parameters, then the file upload,
                        // then a completion post with the photo URL.
                        OkGo.<UploadFileUtil.UploadParam>post("")
                                .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                    @Override
                                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                        super.onSuccess(response);
                                        UploadFileUtil upload = new UploadFileUtil(context);
                                        upload.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                            @Override
                                            public void onProgress2(int progress) {

                                            }

                                            @Override
                                            public void onSuccess2(String url) {
                                                if (context == null || view == null) return;
                                                // The completion post after the upload combines the
                                                // location object's fields, the photo URL and the
                                                // weight.
                                                OkGo.<List<String>>post("https://app.freight.example/public/index.php/cyapi/v1_1_9/finishExclusiveLoading")
                                                        .params("lat", lat)
                                                        .params("lng", lng)
                                                        .params("order_code", code)
                                                        .params("driver_county", aMapLocation.getDistrict())
                                                        .params("driver_address", aMapLocation.getAddress())
                                                        .params("driver_adcode", aMapLocation.getAdCode())
                                                        .params("finish_loading_pic", url)
                                                        .params("Loading_tonnage",weight)
                                                        .execute(new ApiCallback<List<String>>(context, false) {
                                                            @Override
                                                            public void onStart(Request<List<String>, ? extends Request> request) {
                                                                super.onStart(request);
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                super.onFinish();
                                                                if (context == null || view == null) return;
                                                                view.hideLoading();
                                                            }

                                                            @Override
                                                            public void onSuccess(Response<List<String>> response) {
                                                                // After a successful post the order is refreshed,
                                                                // and a reminder is added only for a non-zero
                                                                // timeToAlert.
                                                                loadOrderDetail(context, code, null, "");
                                                                if (timeToAlert != 0) {
                                                                    AppUtils.addCalendarEvent(context, "", "",
                                                                            timeToAlert, 0, code);
                                                                }
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onFailure2(String msg) {
                                                // An upload failure hides the indicator and logs the
                                                // message, and the completion is not posted.
                                                if (context == null || view == null) return;
                                                view.hideLoading();
                                                LogUtils.e("UPLOAD-FAIL" + msg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Response<UploadFileUtil.UploadParam> response) {
                                        super.onError(response);
                                        if (context == null || view == null) return;
                                        view.hideLoading();
                                    }
                                });
                    }
                }
            }
        });
    }

    //发送运单消息
    public void sendOrderMessage(Context context, String order_code, String title, String msg) {
        // createMessage builds one message from the order code, title and text. It is sent as a
        // one-element array, and context must be an Activity for the cast.
        e message = MessageUtil.createMessage(order_code, title, msg);
        MessageUtil.sendMessage((Activity) context, new e[]{message});
    }

    //发送运单通知
    public void sendOrderNotice(Context context, String order_code, String title, String msg) {
        // Works like sendOrderMessage but sends through MessageUtil.sendNotice. finishUnloading
        // uses this variant, while both loading flows use the message variant.
        e message = MessageUtil.createMessage(order_code, title, msg);
        MessageUtil.sendNotice((Activity) context, new e[]{message});

    }

    //完成卸货
    public void finishUnloading(Context context, String code, File file, String to, String from,String unloadingTon,String carTon) {
        // The notice is sent before the null check and before the location request, so it goes out
        // even if the flow stops later.
        sendOrderNotice(context, code, to, from);
        if (context == null || view == null) return;
        // The indicator shown here is hidden as soon as the fix arrives, then shown again once the
        // fix passes the longitude check.
        view.showLoading();
        LocationManager.requestLocationOnce(context, new LocationManager.LocationLogListener() {
            @Override
            public void onLocationChanged(final AMapLocation aMapLocation) {
                if (context == null || view == null) return;
                view.hideLoading();
                final String lng = aMapLocation.getLongitude() + "";
                final String lat = aMapLocation.getLatitude() + "";
                LogUtils.e("errorCode()==" + aMapLocation.getErrorCode());
                LogUtils.e("lng==" + lng);
                LogUtils.e("lat==" + lat);
                // Same no-fix rule as the loading flows. Because the indicator is already hidden
                // above, this branch only adds the toast and the permission prompt before
                // returning.
                if (StringUtils.isEmpty(lng) || lng.equals("0.0")) {
                    if (context != null && view != null) {
                        view.hideLoading();
                        ToastUtils.show(context, "");
                        AppUtils.showLocationPermissionDialog(context);
                    }
                    return;
                }
                if (context == null || view == null) return;
                view.showLoading();
                // A missing adcode leads to a reverse geocode. Its result replaces the fix's
                // district, address and adcode in the completion post.
                if (StringUtils.isEmpty(aMapLocation.getAdCode())) {
                    LatLonPoint lp = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    RegeocodeQuery query = new RegeocodeQuery(lp, 600, "autonavi");
                    GeocodeSearch geocoderSearch = new GeocodeSearch(context);
                    geocoderSearch.getFromLocationAsyn(query);
                    geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                            // Any result code other than 1000 stops the unloading with a toast,
                            // and nothing is posted.
                            if (rCode != 1000) {
                                if (context == null || view == null) return;
                                view.hideLoading();
                                ToastUtils.show(context, "获取详细地址失败");
                                return;
                            }
                            String adcode = result.getRegeocodeAddress().getAdCode();
                            final String countyName = result.getRegeocodeAddress().getDistrict();
                            final String address = result.getRegeocodeAddress().getFormatAddress();
                            if (file == null) {
                                if (context == null || view == null) return;
                                // unloadingTon and carTon must be non-null, because equals is
                                // called on them. unloadingTon is sent as unloading_tonnage and
                                // carTon as cargo_damage_price.
                                OkGo.<List<String>>post("https://app.freight.example/public/index.php/cyapi/v1_1_9/completeUnloading")
                                        .params("lat", lat)
                                        .params("lng", lng)
                                        .params("driver_county", countyName)
                                        .params("driver_address", address)
                                        .params("driver_adcode", adcode)
                                        .params("order_code", code)
                                        .params("unloading_tonnage",unloadingTon.equals("")?"":unloadingTon)
                                        .params("cargo_damage_price",carTon.equals("")?"":carTon)
                                        .execute(new ApiCallback<List<String>>(context, false) {
                                            @Override
                                            public void onStart(Request<List<String>, ? extends Request> request) {
                                                // Unlike the loading flows, each completion request
                                                // in this method shows the indicator again in its
                                                // own onStart, and onFinish hides it.
                                                super.onStart(request);
                                                if (context == null || view == null) return;
                                                view.showLoading();
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                if (context == null || view == null) return;
                                                view.hideLoading();
                                            }

                                            // The result is set to RESULT_OK without finishing.
                                            // The screen stays open with refreshed data, and the
                                            // calling screen sees OK whenever this one closes.
                                            @Override
                                            public void onSuccess(Response<List<String>> response) {
                                                ((Activity) context).setResult(Activity.RESULT_OK);
                                                loadOrderDetail(context, code, null, "list");
                                            }
                                        });
                            } else {
                                if (context == null || view == null) return;
                                // The photo path fetches upload parameters first; the unloading
                                // post waits for the file upload to succeed.
                                OkGo.<UploadFileUtil.UploadParam>post("")
                                        .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                            @Override
                                            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                                super.onSuccess(response);
                                                UploadFileUtil upload = new UploadFileUtil(context);
                                                upload.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                                    @Override
                                                    public void onProgress2(int progress) {

                                                    }

                                                    @Override
                                                    public void onSuccess2(String url) {
                                                        if (context == null || view == null) return;
                                                        // After the upload, the post adds
                                                        // complete_unloading_pic with the photo URL to the
                                                        // geocoded fields and the two weight values.
                                                        OkGo.<List<String>>post("https://app.freight.example/public/index.php/cyapi/v1_1_9/completeUnloading")
                                                                .params("lat", lat)
                                                                .params("lng", lng)
                                                                .params("driver_county", countyName)
                                                                .params("driver_address", address)
                                                                .params("driver_adcode", adcode)
                                                                .params("order_code", code)
                                                                .params("complete_unloading_pic", url)
                                                                .params("unloading_tonnage",unloadingTon.equals("")?"":unloadingTon)
                                                                .params("cargo_damage_price",carTon.equals("")?"":carTon)
                                                                .execute(new ApiCallback<List<String>>(context, false) {
                                                                    @Override
                                                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                                                        super.onStart(request);
                                                                        if (context == null || view == null) return;
                                                                        view.showLoading();
                                                                    }

                                                                    @Override
                                                                    public void onFinish() {
                                                                        super.onFinish();
                                                                        if (context == null || view == null) return;
                                                                        view.hideLoading();
                                                                    }

                                                                    // Success again marks the result OK before
                                                                    // refreshing, so a later close reports the unloading
                                                                    // to the caller.
                                                                    @Override
                                                                    public void onSuccess(Response<List<String>> response) {
                                                                        ((Activity) context).setResult(Activity.RESULT_OK);
                                                                        loadOrderDetail(context, code, null, "");
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onFailure2(String msg) {
                                                        // A failed upload hides the indicator and logs the
                                                        // message; no unloading post is sent.
                                                        if (context == null || view == null) return;
                                                        view.hideLoading();
                                                        LogUtils.e("UPLOAD-FAIL" + msg);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(Response<UploadFileUtil.UploadParam> response) {
                                                // A failure to fetch the upload parameters hides the
                                                // indicator and stops the flow.
                                                super.onError(response);
                                                if (context == null || view == null) return;
                                                view.hideLoading();
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });
                } else {
                    // In this branch the file test comes first, the reverse of the geocoded
                    // branch. Both orders reach the same endpoint, here with the location object's
                    // own fields.
                    if (file != null) {
                        if (context == null || view == null) return;
                        OkGo.<UploadFileUtil.UploadParam>post("")
                                .execute(new ApiCallback<UploadFileUtil.UploadParam>(context, false) {
                                    @Override
                                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                                        super.onSuccess(response);
                                        UploadFileUtil upload = new UploadFileUtil(context);
                                        upload.upload(file, response.body(), new UploadFileUtil.UploadCallback() {
                                            @Override
                                            public void onProgress2(int progress) {

                                            }

                                            @Override
                                            public void onSuccess2(String url) {
                                                if (context == null || view == null) return;
                                                // The post after the upload carries the photo URL
                                                // and the location object's district, address and
                                                // adcode.
                                                OkGo.<List<String>>post("https://app.freight.example/public/index.php/cyapi/v1_1_9/completeUnloading")
                                                        .params("lat", lat)
                                                        .params("lng", lng)
                                                        .params("driver_county", aMapLocation.getDistrict())
                                                        .params("driver_address", aMapLocation.getAddress())
                                                        .params("driver_adcode", aMapLocation.getAdCode())
                                                        .params("order_code", code)
                                                        .params("complete_unloading_pic", url)
                                                        .params("unloading_tonnage",unloadingTon.equals("")?"":unloadingTon)
                                                        .params("cargo_damage_price",carTon.equals("")?"":carTon)
                                                        .execute(new ApiCallback<List<String>>(context, false) {
                                                            @Override
                                                            public void onStart(Request<List<String>, ? extends Request> request) {
                                                                super.onStart(request);
                                                                if (context == null || view == null) return;
                                                                view.showLoading();
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                super.onFinish();
                                                                if (context == null || view == null) return;
                                                                view.hideLoading();
                                                            }

                                                            @Override
                                                            public void onSuccess(Response<List<String>> response) {
                                                                ((Activity) context).setResult(Activity.RESULT_OK);
                                                                loadOrderDetail(context, code, null, "");
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onFailure2(String msg) {
                                                // An upload failure only hides the indicator and
                                                // logs the message.
                                                if (context == null || view == null) return;
                                                view.hideLoading();
                                                LogUtils.e("UPLOAD-FAIL" + msg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Response<UploadFileUtil.UploadParam> response) {
                                        // If the upload parameters cannot be fetched, the
                                        // indicator is hidden and nothing is posted.
                                        super.onError(response);
                                        if (context == null || view == null) return;
                                        view.hideLoading();
                                    }
                                });
                    } else {
                        // Without a photo the unloading is posted right away with the location
                        // object's fields and the two weight values.
                        if (context == null || view == null) return;
                        OkGo.<List<String>>post("https://app.freight.example/public/index.php/cyapi/v1_1_9/completeUnloading")
                                .params("lat", lat)
                                .params("lng", lng)
                                .params("driver_county", aMapLocation.getDistrict())
                                .params("driver_address", aMapLocation.getAddress())
                                .params("driver_adcode", aMapLocation.getAdCode())
                                .params("order_code", code)
                                .params("unloading_tonnage",unloadingTon.equals("")?"":unloadingTon)
                                .params("cargo_damage_price",carTon.equals("")?"":carTon)
                                .execute(new ApiCallback<List<String>>(context, false) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        if (context == null || view == null) return;
                                        view.showLoading();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (context == null || view == null) return;
                                        view.hideLoading();
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        ((Activity) context).setResult(Activity.RESULT_OK);
                                        // Success sets RESULT_OK and refreshes the order, leaving
                                        // the screen open.
                                        loadOrderDetail(context, code, null, "list");
                                    }
                                });
                    }
                }
            }
        });
    }

    //确认取消运单
    public void confirmCancelOrder(final Context context, final String orderCode, final int type) {
        // The type argument, not the stored user type, picks the cancel endpoint: 1 uses one URL,
        // and any other value uses the carrier cancel URL.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request goes out only when the positive button is pressed. The order code is
                // the single parameter.
                OkGo.<List<String>>post(type == 1
                        ? ""
                        : "https://app.freight.example/public/index.php/cyapi/v1_1_9/carrierCancelOrder")
                        .params("order_code", orderCode)
                        .execute(new ApiCallback<List<String>>(context, false) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                // On success the user sees a toast, and the screen closes with
                                // RESULT_OK and the order code as an extra. The calendar reminder
                                // that the loading flows tied to this order code is then removed.
                                ToastUtils.show(context, "您已取消订单");
                                Intent intent = new Intent();
                                intent.putExtra("order_code", orderCode);
                                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                                ((Activity) context).finish();
                                AppUtils.removeCalendarEvent(context, orderCode);
                            }
                        });
                // The dialog is dismissed right after the request is queued, without waiting for
                // the reply. A failure is left to ApiCallback's default onError.
                dialog.dismiss();
            }
        });
        // The negative button only dismisses the dialog, and no request is sent.
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setTitle("");
        // The message asks the user to confirm cancelling the order before the positive button
        // sends the request.
        builder.setMessage("是否确认取消订单?");
        builder.create().show();
    }

    //用户类型检查回调
    public interface OrderActionCallback {
        /**
         * notifyIfNotDriver calls this with true when the stored user type is not 1. It is the
         * only call made in this class.
         */
        void onCarrierCheck(boolean done);

        void onCodeResult(String result);
    }
}
