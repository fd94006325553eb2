/*
 * Login screen fragment that lets a user sign in by SMS code, by password, through WeChat
 * authorization, or through carrier one-key login, which is also tried automatically as soon as
 * the views are set up. Every successful path posts to the backend and sends the resulting
 * DriverLoginModel through onAccountVerified to the LoginListener. initViews wires all the
 * widgets, records the chosen role under "user_type" with SpUtils, and starts a background thread
 * that fills registrationId from JPush; each login request reads that field when it is sent. The
 * ForgetPwdPresenter from createPresenter sends SMS codes and runs the resend countdown, calling
 * back into this fragment's ForgetPwdView methods.
 */
package sybeto.chengyun.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.Md5Utils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseFragment;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.DriverLoginModel;
import sybeto.chengyun.ui.setting.WebActivity2;
import sybeto.chengyun.utils.OneKeyLoginHelper;

/**
 * Implements ForgetPwdView so the presenter built in tryLoadData can report code sending,
 * countdown ticks and login results back to this fragment.
 */
public class FragmentLogin extends BaseFragment implements ForgetPwdView{

    private LinearLayout pwdLoginLayout;
    private LinearLayout codeLoginLayout;
    private EditText codeInput;
    private EditText pwdInput;
    private ImageView pwdVisibleToggle;
    private TextView getCodeButton;
    private EditText phoneInput;
    private Button normalLoginButton;
    private ImageView wxLoginButton;
    /**
     * Set through setListener. onCodeVerified and onAccountVerified call it without a null check,
     * so it must be set before any code or login result arrives.
     */
    private LoginListener listener;
    /**
     * Tracks whether the password field currently shows plain text. It is flipped only by the
     * eye-icon click handler.
     */
    private boolean pwdVisible = false;
    /**
     * Starts false, so the SMS-code layout is the default. The login click reads it to choose
     * which fields to validate and which endpoint to call.
     */
    private boolean pwdLoginMode = false;
    /**
     * Recomputed on every login click from pwdLoginMode just before the request is built, so its
     * value from an earlier click is never reused.
     */
    String loginUrl;
    /**
     * Starts empty and is filled by the polling thread started at the end of initViews. The
     * builders read it when each request is made, so a request sent before JPush returns an ID
     * carries the empty string.
     */
    private String registrationId = "";
    /**
     * Loop flag for the registration-ID thread. It is cleared once a non-empty ID has been stored,
     * which ends the loop.
     */
    private boolean ok = true;
    /**
     * Role string taken from the "key" argument that newInstance stores. initViews uses it to
     * choose the initial tab and user_type.
     */
    String login_checked;


    @Override
    public BasePresenter createPresenter() {
        // Delegates to tryLoadData, so the presenter is always a ForgetPwdPresenter. The casts in
        // the code-button handler, updateCodeButton and onCodeSent depend on this.
        return tryLoadData();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * This field and tv_code_login are annotation-bound rather than looked up with findViewById.
     * initViews dereferences both, so binding must have happened before initViews runs.
     */
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;

    @BindView(R.id.tv_code_login)
    TextView tv_code_login;

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // WeChat authorization disables the button in onStart and re-enables it only on failure or
        // cancel. Resetting it here keeps the button from staying disabled after an authorization
        // that took the user away from the screen.
        hideLoading();
        wxLoginButton.setEnabled(true);
    }

