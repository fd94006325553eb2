/*
 * Callbacks the bind-phone presenter uses to drive the code button, the countdown and the step
 * after binding.
 */
package sybeto.chengyun.ui.login;

import sybeto.chengyun.base.LoadingView;
import sybeto.chengyun.model.DriverLoginModel;

interface BindPhoneView extends LoadingView {
    void updateCodeButton(boolean isEnable, String buttonName, int countdown);  // 更新获取验证码按钮
    void startCountdown();  // 启动倒计时
    void onBindSuccess(DriverLoginModel body);
}
