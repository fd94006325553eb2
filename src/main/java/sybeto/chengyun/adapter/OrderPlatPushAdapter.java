/*
 * Binds platform-pushed order models into list rows and handles the row actions: calling the
 * shipper, refusing an order and accepting it. Each bind and each tap reads user_type from
 * SpUtils, defaulting to 1. That value picks which price layout is visible and which flow a tap
 * runs. Type 1 posts the order, asks for a time in a dialog and opens SelectCarActivity; other
 * types confirm in a dialog, then acceptOrder opens OrderDetailsActivity and removes the row. Each
 * bind also starts an asynchronous AMap driving-route search. DistanceRouteListener writes the
 * result back only if the distance TextView still carries that listener as its tag.
 */
package sybeto.chengyun.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.DialogUtils;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.NumberUtils;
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
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.CyOrderListModel;
import sybeto.chengyun.ui.main.graborder.SelectCarActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.utils.DialogHelper;

public class OrderPlatPushAdapter extends BaseQuickAdapter<CyOrderListModel, BaseViewHolder> {

    private String hint = "";
    /**
     * Kept from the constructor and used for SpUtils reads, analytics events and the time dialog,
     * while the other dialogs and most activity starts go through the base class's mContext.
     */
    Context context;

    public String getHint() {
        return hint;
    }

    public OrderPlatPushAdapter(Context context, @Nullable List<CyOrderListModel> data) {
        super(R.layout.item_order_plat_push, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CyOrderListModel item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, final CyOrderListModel model) {
        // Only the final row shows bottom_view: with 5 items, position 4 shows it and positions 0
        // to 3 hide it. Both branches set visibility because holders are recycled between
        // positions.
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            holder.getView(R.id.bottom_view).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.bottom_view).setVisibility(View.GONE);
        }
        // The cast to int relies on user_type having been stored as an int; when the key is absent
        // the default 1 is used.
        int user = (int) SpUtils.get(context, "user_type", 1);
        // Non-1 users get the cyr_juese_show_ll block with the amount in price_carr, and m_l is
        // hidden; user 1 gets the reverse.
        if (user != 1) {
            holder.setVisible(R.id.m_l, false);
            holder.setVisible(R.id.cyr_juese_show_ll, true);
            holder.setText(R.id.price_carr, model.getAmount());

        } else {
            holder.setVisible(R.id.m_l, true);
            holder.setVisible(R.id.cyr_juese_show_ll, false);

        }
        LogUtils.e("" + model.getIs_carr());
        // cyr_tv is always hidden here, although its text is still filled with the company name.
        holder.setVisible(R.id.cyr_tv, false);
        holder.setText(R.id.cyr_tv, "" + model.getCompany_name());
        holder.setText(R.id.cyr_tv, "" + model.getCompany_name());
        holder.setText(R.id.c_name, model.getEnterprise_name());

        // The price block is hidden only when both conditions hold: is_carr "1" with user 2 still
        // shows it, and so does is_carr "0" with user 1.
        if (model.getIs_carr().equals("1") && user == 1) {
            holder.setVisible(R.id.price_ll, false);
        } else {
            holder.setVisible(R.id.price_ll, true);
        }
        //价格
        holder.setText(R.id.price, model.getAmount());
        //打电话

