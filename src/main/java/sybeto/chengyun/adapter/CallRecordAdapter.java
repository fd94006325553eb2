/*
 * Binds each call-record model into a list row built from the item_record_iten layout.
 * BaseQuickAdapter calls convert for each row it shows, and convert hands the work to bindItem.
 * bindItem fills in the logo, cities, pickup time, acceptance label, call time and company name.
 * It also attaches a debounced handler to the phone button. A tap opens the dialer with the
 * record's mobile number, then posts the order code through OkGo, whose success callback does
 * nothing.
 */
package sybeto.chengyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.model.CallRecordModel;

public class CallRecordAdapter extends BaseQuickAdapter<CallRecordModel, BaseViewHolder> {

    /**
     * Returned by getHint; this class assigns it only at initialisation.
     */
    private String hint = "";

    public String getHint() {
        return hint;
    }

    /**
     * The context argument is not stored; the rows use the base adapter's mContext field instead.
     */
    public CallRecordAdapter(Context context, @Nullable List<CallRecordModel> data) {
        super(R.layout.item_record_iten, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallRecordModel item) {
        bindItem(helper, item);
    }

    /**
     * Runs on every bind, including when a recycled holder is reused for another record, so each
     * listener and text here replaces what the previous record left on the row.
     */
    protected void bindItem(BaseViewHolder holder, final CallRecordModel model) {

        //打电话

        holder.getView(R.id.callphone).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and leaves placing
                // the call to the user.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL);
                Uri data = Uri.parse("" + model.getMobile());
                intent.setData(data);
                mContext.startActivity(intent);
                // The post is sent right after the dialer starts, whether or not the user goes on
                // to dial; the overridden callbacks other than onSuccess only forward to
                // ApiCallback.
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
        //设置logo
        ImageLoader.load(mContext, model.getAvatar(), (ImageView) holder.getView(R.id.logo));
        //出发城市
        ((TextView) holder.getView(R.id.start_city)).setText(model.getSend_add());
        //取货时间
        TextView tv = holder.getView(R.id.quhuoshijian);
        // An empty send time explicitly writes blank text, so a recycled row does not keep the
        // previous record's pickup time.
        if (!StringUtils.isEmpty(model.getSend_time())) {
            tv.setText("" + StringUtils.formatTime(model.getSend_time()));
        } else {
            tv.setText("");
        }

        //目的地城市
        ((TextView) holder.getView(R.id.end_city)).setText(model.getEnd_add());
        //接单状态
        final TextView is_jd = holder.getView(R.id.is_jd);

        if (model.getIs_accept().equals("1")) {

            is_jd.setText("");
        } else {
            is_jd.setText("");
        }
        //通话时间
        ((TextView) holder.getView(R.id.call_time)).setText("" + StringUtils.formatTime(model.getUpdate_time()));
        //公司名字
        ((TextView) holder.getView(R.id.c_name)).setText(model.getEnterprise_name());

    }


}
