/*
 * Drives the phone-binding screen. One request asks the server to text a verification code and, on
 * success, tells the view to start the countdown. Another posts the phone, code, saved open ID and
 * device details, and hands the returned login model to the view. The countdown is a chain of
 * one-second ticks shared with the view: each tick updates the button, and the view re-arms the
 * next tick until the count wraps back to 60.
 */
package sybeto.chengyun.ui.login;

import android.content.Context;
import android.os.Handler;

import cn.lansabex.core.http.ApiCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.DriverLoginModel;

class BindPhonePresenter extends BasePresenter<BindPhoneView> {

  // 倒计时时间（秒）
  public int countdown = 60;

  public BindPhonePresenter(BindPhoneView view){
    super(view);
  }

  /**
   * 发起倒计时
   *
   * @param second 倒计时时间（秒）
   */
  public void startCountdown(int second) {
    countdown = second;
    // The no-argument Handler binds to the calling thread's Looper, so this must be called on a
    // thread that has one, normally the main thread; each call schedules exactly one tick.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Trace from 60: ticks show 59S down to 1S, and the tick after 1S resets to 60 and
        // re-enables the button; because the view only re-arms when the count is not 60, the chain
        // stops there.
        if (countdown == 1) {
          countdown = 60;
          if (view != null) {
            view.updateCodeButton(true, "获取验证码", countdown);
          }
        } else {
          countdown--;
          if (view != null) {
            view.updateCodeButton(false, countdown + "S", countdown);
          }
        }
      }
    }, 1000);
  }


  public void requestIdentifyCode(Context context, String phoneNum) {
    // Tagged with the context so OkGo can cancel it by that tag.
    OkGo.<List<String>>post("https://app.example/public/index.php/cyapi/v1_1_9/getIdentify")
            .tag(context)
            .params("mobile", phoneNum)
            .execute(new ApiCallback<List<String>>(context) {
              @Override
              public void onSuccess(Response<List<String>> response) {
                view.startCountdown();
              }

              @Override
              public void onStart(Request<List<String>, ? extends Request> request) {
                super.onStart(request);
                view.showLoading();
              }

              @Override
              public void onError(Response<List<String>> response) {
                super.onError(response);
              }

              @Override
              public void onFinish() {
                super.onFinish();
                view.hideLoading();
              }
            });
  }
  public void bindPhone(Context context,String phoneNum,String openId,String deviceToken,String deviceType,String code) {
    OkGo.<DriverLoginModel>post("https://app.example/public/index.php/cyapi/v1_1_9/bandMobile")
            .params("openId", openId)
            .params("registration_id", deviceToken)
            .params("device", deviceType)
            .params("vcode",code)
            .params("mobile",phoneNum)
            .execute(new ApiCallback<DriverLoginModel>(context) {
              @Override
              public void onStart(Request<DriverLoginModel, ? extends Request> request) {
                super.onStart(request);
                view.showLoading();
              }

              @Override
              public void onSuccess(Response<DriverLoginModel> response) {
                view.onBindSuccess(response.body());
              }

              @Override
              public void onFinish() {
                super.onFinish();
                view.hideLoading();
              }
            });
  }
}
