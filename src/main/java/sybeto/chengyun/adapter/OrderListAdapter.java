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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.ConfirmDialogHelper;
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

public class OrderListAdapter extends BaseQuickAdapter<CyOrderListModel, BaseViewHolder> {

    public OrderListAdapter(Context context, @Nullable List<CyOrderListModel> data) {
        super(R.layout.item_order_plat_zp,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CyOrderListModel item) {
        bindItem(helper,item);
    }
    Context context;

    private String remark="";

    public String getRemark() {
        return remark;
    }

    protected void bindItem(final BaseViewHolder holder, final CyOrderListModel model) {
        if(holder.getAdapterPosition()==getItemCount()-1)
        {
            holder.getView(R.id.bottom_view).setVisibility(View.VISIBLE);
        }
        else {
            holder.getView(R.id.bottom_view).setVisibility(View.GONE);
        }
        holder.setText(R.id.cyr_tv,""+ model.getCompany_name());
        holder.setText(R.id.c_name, model.getEnterprise_name());
        holder.getView(R.id.callphone).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(context,"Makeaphonecall_clickrate");
                String phone = model.getSend_mobile();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse(phone + "" );
                intent.setData(data);
                mContext.startActivity(intent);

                OkGo.<List<String>>post("")
                        .params("order_code",model.getOrder_code())
                        .execute(new ApiCallback<List<String>>(mContext,false) {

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

                            }
                        });
            }
        });

        holder.setText(R.id.order_distance,""+ model.getDistance());
        ((TextView)holder.getView(R.id.start_city)).setText( model.getSend_add());
        ImageLoader.loadImage(mContext,model.getAvatar(), (ImageView) holder.getView(R.id.logo));
        ((TextView)holder.getView(R.id.quhuoshijian)).setText("" + model.getSend_time());

        FrameLayout frameLayout=holder.getView(R.id.status_fl);
        TextView textView=holder.getView(R.id.status_fg);
        LinearLayout linearLayout=holder.getView(R.id.grab_order_btn);
        holder.setText(R.id.price,model.getAmount());
        if (model.getIs_carr().equals("1")){
            holder.setVisible(R.id.price_ll,false);
        }else{
            holder.setVisible(R.id.price_ll,true);
        }

        if ("1".equals(model.getHome_type()) ) {
            frameLayout.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_daizhuang);
            textView.setText("");
            //待转单
            holder.setVisible(R.id.cyr_tv,false);
            holder.getView(R.id.order_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastClick(v)){
                        return;
                    }
                    DialogHelper.showAddInfoDialog(mContext,  "", "",
                            "", "", new DialogHelper.OrderActionCallback() {
                                @Override
                                public void onConfirm() {
                                    MobclickAgent.onEvent(context,"Refusetoorder_clickrate");
                                    OkGo.<List<String>>post((Integer)SpUtils.get(mContext,"user_type",1)==1?"":"https://napp.example/public/index.php/cyapi/v1_1_9/carrierRefuseOrder")
                                            .params("order_code",model.getOrder_code())
                                            .execute(new ApiCallback<List<String>>(mContext) {

                                                @Override
                                                public void onFinish() {

                                                    super.onFinish();
                                                }

                                                @Override
                                                public void onSuccess(Response<List<String>> response) {
                                                    if(getData().contains(model))
                                                        remove(getData().indexOf(model));
                                                }
                                            });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                }
            });
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastClick(v)){
                        return;
                    }
                    int type =(Integer)SpUtils.get(mContext,"user_type",1);
                    final String orderCode=model.getOrder_code();
                    if (type!=1){
                        ConfirmDialogHelper.show(mContext,  "", "",
                                "", "", new ConfirmDialogHelper.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {

                                        acceptOrder(mContext,orderCode,holder.getAdapterPosition());
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }else {
                        MobclickAgent.onEvent(context,"Immediatelyafterthesingle_clickrate");

                        if (type==1){
                            OkGo.<List<String>>post("")
                                    .params("order_type",1)
                                    .params("order_code",model.getOrder_code())
                                    .execute(new ApiCallback<List<String>>(mContext,false) {

                                        @Override
                                        public void onStart(Request<List<String>, ? extends Request> request) {
                                            super.onStart(request);
                                        }
                                        @Override
                                        public void onError(Response<List<String>> response) {
                                            super.onError(response);
                                        }

                                        @Override
                                        public void onFinish() {

                                            super.onFinish();
                                        }

                                        @Override
                                        public void onSuccess(Response<List<String>> response) {
                                            DialogHelper.showUploadAcceptDialog(context, new DialogHelper.TimeConfirmCallback() {
                                                @Override
                                                public void onTimeConfirmed(int type, long time) {
                                                    if (type==1){
                                                        MobclickAgent.onEvent(context,"Selectthevehicle_clickrate");
                                                        Intent intent = new Intent(mContext, SelectCarActivity.class);
                                                        intent.putExtra("order_code", orderCode);
                                                        intent.putExtra("time",time);
                                                        mContext.startActivity(intent);
                                                    }
                                                }
                                            }) ;


                                        }
                                    });
                        }else {
                            acceptOrder(mContext,orderCode,holder.getAdapterPosition());
                        }

                    }
                }
            });

        } else{
            frameLayout.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_daijie);
            textView.setText("");
            //待接单
            holder.setVisible(R.id.cyr_tv,true);
            holder.getView(R.id.order_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastClick(v)){
                        return;
                    }
                    MobclickAgent.onEvent(context,"Refusetoorder_clickrate");
                    DialogHelper.showAddInfoDialog(mContext,  "", "",
                            "", "", new DialogHelper.OrderActionCallback() {
                                @Override
                                public void onConfirm() {
                                    OkGo.<List<String>>post((Integer)SpUtils.get(mContext,"user_type",1)==1?"":"https://napp.example/public/index.php/cyapi/v1_1_9/carrierRefuseOrder")
                                            .params("order_code",model.getOrder_code())
                                            .execute(new ApiCallback<List<String>>(mContext) {

                                                @Override
                                                public void onFinish() {

                                                    super.onFinish();
                                                }

                                                @Override
                                                public void onSuccess(Response<List<String>> response) {
                                                    if(getData().contains(model))
                                                        remove(getData().indexOf(model));
                                                }
                                            });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                }
            });
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastClick(v)){
                        return;
                    }
                    MobclickAgent.onEvent(context,"Immediatelyafterthesingle_clickrate");
                    final String orderCode=model.getOrder_code();
                    if ((Integer)SpUtils.get(mContext,"user_type",1)==1) {
                        OkGo.<List<String>>post("")
                                .params("order_type", 2)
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
                                    public void onFinish() {

                                        super.onFinish();
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        DialogHelper.showUploadAcceptDialog(context, new DialogHelper.TimeConfirmCallback() {
                                            @Override
                                            public void onTimeConfirmed(int type, long time) {
                                                if (type == 1) {
                                                    Intent intent = new Intent(mContext, SelectCarActivity.class);
                                                    intent.putExtra("order_code", orderCode);
                                                    intent.putExtra("time", time);
                                                    mContext.startActivity(intent);
                                                }
                                            }
                                        });

                                    }
                                });
                    }else {
                        ConfirmDialogHelper.show(mContext,  "", "",
                                "", "", new ConfirmDialogHelper.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {

                                        acceptOrder(mContext,orderCode,holder.getAdapterPosition());
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }


                }
            });

        }
        TextView tv=holder.getView(R.id.end_city);
        tv.setText(model.getEnd_add());

        TextView duoStopView = holder.getView(R.id.is_duo);
        if ("1".equals(model.getIs_more())) {
            duoStopView.setVisibility(View.VISIBLE);
        } else {
            duoStopView.setVisibility(View.INVISIBLE);
        }
        TextView routeDistanceView = holder.getView(R.id.distance);
        showRouteDistance(model, routeDistanceView);
    }


    public void acceptOrder(final Context context, final String orderCode, final int position){
        OkGo.<List<String>>post((Integer)SpUtils.get(context,"user_type",1)==1?"":"https://napp.example/public/index.php/cyapi/v1_1_9/carrierAcceptOrder")
                .params("order_code",orderCode)
                .params("lng", MyApplication.getDefaultLocation().getLongitude()+"")
                .params("lat",MyApplication.getDefaultLocation().getLatitude()+"")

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

                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("order_code", orderCode);
                    context.startActivity(intent);
                    if(position!=-1)
                    remove(position);


                }
            });


    }


    private  void showRouteDistance(CyOrderListModel model, TextView distanceTv) {
        RouteSearch routeSearch = new RouteSearch(mContext);

        if (StringUtils.isEmpty(model.getSend_lng())) {
            return;
        }
        distanceTv.setText("");
        RouteDistanceListener routeDistanceListener = new RouteDistanceListener(distanceTv);

        distanceTv.setTag(routeDistanceListener);
        routeSearch.setRouteSearchListener(routeDistanceListener);
        LatLonPoint mStartPoint=new LatLonPoint(MyApplication.getDefaultLocation().getLatitude()
                ,MyApplication.getDefaultLocation().getLongitude());
        LatLonPoint mEndPoint=new  LatLonPoint(Double.valueOf(model.getSend_lat()),Double.valueOf(model.getSend_lng()));
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,RouteSearch.DrivingDefault,null,null,"");//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);



    }

    private class RouteDistanceListener implements RouteSearch.OnRouteSearchListener {
        TextView distanceView;

        public RouteDistanceListener(TextView distanceView) {
            this.distanceView = distanceView;
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            com.apkfuns.logutils.LogUtils.e("onDriveRouteSearched" + i);
            if (driveRouteResult == null || driveRouteResult.getPaths() == null) {
                return;
            }
            double distance = 0;
            for (int j = 0; j < driveRouteResult.getPaths().size(); j++) {
                for (int k = 0; k < driveRouteResult.getPaths().get(j).getSteps().size(); k++) {
                    distance += driveRouteResult.getPaths().get(j).getSteps().get(k).getDistance();
                }

            }
            String distanceStr = "" + NumberUtils.format(distance);
            // only update the view if it is still bound to this search
            if (distanceView.getTag() == this) {
                SpannableString spannableString = new SpannableString(distanceStr);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(""));
                spannableString.setSpan(fcs, 5, distanceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
                spannableString.setSpan(absoluteSizeSpan, 5, distanceStr.indexOf(""), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                distanceView.setText(spannableString);
            }
            com.apkfuns.logutils.LogUtils.e("" + distanceStr);
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    }
}