        holder.getView(R.id.callphone).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The analytics event is recorded before the dialer opens, so it counts taps
                // rather than completed calls.
                MobclickAgent.onEvent(context, "Makeaphonecall_clickrate");
                Intent intent = new Intent(
                        Intent.ACTION_DIAL);
                Uri data = Uri.parse("" + model.getSend_mobile());
                intent.setData(data);
                mContext.startActivity(intent);
                // Sent right after the dialer starts, independent of whether a call is made;
                // onSuccess ignores the response.
                OkGo.<List<String>>post("")
                        .params("order_code", model.getOrder_code())
                        .execute(new ApiCallback<List<String>>(mContext, false) {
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

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
            }
        });
        //设置公里数
        holder.setText(R.id.order_distance, model.getDistance() + "");
        //出发城市
        ((TextView) holder.getView(R.id.start_city)).setText(model.getSend_add());
        //设置logo
        ImageLoader.load(mContext, model.getAvatar(), (ImageView) holder.getView(R.id.logo));
        //取货时间
        ((TextView) holder.getView(R.id.quhuoshijian)).setText("" + model.getSend_time());
        //目的地城市
        ((TextView) holder.getView(R.id.end_city)).setText(model.getEnd_add());
        //订单发布时间
        final TextView time = holder.getView(R.id.time);
        TextView isDuo = holder.getView(R.id.is_duo);
        time.setText(model.getCreate_time());
        // Comparing from the literal side tolerates a null is_more. Any value other than "1" makes
        // is_duo INVISIBLE, which keeps its space in the layout, unlike GONE.
        if ("1".equals(model.getIs_more())) {
            //是多点运输
            isDuo.setVisibility(View.VISIBLE);
        } else {
            isDuo.setVisibility(View.INVISIBLE);
        }
        // Refuse flow: a confirmation dialog, then a post whose endpoint depends on user_type read
        // at confirm time rather than at bind time.
        holder.getView(R.id.order_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showAddInfoDialog(mContext, "", "", "", "", new DialogHelper.OrderActionCallback() {
                    @Override
                    public void onConfirm() {
                        MobclickAgent.onEvent(context, "Refusetoorder_clickrate");
                        int userType = (int) SpUtils.get(mContext, "user_type", 1);
                        OkGo.<List<String>>post(userType == 1 ?
                                "" :
                                "https://api.example/public/index.php/cyapi/v1_1_9/carrierRefuseOrder")
                                .params("order_code", model.getOrder_code())
                                .execute(new ApiCallback<List<String>>(mContext) {
                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        // The model is looked up again instead of using the bound
                                        // position, because rows may have been removed or moved
                                        // before the response arrives. The contains check keeps
                                        // indexOf from returning -1 into remove when the model is
                                        // already gone.
                                        if (getData().contains(model)) {
                                            remove(getData().indexOf(model));
                                        }

                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                    }


                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        //立即接单
        ((LinearLayout) holder.getView(R.id.grab_order_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within ClickUtil's fast-click window return here, so no duplicate
                // request or dialog is started.
                if (ClickUtil.isFastClick(v))
                    return;
                // user_type is read again at tap time, so a change after the row was bound takes
                // effect. order_code is captured into a local so the nested callbacks use it.
                int user = (int) SpUtils.get(mContext, "user_type", 1);
                String order_code = model.getOrder_code();
                MobclickAgent.onEvent(context, "Immediatelyafterthesingle_clickrate");
                if (user == 1) {
                    OkGo.<List<String>>post("")
                            .params("order_type", 1)
                            .params("order_code", model.getOrder_code())
                            .execute(new ApiCallback<List<String>>(mContext, false) {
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
                                    // The dialog reports a type and a time; only type 1 continues,
                                    // passing the order code and chosen time to SelectCarActivity.
                                    // Any other type ends the flow without action.
                                    DialogHelper.showUploadAcceptDialog(context, new DialogHelper.TimeConfirmCallback() {
                                        @Override
                                        public void onTimeConfirmed(int type, long time) {
                                            if (type == 1) {
                                                MobclickAgent.onEvent(context, "Selectthevehicle_clickrate");
                                                Intent intent = new Intent(mContext, SelectCarActivity.class);
                                                intent.putExtra("order_code", order_code);
                                                intent.putExtra("time", time);
                                                mContext.startActivity(intent);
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
                    // On confirm, the holder's adapter position is read at that moment rather than
                    // at bind time. It can be -1 if the row has left the adapter, and acceptOrder
                    // skips the removal in that case.
                    DialogUtils.showDialog(mContext, "", "", "", "",
                            new DialogUtils.OnDialogListener() {
                                @Override
                                public void onConfirm() {
                                    acceptOrder(mContext, order_code, holder.getAdapterPosition());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        });
        // A new route search starts on every bind, so rows scrolled back into view recalculate
        // their distance.
        showDrivingDistance(model, holder.getView(R.id.distance));
    }

    /**
     * Posts the order code with the app's default location as string coordinates; the endpoint
     * depends on user_type. On success it opens OrderDetailsActivity for the order and removes the
     * row at index, unless index is -1.
     */
    public void acceptOrder(Context context, final String order_code, final int index) {
        int user = (int) SpUtils.get(context, "user_type", 1);
        OkGo.<List<String>>post(user == 1 ? "" :
                "https://api.example/public/index.php/cyapi/v1_1_9/carrierAcceptOrder")
                .params("order_code", order_code)
                .params("lng", MyApplication.getDefaultLocation().getLongitude() + "")
                .params("lat", MyApplication.getDefaultLocation().getLatitude() + "")
                .execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        Intent intent = new Intent(context,
                                OrderDetailsActivity.class);
                        intent.putExtra("order_code", order_code);
                        context.startActivity(intent);
                        if (index != -1)
                            remove(index);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 计算驾车距离
     */
    private void showDrivingDistance(final CyOrderListModel model, final TextView distance) {

        // A fresh RouteSearch and listener are created for each bind, so each search reports only
        // to the view it was started for.
        RouteSearch routeSearch = new RouteSearch(mContext);
        // Orders without a send longitude skip the search, and the distance text is not touched.
        if (StringUtils.isEmpty(model.getSend_lng())) {
            return;
        }
        // Clearing the text and tagging the view with this bind's listener lets a late result from
        // an earlier bind recognise that the row has since been rebound.
        distance.setText("");
        DistanceRouteListener distanceRouteListener = new DistanceRouteListener(distance);
        distance.setTag(distanceRouteListener);
        routeSearch.setRouteSearchListener(distanceRouteListener);
        // The route runs from the app's default location to the order's send coordinates, parsed
        // from strings with Double.valueOf.
        LatLonPoint mStartPoint = new LatLonPoint(MyApplication.getDefaultLocation().getLatitude(),
                MyApplication.getDefaultLocation().getLongitude());//起点，
        LatLonPoint mEndPoint = new LatLonPoint(Double.valueOf(model.getSend_lat()),
                Double.valueOf(model.getSend_lng()));//终点，

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint,
                mEndPoint);

        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                0, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

    }

    /**
     * Only the driving callback does any work, because only driving searches are started; the bus,
     * ride and walk callbacks are empty.
     */
    private class DistanceRouteListener implements RouteSearch.OnRouteSearchListener {

        TextView distanceView;

        public DistanceRouteListener(TextView distance) {
            this.distanceView = distance;
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            LogUtils.e("onDriveRouteSearched" + i);
            // A null result or path list ends the callback silently; the status code i is only
            // logged.
            if (driveRouteResult == null || driveRouteResult.getPaths() == null) {
                return;
            }

            // Adds up every step of every returned path, not just the first path. For example, one
            // path with steps of 1200 and 800 plus a second path with one step of 2500 gives 4500.
            double distance = 0;
            for (int m = 0; m < driveRouteResult.getPaths().size(); m++) {
                for (int n = 0;
                     n < driveRouteResult.getPaths().get(m).getSteps().size(); n++) {
                    distance = distance + driveRouteResult.getPaths().get(m).getSteps().get(n).getDistance();
                }
            }
            String results = NumberUtils.format(distance) + "";
            // A result from a search whose view has since been retagged by a newer bind is
            // dropped, so a recycled row never shows another order's distance.
            if (distanceView.getTag() == this) {

                SpannableString spannableString = new SpannableString(results);
                //用ForegroundColorSpan为字体设置颜色
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(""));
                /**
                 * setSpan(Object what, int start, int end, int flags)中有4个参数；
                 * what：指定的对象
                 * start：开始位置
                 * end：结束位置
                 * flags的取值一共也有4种：
                 * Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                 * Spannable.SPAN_INCLUSIVE_INCLUSIVE
                 * Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                 * Spannable.SPAN_EXCLUSIVE_INCLUSIVE它们的区别在于一类span的两端点发生变化时，span是否还起作用？
                 */
                spannableString.setSpan(foregroundColorSpan, 5, results.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
                //第一个参数为要改变的字体大小
                //第二个参数为Boolean值，若为true，则该属性是根据手机密度来改变字体大小，如果false，则是物理像素来改变字体大小。
                spannableString.setSpan(ass, 5, results.indexOf(""), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The styled text replaces the blank that showDrivingDistance wrote before the
                // search started.
                distanceView.setText(spannableString);
            }
            LogUtils.e("" + results);
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }
    }

}