    @Override
    public void initViews() {
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance. Without arguments this throws; with a null title the empty branch below
        // applies.
        login_checked = getArguments().getString("key");

        // The helper must be initialised with the activity before the automatic requestLoginToken
        // call further down and before the one-key button is used.
        OneKeyLoginHelper.getInstance().init(getActivity());
        rootView.findViewById(R.id.rg_identity_login).setVisibility(View.GONE);
        codeLoginLayout = rootView.findViewById(R.id.ll_code_login);
        pwdLoginLayout = rootView.findViewById(R.id.ll_pwd_login);
        pwdVisibleToggle = rootView.findViewById(R.id.img_pwd_visible);
        pwdInput = rootView.findViewById(R.id.et_pwd_login);
        wxLoginButton = rootView.findViewById(R.id.wx_login);
        normalLoginButton = rootView.findViewById(R.id.normal_login);
        getCodeButton = rootView.findViewById(R.id.getcode);
        codeInput = rootView.findViewById(R.id.verification_code);
        phoneInput = rootView.findViewById(R.id.phone_num);
        TextView login_hz = rootView.findViewById(R.id.login_hz);
        // Role selection: an empty or missing key, or "siji", shows the driver indicator and
        // stores user_type 1. Any other string shows the other indicator and stores 2. For
        // example, newInstance(null) gives 1 and newInstance("abc") gives 2.
        if (StringUtils.isEmpty(login_checked)) {
            rootView.findViewById(R.id.indicitor_hz).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.indicitor_sj).setVisibility(View.VISIBLE);
            SpUtils.put(getContext(), "user_type", 1);
        } else {
            if (login_checked.equals("siji")) {
                rootView.findViewById(R.id.indicitor_hz).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.indicitor_sj).setVisibility(View.VISIBLE);
                SpUtils.put(getContext(), "user_type", 1);
            } else {
                rootView.findViewById(R.id.indicitor_hz).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.indicitor_sj).setVisibility(View.INVISIBLE);
                SpUtils.put(getContext(), "user_type", 2);
            }
        }

        normalLoginButton.setText("快速登录");

        // Swaps between masked and plain-text display. Changing the transformation method can move
        // the caret, so setSelection puts it back at the end of the text. The keyboard is hidden
        // only when switching back to masked mode.
        pwdVisibleToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pwdVisible) {
                    pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdInput.setSelection(pwdInput.getText().toString().length());
                    pwdVisible = false;
                    pwdVisibleToggle.setImageResource(R.drawable.icon_pwd_gone);
                    if (AppUtils.isKeyboardShowing(getActivity())) {
                        AppUtils.hideKeyboard(rootView);
                    }
                } else {
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdInput.setSelection(pwdInput.getText().toString().length());
                    pwdVisible = true;
                    pwdVisibleToggle.setImageResource(R.drawable.icon_pwd_visible);
                }
            }
        });
        // Opens the password-reset screen with is_from_login=true and records an analytics event
        // first.
        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "Forgotpassword_clickrate");
                startActivity(new Intent(getActivity(), ForgetPwdActivity.class).putExtra("is_from_login",true));
            }
        });
        // Toggles between code and password login. The label always names the mode the user would
        // switch to, and the forgot-password link is visible only in password mode.
        tv_code_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "Passwordtologin_clickrate");
                pwdLoginMode = !pwdLoginMode;
                if (pwdLoginMode) {
                    tv_code_login.setText("验证码登录");
                    pwdLoginLayout.setVisibility(View.VISIBLE);
                    codeLoginLayout.setVisibility(View.GONE);
                    tvForgetPwd.setVisibility(View.VISIBLE);
                } else {
                    tv_code_login.setText("密码登录");
                    pwdLoginLayout.setVisibility(View.GONE);
                    codeLoginLayout.setVisibility(View.VISIBLE);
                    tvForgetPwd.setVisibility(View.GONE);
                }
            }
        });
        // The carrier tab stores user_type 0, while initViews stores 2 for the same indicator. The
        // code request maps any value other than 1 to 2, so both give the same code type there.
        login_hz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "Thecarrier_clickrate");
                rootView.findViewById(R.id.indicitor_hz).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.indicitor_sj).setVisibility(View.INVISIBLE);
                SpUtils.put(getContext(), "user_type", 0);
            }
        });
        // The driver tab stores user_type 1, the same value initViews uses for the driver
        // indicator.
        rootView.findViewById(R.id.login_sj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "Thedriver_clickrate");
                rootView.findViewById(R.id.indicitor_hz).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.indicitor_sj).setVisibility(View.VISIBLE);
                SpUtils.put(getContext(), "user_type", 1);
            }
        });
