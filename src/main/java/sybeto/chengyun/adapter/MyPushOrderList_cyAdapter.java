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
import cn.lansabex.core.utils.ConfirmUtils;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.CyOrderListModel;
import sybeto.chengyun.ui.main.graborder.SelectCarActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.utils.DialogHelper;

/**
 * 订单列表的列表
 */

public class MyPushOrderList_cyAdapter extends BaseQuickAdapter<CyOrderListModel, BaseViewHolder> {

Context context;
    public MyPushOrderList_cyAdapter(Context context, @Nullable List<CyOrderListModel> data) {
        super(R.layout.item_order_plat_push, data);
        this.context = context;
    }
    private String pushTag="";
    public String getPushTag() {
        return pushTag;
    }

    @Override
    protected void convert(BaseViewHolder helper, CyOrderListModel item) {
        bindItem(helper, item);
    }

    protected void bindItem(final BaseViewHolder holder, final CyOrderListModel model) {
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            holder.getView(R.id.bottom_view).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.bottom_view).setVisibility(View.GONE);
        }
        holder.setVisible(R.id.cyr_tv,true);
        holder.setText(R.id.cyr_tv,""+model.getCompany_name());
        holder.setText(R.id.c_name,model.getEnterprise_name());
        int user_type = (int) SpUtils.get(context, "user_type", 1);
        if (model.getIs_carr().equals("1")&&user_type==1) {//是否承运商  1:是 2：不是 ,个人身份
            holder.setVisible(R.id.price_ll,false);
        }else {
            holder.setVisible(R.id.price_ll,true);
        }
        holder.setVisible(R.id.cyr_juese_show_ll,false);
        //拨打电话
        holder.getView(R.id.callphone).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(context, "Makeaphonecall_clickrate");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse(""+model.getSend_mobile());
                intent.setData(data);
                mContext.startActivity(intent);
                OkGo.<List<String>>post("")//
                        .params("order_code", model.getOrder_code())//
                        .execute(new ApiCallback<List<String>>(mContext,false) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<List<String>> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<List<String>> response) {
                            }
                        });
            }
        });
        //距离
        holder.setText(R.id.order_distance, model.getDistance() + "");
        //发货地
        ((TextView) holder.getView(R.id.start_city)).setText(model.getSend_add());
        //货主头像
        ImageLoader.load(mContext, model.getAvatar(),(ImageView) holder.getView(R.id.logo));
        ((TextView) holder.getView(R.id.quhuoshijian)).setText("" + model.getSend_time());
        //收货地
        ((TextView) holder.getView(R.id.end_city)).setText(model.getEnd_add());
        TextView time = (TextView) holder.getView(R.id.time);
        TextView is_duo = (TextView) holder.getView(R.id.is_duo);
        //发单时间
        time.setText(model.getCreate_time());
        if ("1".equals(model.getIs_more())) {
            is_duo.setVisibility(View.VISIBLE);
        } else {
            is_duo.setVisibility(View.INVISIBLE);
        }
        //拒单
        holder.getView(R.id.order_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtil.isFastDoubleClick(v))return;
                MobclickAgent.onEvent(context, "Refusetoorder_clickrate");
                DialogHelper.showAddInfoDialog(mContext, "",
                        "", "", "",
                        new DialogHelper.OrderActionCallback() {
                    @Override
                    public void onConfirm() {
                        int isCyr = (int) SpUtils.get(mContext, "user_type", 1);
                        // 根据用户类型选择不同的链接
                        // TODO: 填写请求地址
                        String url = isCyr==1?"":"https://napp.zdhuoyunbao.com/public/index.php/cyapi/v1_1_9/carrierRefuseOrder";
                        OkGo.<List<String>>post(url)
                                .params("order_code", model.getOrder_code())
                                .execute(new ApiCallback<List<String>>(mContext) {
                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                    }

                                    @Override
                                    public void onSuccess(com.lzy.okgo.model.Response<List<String>> response) {
                                        if (getData().contains(model)) {
                                            remove(getData().indexOf(model));
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        //抢单
        final LinearLayout grab_order_btn = (LinearLayout) holder.getView(R.id.grab_order_btn);
        grab_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(ClickUtil.isFastDoubleClick(v))return;
                MobclickAgent.onEvent(context, "Immediatelyafterthesingle_clickrate");
                final String order_code = model.getOrder_code();
                int ut = (int) SpUtils.get(MyPushOrderList_cyAdapter.this.mContext, "user_type", 1);
                if (ut==1) {
                    OkGo.<List<String>>post("")//
                            .params("order_type", 2)//
                            .params("order_code", model.getOrder_code())//
                            .execute(new ApiCallback<List<String>>(mContext,false) {
                                @Override
                                public void onStart(Request<List<String>, ? extends Request> request) {
                                    super.onStart(request);
                                }

                                @Override
                                public void onError(com.lzy.okgo.model.Response<List<String>> response) {
                                    super.onError(response);
                                }

                                @Override
                                public void onSuccess(com.lzy.okgo.model.Response<List<String>> response) {
                                    DialogHelper.showUploadAcceptDialog(context, new DialogHelper.TimeConfirmCallback() {
                                        @Override
                                        public void onTimeConfirmed(int action, long time) {
                                            if (ClickUtil.isFastDoubleClick(v)) return;
                                            if (action == 1) {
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
                }else{
                    ConfirmUtils.showConfirm(mContext, "", "", "", "",
                        new ConfirmUtils.Callback() {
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
        //底部的距离
        TextView distance = (TextView) holder.getView(R.id.distance);
        showDriveDistance(model, distance);
    }

    /**
     * 抢单
     *
     * @param context
     * @param orderCode
     * @param position
     */
    public  void acceptOrder(final Context context, final String orderCode, final int position) {
        int isCyr = (int) SpUtils.get(context, "user_type", 1);
        // 根据用户类型选择不同的链接
        // TODO: 填写请求地址
        String url = isCyr==1?"":"https://napp.zdhuoyunbao.com/public/index.php/cyapi/v1_1_9/carrierAcceptOrder";
        OkGo.<List<String>>post(url)
                .params("order_code", orderCode)
                .params("lng",MyApplication.getDefaultLocation().getLongitude()+"")
                .params("lat",MyApplication.getDefaultLocation().getLatitude()+"")
                .execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<String>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<String>> response) {
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("order_code", orderCode);
                        context.startActivity(intent);

                        if (position != -1) {
                            remove(position);
                        }
                    }
                });
    }

    /**
     * 如果有发货地经纬度，则展示当前位置到发货地的驾车距离
     *
     * @param item
     * @param tv
     */
    private void showDriveDistance(CyOrderListModel item, TextView tv) {
        RouteSearch routeSearch = new RouteSearch(mContext);
        if (StringUtils.isEmpty(item.getSend_lat()) ||
                StringUtils.isEmpty(item.getSend_lng())) {
            return;
        }
        tv.setText("");
        DriveDistanceListener listener = new DriveDistanceListener(tv);
        tv.setTag(listener);
        routeSearch.setRouteSearchListener(listener);
        LatLonPoint startPoint = new LatLonPoint(MyApplication.getDefaultLocation().getLatitude(),
                MyApplication.getDefaultLocation().getLongitude());
        LatLonPoint endPoint = new LatLonPoint(Double.valueOf(item.getSend_lat()),
                Double.valueOf(item.getSend_lng()));
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);

    }

    class DriveDistanceListener implements RouteSearch.OnRouteSearchListener {

        TextView view;

        public DriveDistanceListener(TextView view) {
            this.view = view;
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            com.apkfuns.logutils.LogUtils.e("onDriveRouteSearched " + i);
            if (driveRouteResult == null || driveRouteResult.getPaths() == null) {
                return;
            }
            double distance = 0;
            for (int j = 0; j < driveRouteResult.getPaths().size(); j++) {
                for (int k = 0; k < driveRouteResult.getPaths().get(j).getSteps().size(); k++) {
                    distance += driveRouteResult.getPaths().get(j).getSteps().get(k).getDistance();
                }
            }
            String result="" + NumberUtils.format(distance);
            // 只更新仍绑定本监听的视图，避免复用后显示错位
            if (view.getTag() == this) {
                SpannableString ss = new SpannableString(result);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 5, result.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(18,
                        true), 5, result.indexOf(""), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.view.setText(ss);
            }
            com.apkfuns.logutils.LogUtils.e("" + result);
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }

    }


    public  class SignUrl implements Serializable {
        String url;
    }
}
