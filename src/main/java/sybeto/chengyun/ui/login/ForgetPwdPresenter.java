/*
 * Sends the requests behind password recovery and runs the send-code button's countdown. Asking
 * for a code posts the phone number and a numeric type, then calls onCodeSent; unlike the
 * bind-phone presenter, it leaves starting the countdown to the view. The countdown is the same
 * one-tick-per-second chain, which the view keeps re-arming until the count wraps to 60. Setting
 * the payment password sends both entries hashed, along with the phone and code, and reports
 * success through onPasswordSet.
 */
package sybeto.chengyun.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.Md5Utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import sybeto.chengyun.base.BasePresenter;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdView> {

	// 倒计时时间（秒）
	public int countdown = 0;

	public ForgetPwdPresenter(ForgetPwdView view) {
		super(view);
	}

	/**
	 * 发起倒计时
	 *
	 * @param second 倒计时时间（秒）
	 */
	public void startCountdown(int second) {
		countdown = second;
		// Schedules one tick per call on the calling thread's Looper; a count started at 1 goes
		// straight to the reset branch after one second.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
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

	/**
	 * 请求发送验证码
	 */
	public void requestIdentifyCode(Context context, String phoneNum, int type) {
		OkGo.<List<String>>post("https://app.example/public/index.php/cyapi/v1_1_9/getIdentify")
				.tag(context)
				.params("mobile", phoneNum)
				.params("type", "" + type)
				.execute(new ApiCallback<List<String>>(context) {
					@Override
					public void onSuccess(Response<List<String>> response) {
						view.onCodeSent();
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

	public void resetPassword(Context context, String phoneNum, String identifyCode, String passwordConfirmation) {
		
	}

	public void showLoading(Activity context, String phoneNum) {
		view.showLoading();
	}

	public void showLoading2(Context context, String phoneNum, String code, String password) {
		view.showLoading();
	}

	/**
	 * 设置支付密码
	 *
	 * @param context
	 * @param phoneNum
	 * @param identifyCode
	 * @param paymentPassword
	 * @param rePaymentPassword
	 */
	public void setPaymentPassword(Context context, String phoneNum, String identifyCode, String paymentPassword, String rePaymentPassword) {
		OkGo.<List<String>>post("https://app.example/public/index.php/cyapi/v1_1_9/setPaymentPassword")
				.params("pay_password", Md5Utils.md5(paymentPassword))
				.params("pay_passwordAgain", Md5Utils.md5(rePaymentPassword))
				.params("mobile", phoneNum)
				.params("identify", identifyCode)
				.execute(new ApiCallback<List<String>>(context) {
					@Override
					public void onSuccess(Response<List<String>> response) {
						view.onPasswordSet();
					}

					@Override
					public void onStart(Request<List<String>, ? extends Request> request) {
						super.onStart(request);
						view.showLoading();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						view.hideLoading();
					}
				});
	}
}