//用户协议
        rootView.findViewById(R.id.tv_protocolOwner_login).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Fetches the agreement text with type "1" and passes the raw response body to
                // WebActivity2 as htm_code. The loading indicator is shown in onStart and hidden
                // in onFinish, so it is cleared on both success and error.
                OkGo.<String>get("https://napp.freight.example/public/index.php/cyapi/v1_1_9/getPrivacy").params("type", "1").execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // Errors are left to the default StringCallback handling. onFinish still
                        // runs afterwards and hides the loading indicator.
                        super.onError(response);
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        Intent intent = new Intent(getActivity(), WebActivity2.class);
                        intent.putExtra("htm_code", response.body());
                        intent.putExtra("title", "用户协议");
                        startActivity(intent);
                        LogUtils.e("=============" + response.body());
                    }
                });
            }
        });
        rootView.findViewById(R.id.tv_yinsi).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same flow as the agreement link, but requests type "2" and titles the page as
                // the privacy policy.
                OkGo.<String>get("https://napp.freight.example/public/index.php/cyapi/v1_1_9/getPrivacy").params("type", "2").execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        Intent intent = new Intent(getActivity(), WebActivity2.class);
                        intent.putExtra("htm_code", response.body());
                        intent.putExtra("title", "隐私政策");
                        startActivity(intent);
                        LogUtils.e("=============" + response.body());
                    }
                });
            }
        });

        // 点击发送验证码
        getCodeButton.setOnClickListener(new NoDoubleClickListener(3000) {

            // The 3000 ms interval on this listener ignores repeat taps, so one code request is
            // made per press.
            @Override
            public void onNoDoubleClick(View view) {
                MobclickAgent.onEvent(getActivity(), "Sendverificationcode_clickrate");
                // Checks the phone number before contacting the presenter. The code type comes
                // from user_type: 1 sends 1, and 0 or 2 both send 2. The presenter's countdown
                // then arrives through onCodeSent and updateCodeButton.
                if (StringUtils.isMobileNumber(phoneInput.getText().toString()) == false) {
                    ToastUtils.show(getActivity(), "手机号格式不正确，请修改");
                    return;
                }
                ((ForgetPwdPresenter) presenter).requestIdentifyCode(getActivity(), phoneInput.getText().toString(), ((int) SpUtils.get(getContext(), "user_type", 1)) == 1 ? 1 : 2);

            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    rootView.findViewById(R.id.clear).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.clear).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            phoneInput.setText("");
                        }
                    });
                }
            }
        });

        wxLoginButton.setOnClickListener(new NoDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View view) {
                // Forces WeChat to run authorization whenever user info is requested, so
                // getPlatformInfo goes through the authorization step instead of reusing earlier
                // user info.
                final UMShareAPI umShareAPI = UMShareAPI.get(getActivity());
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                umShareAPI.setShareConfig(config);
                umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                        // The button stays disabled while authorization is in progress. It is
                        // re-enabled on SDK error, on cancel, on a backend error and in onPause,
                        // but not on a successful login.
                        wxLoginButton.setEnabled(false);
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                        // The openid from the WeChat result is saved under "openId" before the
                        // backend call, so it is already stored when the bind-phone screen opens.
                        String openId = data.get("openid");
                        SpUtils.put(getContext(),"openId",openId);
                        // Sends the openid, the current registrationId and device "2". A
                        // successful response goes straight to onAccountVerified.
                        OkGo.<DriverLoginModel>post("https://napp.freight.example/public/index.php/cyapi/v1_1_9/WeChatLogin")
                                .params("openId", openId)
                                .params("registration_id", registrationId)
                                .params("device","2")
                                .execute(new ApiCallback<DriverLoginModel>(getContext()) {

                                    @Override
                                    public void onSuccess(Response<DriverLoginModel> response) {
                                        LogUtils.e("---" + response.body() + "");
                                        onAccountVerified(response.body());
                                    }

                                    @Override
                                    public void onStart(Request<DriverLoginModel, ? extends Request> request) {
                                        super.onStart(request);
                                        showLoading();
                                    }

                                    @Override
                                    public void onError(Response<DriverLoginModel> response) {
                                        super.onError(response);
                                        // The backend answers 606 for an openid it will not log in
                                        // directly. In that case the bind-phone screen is opened,
                                        // and the button is re-enabled in every error case.
                                        if (response.code() ==606){
                                            Intent i = new Intent(getActivity(), BindPhoneActivity.class);
                                            startActivity(i);
                                        }
                                        wxLoginButton.setEnabled(true);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        hideLoading();
                                    }
                                });
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, int action, Throwable error) {
                        wxLoginButton.setEnabled(true);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media, int action) {
                        wxLoginButton.setEnabled(true);
                    }
                });
            }
        });

        // Tries carrier one-key login automatically as soon as the views are set up. The loading
        // indicator stays up until the helper reports either a token or a failure.
        showLoading();
        OneKeyLoginHelper.getInstance().requestLoginToken(new OneKeyLoginHelper.LoginCallback() {
            @Override
            public void onLoginSuccess(String accessToken) {
                hideLoading();
                // Exchanges the carrier access token for a login. onFinish closes the carrier
                // authorization page whether the backend call succeeded or failed.
                OkGo.<DriverLoginModel>post("https://napp.freight.example/public/index.php/cyapi/v1_1_9/QuicklyLogin")
                        .params("accessToken", accessToken)
                        .params("device", "2")
                        .params("registration_id", registrationId)
                        .execute(new ApiCallback<DriverLoginModel>(getContext()) {

                            @Override
                            public void onSuccess(Response<DriverLoginModel> response) {
                                LogUtils.e("---" + response.body() + "");
                                onAccountVerified(response.body());
                            }

                            @Override
                            public void onStart(Request<DriverLoginModel, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onError(Response<DriverLoginModel> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                OneKeyLoginHelper.getInstance().quitAuth();
                            }
                        });
            }

            @Override
            public void onLoginFailure(String errorCode) {
                // A failure of the automatic attempt only clears the loading indicator, leaving
                // the manual login options on screen without showing a message.
                hideLoading();
            }
        });
        //一键登录
        rootView.findViewById(R.id.wx_yijian).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Manual one-key login repeats the automatic flow, but failures are shown to the
                // user as toasts.
                MobclickAgent.onEvent(getActivity(), "Akeytologin_clickrate");
                showLoading();
                OneKeyLoginHelper.getInstance().requestLoginToken(new OneKeyLoginHelper.LoginCallback() {
                    @Override
                    public void onLoginSuccess(String accessToken) {
                        hideLoading();
                        OkGo.<DriverLoginModel>post("https://napp.freight.example/public/index.php/cyapi/v1_1_9/QuicklyLogin")
                                .params("accessToken", accessToken)
                                .params("device", "2")
                                .params("registration_id", registrationId)
                                .execute(new ApiCallback<DriverLoginModel>(getContext()) {

                                    @Override
                                    public void onSuccess(Response<DriverLoginModel> response) {
                                        LogUtils.e("---" + response.body() + "");
                                        onAccountVerified(response.body());
                                    }

                                    @Override
                                    public void onStart(Request<DriverLoginModel, ? extends Request> request) {
                                        super.onStart(request);
                                    }

                                    @Override
                                    public void onError(Response<DriverLoginModel> response) {
                                        super.onError(response);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        OneKeyLoginHelper.getInstance().quitAuth();
                                    }
                                });
                    }

                    @Override
                    public void onLoginFailure(String errorCode) {
                        hideLoading();
                        LogUtils.e("---" + errorCode);
                        // Turns the helper's error codes into user-facing toasts that include the
                        // code. A code not listed here produces no toast, only the log line.
                        if (errorCode.equals("-10001")) {
                            ToastUtils.show(getActivity(), errorCode + "唤起授权页失败，请用其他方式登录");
                        } else if (errorCode.equals("-10002")) {
                            ToastUtils.show(getActivity(), errorCode + "获取运营商配置信息失败，请用其他方式登录");
                        } else if (errorCode.equals("-10003")) {
                            ToastUtils.show(getActivity(), errorCode + "手机终端不安全，请用其他方式登录");
                        } else if (errorCode.equals("-10004")) {
                            ToastUtils.show(getActivity(), errorCode + "read phone state 权限未赋予，请获取权限后重试");
                        } else if (errorCode.equals("-10005")) {
                            ToastUtils.show(getActivity(), errorCode + "SIM 卡无法检测，请检查 SIM 卡后重试");
                        } else if (errorCode.equals("-10006")) {
                            ToastUtils.show(getActivity(), errorCode + "移动网络未开启，请开启移动网络后重试");
                        } else if (errorCode.equals("-10007")) {
                            ToastUtils.show(getActivity(), errorCode + "无法判运营商，请用其他方式登录");
                        } else if (errorCode.equals("-10008")) {
                            ToastUtils.show(getActivity(), errorCode + "未知异常，请用其他方式登录");
                        } else if (errorCode.equals("200022")) {
                            ToastUtils.show(getActivity(), errorCode + "获得的手机授权码失败，请开启移动网络后重试");
                        } else if (errorCode.equals("200022")) {
                            ToastUtils.show(getActivity(), errorCode + "一键登录失败，请使用其他方式登录");
                        }
                    }
                });
            }
        });
        //登录
        normalLoginButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The analytics event is recorded before any validation, so it counts taps even
                // when validation later rejects them.
                if (((int) SpUtils.get(getActivity(), "user_type", 1)) == 1) {
                    MobclickAgent.onEvent(getActivity(), "home_clickrate");
                } else {
                    MobclickAgent.onEvent(getActivity(), "home_clickrate");
                }
                // The phone number is only checked for being non-empty here, unlike the stricter
                // mobile-number check before sending a code.
                if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                    ToastUtils.show(getActivity(), "请输入手机号");
                    return;
                }
                if (pwdLoginMode) {
                    if (StringUtils.isEmpty(pwdInput.getText().toString())) {
                        ToastUtils.show(getActivity(), "请输入密码");
                        return;
                    }
                    // The password must be 6 to 20 characters and may not be all digits or all
                    // letters. For example, "abc12" fails on length, "123456" fails as all digits,
                    // "abcdef" fails as all letters, and "abc123" passes.
                    if (pwdInput.getText().length() < 6 || pwdInput.getText().length() > 20) {
                        ToastUtils.show(getActivity(), "请输入6-20位登录密码");
                        return;
                    }
                    if (AppUtils.isDigits(pwdInput.getText().toString())) {
                        ToastUtils.show(getActivity(), "登录密码不可以是纯数字");
                        return;
                    }
                    if (AppUtils.isLetters(pwdInput.getText().toString())) {
                        ToastUtils.show(getActivity(), "登录密码不可以是纯字母");
                        return;
                    }
                    loginUrl = "https://napp.freight.example/public/index.php/cyapi/v1_1_9/PwdLogin";
                } else {
                    if (StringUtils.isEmpty(codeInput.getText().toString())) {
                        ToastUtils.show(getActivity(), "验证码不能为空");
                        return;
                    }
                    loginUrl = "https://napp.freight.example/public/index.php/cyapi/v1_1_9/IdentifyLogin";
                }
                LogUtils.e("引导页是否展示过=" + (boolean) SpUtils.get(getActivity(), "index_guide_showed", false));
                // Every field is sent whatever the mode: the code is included in password mode,
                // and the MD5 of the password field, possibly of an empty string, is included in
                // code mode. The request is tagged with the activity so OkGo can cancel it by that
                // tag.
                OkGo.<DriverLoginModel>post(loginUrl)
                        .tag(getActivity())
                        .params("mobile", phoneInput.getText().toString())
                        .params("identify", codeInput.getText().toString())
                        .params("device", "2")
                        .params("password", Md5Utils.md5(pwdInput.getText().toString()))
                        .params("registration_id", registrationId)
                        .execute(new ApiCallback<DriverLoginModel>(getActivity()) {
                            @Override
                            public void onSuccess(Response<DriverLoginModel> response) {
                                // The mobile number is saved only after a successful login, and
                                // after the listener has already received the result.
                                onAccountVerified(response.body());
                                SpUtils.put(getActivity(), "mobile", phoneInput.getText().toString());
                                LogUtils.e("引导页是否展示过=" + (boolean) SpUtils.get(getActivity(), "index_guide_showed", false));
                            }

                            @Override
                            public void onStart(Request<DriverLoginModel, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }

                            @Override
                            public void onError(Response<DriverLoginModel> response) {
                                super.onError(response);
                                // Re-enables the login button after an error. Nothing in this
                                // fragment disables it, so this matters only if ApiCallback
                                // disables it.
                                normalLoginButton.setEnabled(true);
                            }
                        });
            }
        });
        // Polls JPush on a separate thread until it returns a non-empty registration ID, then
        // stores it under "rid" and clears ok to stop. The thread also exits once the fragment has
        // no activity, since getActivity() then returns null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (ok) {
                    Context context = getActivity();
                    if (context==null)return;
                    registrationId = JPushInterface.getRegistrationID(context);
                    if (registrationId.length() != 0) {
                        ok = false;
                        SpUtils.put(context, "rid", registrationId);
                        LogUtils.e("rid===============111>" + registrationId);
                    }
                }
            }
        }).start();
    }

    /**
     * Callback contract for the hosting screen: code verification is reported as a timer tick, and
     * every successful login, from any path, is reported through onLoginResult.
     */
    public interface LoginListener {
        void onCodeTimerTick();

        void onLoginResult(DriverLoginModel result);
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_fragment_login;
    }

    /**
     * The title is stored under "key", the same key initViews reads to decide the role and the
     * initial user_type.
     */
    public static FragmentLogin newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("key", title);
        FragmentLogin ml = new FragmentLogin();
        ml.setArguments(bundle);
        return ml;
    }


    @Override
    protected void loadData2() {

    }

    /**
     * Creates the presenter with this fragment as its view, so presenter callbacks land in the
     * ForgetPwdView methods below.
     */
    public ForgetPwdPresenter tryLoadData() {
        return new ForgetPwdPresenter(this);
    }

    /**
     * Called by the presenter with the button's label and state. A seconds value of 60 only
     * updates the button; any other value restarts the presenter countdown from that value when a
     * presenter exists.
     */
    @Override
    public void updateCodeButton(boolean clickable, String text, int seconds) {
        getCodeButton.setText(text);
        getCodeButton.setClickable(clickable);
        if (seconds != 60) {
            if (presenter != null) {
                ((ForgetPwdPresenter) presenter).startCountdown(seconds);
            }
        }
    }

    @Override
    public void onCodeError() {

    }

    @Override
    public void onPhoneChecked() {

    }

    /**
     * The presenter's code-verified signal is forwarded to the host as a timer tick rather than
     * handled here.
     */
    @Override
    public void onCodeVerified() {
        listener.onCodeTimerTick();
    }

    @Override
    public void onPasswordSet() {
    }

    @Override
    public void onAccountVerified(DriverLoginModel result) {
        listener.onLoginResult(result);
    }

    /**
     * Starts the resend countdown at 60 once the presenter reports that the code was sent. Because
     * the value is 60, updateCodeButton does not restart the countdown.
     */
    @Override
    public void onCodeSent() {
        ((ForgetPwdPresenter)presenter).startCountdown(60);
    }


}
