/*
 * Binds each freight order row in a list: turns car-type codes into labels, fills the cargo, price
 * and address fields, and wires a dial button and a grab button. Tapping dial opens the phone
 * dialer and posts a call record for the order. Tapping grab branches on the stored user_type:
 * type 1 asks the server whether the order may be accepted, then shows a time dialog that can lead
 * to vehicle selection; any other type confirms and calls acceptOrder. acceptOrder posts the order
 * code with the device's default location, opens the order details and removes the row. The dialog
 * field is shared across all rows.
 */
package sybeto.chengyun.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.DialogUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.OrderModel;
import sybeto.chengyun.model.PopCarTypeModel;
import sybeto.chengyun.ui.main.graborder.SelectCarActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.utils.DialogHelper;

/**
 * 货源广场列表适配器
 */
public class MySourceSquarerListAdapter extends BaseQuickAdapter {
    /**
     * Context passed in at construction, used for the analytics events and the time dialog.
     */
    private Context context;
    /**
     * The time dialog last opened from any row; it is shared so that opening a new one first
     * dismisses the old one.
     */
    Dialog dialog;

    /**
     * Every item is cast to OrderModel, so an item of any other type throws ClassCastException
     * here.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindOrderView(baseViewHolder,
                (OrderModel) o);

    }


    public class SignUrl implements Serializable {
        String url;
    }

    /**
     * data may be null; the list is handed to the base adapter as given.
     */
    public MySourceSquarerListAdapter(Context context, int layoutResId, @Nullable List<OrderModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Fills one row from its order and attaches fresh click listeners on each bind, so the
     * callbacks always close over the order now shown in that row.
     */
    protected void bindOrderView(final BaseViewHolder holder, final OrderModel order) {
        // The top spacer is hidden only on the first row, and the bottom spacer is shown only on
        // the last. With 3 items, row 0 has no top spacer and row 2 gets the bottom one; a single
        // row gets both treatments.
        if (holder.getAdapterPosition() == 0) {
            holder.getView(R.id.top_view).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.top_view).setVisibility(View.VISIBLE);
        }
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            holder.getView(R.id.bottom_view).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.bottom_view).setVisibility(View.GONE);
        }

        // The lookup table is rebuilt on every bind; ids are strings and are compared to car_type
        // with equals, and "9999" stands for no restriction.
        List<PopCarTypeModel> carTypeList = new ArrayList<>();
        carTypeList.clear();
        carTypeList.add(new PopCarTypeModel("不限", "9999", true));
        carTypeList.add(new PopCarTypeModel("普通货车", "1", false));
        carTypeList.add(new PopCarTypeModel("厢式货车", "2", false));
        carTypeList.add(new PopCarTypeModel("封闭货车", "3", false));
        carTypeList.add(new PopCarTypeModel("罐式货车", "4", false));
        carTypeList.add(new PopCarTypeModel("平板货车", "5", false));
        carTypeList.add(new PopCarTypeModel("集装厢车", "6", false));
        carTypeList.add(new PopCarTypeModel("自卸货车", "7", false));
        carTypeList.add(new PopCarTypeModel("特殊结构货车", "8", false));
        carTypeList.add(new PopCarTypeModel("仓栅式货车", "9", false));
        carTypeList.add(new PopCarTypeModel("半挂牵引车", "10", false));
        carTypeList.add(new PopCarTypeModel("全挂牵引车", "11", false));
        carTypeList.add(new PopCarTypeModel("专项作业车", "12", false));
        carTypeList.add(new PopCarTypeModel("轮式装载机械", "13", false));
        carTypeList.add(new PopCarTypeModel("轮式挖掘机械", "14", false));
        carTypeList.add(new PopCarTypeModel("轮式平地机械", "15", false));
        carTypeList.add(new PopCarTypeModel("其他", "16", false));

        // A null or empty car_type leaves the car_type text as it was.
        if (!StringUtils.isEmpty(order.getCar_type())) {
            // A single code takes the first matching label; an unknown code leaves the text
            // unchanged.
            if (!order.getCar_type().contains(",")) {
                for (int i = 0; i < carTypeList.size(); i++) {
                    if (order.getCar_type().equals(carTypeList.get(i).getId())) {
                        holder.setText(R.id.car_type,
                                carTypeList.get(i).getShow());
                        break;
                    }
                }
            } else {
                // A comma list such as "2,5" builds "厢式货车、平板货车、" and is then cut at the last "、"
                // to give "厢式货车、平板货车". Unknown codes are skipped, and if none match there is no
                // "、", so nothing is set.
                String[] splitStr = order.getCar_type().split(",");
                String carTypeStr = "";
                for (int i = 0; i < splitStr.length; i++) {
                    for (int j = 0; j < carTypeList.size(); j++) {
                        if (splitStr[i].equals(carTypeList.get(j).getId())) {
                            carTypeStr += carTypeList.get(j).getShow() + "、";
                            break;
                        }
                    }
                }
                LogUtils.e("UPLOAD-FAIL" + carTypeStr);
                if (carTypeStr.contains("、"))
                    holder.setText(R.id.car_type,
                            carTypeStr.substring(0, carTypeStr.lastIndexOf("、")));
            }
        }
        holder.setText(R.id.cargo_type, order.getCargo());
        holder.setText(R.id.cargo, "[" + order.getCargo_weight() + "吨]");
        holder.setText(R.id.price, order.getAmount());
        holder.getView(R.id.callphone).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(context, "Makeaphonecall_clickrate");  // 统计拨打电话点击率
                // ACTION_DIAL only opens the dialer with the sender's number filled in; the user
                // still has to place the call.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + order.getSend_mobile()));
                mContext.startActivity(phoneIntent);

                // The call record is posted as soon as the dialer opens, whether or not a call is
                // made, and its response is ignored.
                PostRequest post = OkGo.post("https://api.freight.example/public/index.php/cyapi/v1_1_9/addCallRecords")
                        .params("order_code", order.getOrder_code());
                post.execute(new ApiCallback<List<String>>(mContext, false) {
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

                    }
                });
            }
        });

        holder.setText(R.id.order_distance, order.getDistance() + "km");
        ((TextView) holder.getView(R.id.start_city)).setText(order.getSend_add());
        ((TextView) holder.getView(R.id.quhuoshijian)).setText("取货时间:" + order.getSend_time());

        ((TextView) holder.getView(R.id.end_city)).setText(order.getEnd_add());
        TextView tv_time = (TextView) holder.getView(R.id.time);

        TextView isDuo = (TextView) holder.getView(R.id.is_duo);
        // Only "1" shows the marker; INVISIBLE keeps its space so the row layout does not shift.
        if ("1".equals(order.getIs_more())) {
            isDuo.setVisibility(View.VISIBLE);
        } else {
            isDuo.setVisibility(View.INVISIBLE);
        }
        LinearLayout grab_order_btn = (LinearLayout) holder.getView(R.id.grab_order_btn);
        grab_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 立即抢单后统计
                MobclickAgent.onEvent(context, "Immediatelyafterthesingle_clickrate");
                // The code is captured as final so the network and dialog callbacks below can use
                // it.
                final String order_code = order.getOrder_code();
                // user_type comes from preferences and defaults to 1 when unset. Type 1 goes
                // through the server check and the time dialog; every other value goes through the
                // confirm dialog.
                int i=(int) SpUtils.get(mContext, "user_type", 1);
                if (i==1){
                    // order_type 2 is sent with the order code to ask whether this order may be
                    // accepted.
                    PostRequest post = (PostRequest) OkGo.post("https://api.freight.example/public/index.php/cyapi/v1_1_9/isAcceptOrder")
                            .params("order_type", 2)
                            .params("order_code", order.getOrder_code());
                    post.execute(new ApiCallback<List<String>>(mContext, false) {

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
                            // Any dialog still open from an earlier tap is dismissed before the
                            // field is replaced, so this field never points to two dialogs at
                            // once.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            dialog = DialogHelper.showUploadAcceptDialog(context, new DialogHelper.TimeConfirmCallback() {
                                @Override
                                public void onTimeConfirmed(int selectType, long finallyData) {
                                    // Only selectType 1 moves on. The chosen time goes to
                                    // SelectCarActivity as a long "time" extra, along with a
                                    // marker saying the request came from this list.
                                    if (selectType == 1) {
                                        Intent intent = new Intent(mContext, SelectCarActivity.class);
                                        intent.putExtra("order_code", order_code);
                                        intent.putExtra("time", finallyData);
                                        intent.putExtra("SourceSquarer", "SourceSquarer");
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
                }else {
                    DialogUtils.showConfirmDialog(mContext, "提示", "确认承接该订单吗？", "取消", "确定", new DialogUtils.OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            // The position is read when the user confirms, not when the row was
                            // bound, so it matches the row's current place. It is -1 if the row is
                            // no longer in the adapter, and acceptOrder checks for that.
                            acceptOrder(mContext, order_code, holder.getAdapterPosition());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

            }
        });
        ((TextView) holder.getView(R.id.order_distance)).setText(order.getDistance() + "km");

    }


    /**
     * Chooses the endpoint by the stored user_type, defaulting to 1. In this class the only caller
     * is the branch for user_type other than 1, so there it posts to the carrier endpoint.
     */
    public void acceptOrder(final Context context, final String id, final int positionId) {
        String order = "";
        int i=(int) SpUtils.get(context, "user_type", 1);
        if (i==1){
            order= "https://api.freight.example/public/index.php/cyapi/v1_1_9/acceptOrder";
        }else {
            order = "https://api.freight.example/public/index.php/cyapi/v1_1_9/carrierAcceptOrder";
        }
        // Longitude and latitude are sent as strings built from the application's default
        // location, alongside the order code.
        PostRequest post = (PostRequest) ((PostRequest) ((PostRequest) OkGo
                .post(order)
                .params("order_code", id))
                .params("lng", "" + MyApplication.getDefaultLocation().getLongitude()))
                .params("lat", "" + MyApplication.getDefaultLocation().getLatitude());
        post.execute(new ApiCallback<List<String>>(context) {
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
                // On success the order details open first, then the accepted row is removed from
                // the list.
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("order_code", id);
                context.startActivity(intent);//打开订单详情页面
                // A position of -1 skips removal, so a row that has already left the adapter does
                // not remove some other item.
                if (positionId != -1) {
                    remove(positionId);
                }

            }
        });
    }

}
