/*
 * Fetches one QR route's detail by posting its id, and passes the parsed model to the view, with
 * the view's loading indicator shown from start to finish of the request. On failure it waits 200
 * ms and then may close the hosting activity, based on the error message or HTTP status. The
 * context is cast to Activity and BaseActivity on those error paths.
 */
package sybeto.chengyun.ui.main.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.SpUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.ZSOrderListModel;

public class QrRouteDetailPresenter extends BasePresenter<QrRouteDetailView> {
    public QrRouteDetailPresenter(QrRouteDetailView view) {
        super(view);
    }

    /**
     * The context serves as the request's context and as the activity that is closed on error;
     * qrRouteId is sent as the "qrRouteId" form parameter.
     */
    public void requestQrRouteDetail(final Context context, final String qrRouteId, final View view) {
        int user_type = (int) SpUtils.get(context, "user_type", 1);
        OkGo.<ZSOrderListModel>post("https://napp.zdhuoyunbao.com/public/index.php/cyapi/v1_1_9/qrRouteDetail")
                .params("qrRouteId", qrRouteId)
                .execute(new ApiCallback<ZSOrderListModel>(context, false) {
                    @Override
                    public void onSuccess(Response<ZSOrderListModel> response) {
                        mView.onQrRouteDetail(response.body());
                    }

                    @Override
                    public void onStart(Request<ZSOrderListModel, ? extends Request> request) {
                        super.onStart(request);
                        mView.showLoading();
                    }

                    @Override
                    public void onError(final Response<ZSOrderListModel> response) {
                        super.onError(response);
                        // The checks run 200 ms after the base error handling.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // String.valueOf turns a null message into "null", which does not
                                // match.
                                if (String.valueOf(response.getException().getMessage()).startsWith("602")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("order_code", qrRouteId);
                                    ((Activity) context).setResult(-1, intent);//code为602时带回order_code并结束页面
                                    ((Activity) context).finish();
                                }
                                // These checks are separate ifs, so more than one can run; for
                                // example, code 503 gives "503", which starts with "50".
                                if (response.code() == 404 || String.valueOf(response.code()).startsWith("50")) {
                                    ((BaseActivity) context).setResult(-1);//当状态码为404或50x时
                                    ((BaseActivity) context).finish();
                                }
                                // Status -1 closes the page without setting a result.
                                if (response.code()==-1){
                                    ((BaseActivity)context).finish();
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Pairs with showLoading in onStart, so the indicator is hidden after
                        // success and after error.
                        mView.hideLoading();
                    }
                });
    }
}
