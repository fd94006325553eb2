/*
 * Callbacks for the password-recovery screen: loading state, the send-code button, and each step's
 * outcome, from sending the code to setting the password.
 */
package sybeto.chengyun.ui.login;

import sybeto.chengyun.base.LoadingView;
import sybeto.chengyun.model.DriverLoginModel;

public interface ForgetPwdView extends LoadingView {
	void updateCodeButton(boolean isEnable, String buttonName, int countdown);  // 更新获取验证码按钮
	void onCodeSent();  // 已发送验证码
	void onPhoneChecked();  // 手机号已检查
	void onCodeError();
	void onPasswordSet();  // 密码已设置
	void onAccountVerified(DriverLoginModel body);  // 帐号已验证
	void onCodeVerified();  // 验证码已验证
}
