/*
 * Wraps the gateway PhoneNumberAuthHelper for one-tap phone number login, held in a lazily created
 * singleton. init must run first: it stores the context, registers the token listener, applies the
 * auth page UI config and starts a pre-login. requestLoginToken then checks the phone-state
 * permission, stores the caller's LoginCallback and asks for a token. The result arrives later in
 * the listener that init registered, which forwards it to the stored callback. quitAuth closes the
 * auth page.
 */
package sybeto.chengyun.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * 移动一键登录授权辅助类
 */
public class OneKeyLoginHelper {

    private static OneKeyLoginHelper instance = null;

    /**
     * The lazy creation is not synchronized. The instance stays empty until init supplies the
     * context and helper.
     */
    public static OneKeyLoginHelper getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginHelper();
        }
        return instance;
    }

    InitResult initResult;
    PhoneNumberAuthHelper authHelper;
    /**
     * Used for the permission check, RxPermissions and toasts. The pre-login callback casts it to
     * Activity.
     */
    Context context;


    public void quitAuth() {
        if (authHelper != null) {
            authHelper.quitAuthActivity();
        }
    }

    public void init(Context ctx) {
        context = ctx;

        authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                com.apkfuns.logutils.LogUtils.e("token===received");
                TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                // The result JSON is parsed with fastjson. onLoginSuccess gets the token only when
                // parsing yields an object whose code is not "6000". The callback must have been
                // set by requestLoginToken first.
                if (tokenRet != null && !tokenRet.getCode().equals("6000")) {
                    callback.onLoginSuccess(tokenRet.getToken());
                }
            }

            @Override
            public void onTokenFailed(String s) {
                com.apkfuns.logutils.LogUtils.e("token==f=" + s);
                // The auth page is closed before the failure code is reported. The parsed result
                // is used without a null check.
                authHelper.quitAuthActivity();
                TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                callback.onLoginFailure(tokenRet.getCode());
            }
        });

        authHelper.setDebugMode(true);
        AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                .setAppPrivacyOne("用户协议","https://app.example/public/index.php/api/v1_1_9/getPrivacy?type=1")
                .setLogoImgPath("ic_yijianauth_img")
                .setPrivacyState(true)
                .setCheckboxHidden(false)
                .setCheckedImgPath("ic_siji_auth_checked")
                .setUncheckedImgPath("ic_siji_auth_unchecked")
                .setPrivacyBefore("同意")
                .setPrivacyEnd("并授权示例应用获取本机号码")
                .setLogBtnBackgroundPath("jianbian_btn")
                .setLogBtnTextColor(Color.parseColor("#ffffff"))
                //设置返回图标
                .setNavReturnHidden(true)
                .setNavReturnImgPath("ic_back")
                .setNavColor(Color.parseColor("#FFFFFF"))
                .setNavTextColor(Color.parseColor("#ffffff"))
                .setLightColor(true)
                .setAppPrivacyColor(Color.parseColor("#969696"), Color.parseColor("#F78312"))
                .setSwitchAccText("其他方式登录")
                .setNavTextColor(Color.parseColor("#000000"))
                .setNavText("")
                .setNumberSize(18)
                .setNumberColor(Color.parseColor("#969696"))
                .setSwitchAccTextColor(Color.parseColor("#F78312"))
                .setStatusBarColor(Color.parseColor("#ffffff"))
                .setLogoWidth(65)
                .setLogoHeight(57)
                .setLogBtnHeight(38)
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(Color.parseColor("#333333"))
                .setLogoOffsetY(0)
                .setSloganOffsetY(230)
                .setNumFieldOffsetY(120)
                .create();
        authHelper.setAuthUIConfig(authUIConfig);

        // The pre-login only warms up the SDK; neither callback acts on its result.
        authHelper.preLogin(5, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onTokenFailed(String s, String s1) {

            }
        });
    }

    private LoginCallback callback;

    public void requestLoginToken(LoginCallback loginCallback) {

        // Without READ_PHONE_STATE, three permissions are requested through RxPermissions. The
        // subscriber sets initResult when the user answers, and the lines below run without
        // waiting for that answer.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            RxPermissions.getInstance(context).request(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE
            ).subscribe(b -> {
                if (b) {
                    initResult = authHelper.checkAuthEnvEnable();
                } else {
                    initResult = null;
                    Toast.makeText(context, "请允许相关权限", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            initResult = authHelper.checkAuthEnvEnable();
        }

        // The callback must be stored before getLoginToken because the listener from init reads
        // this field. A later call replaces it, so only the latest caller is notified.
        callback = loginCallback;
        if (initResult != null) {
            boolean is4GAuth = initResult.isCan4GAuth();
        }

        // Requires init to have run; otherwise authHelper is null. The token request uses a 5000
        // ms timeout.
        authHelper.getLoginToken(5000);
    }

    void reset() {

    }

    /**
     * Success passes the token, and failure passes the code field parsed from the SDK's result
     * JSON.
     */
    public interface LoginCallback {
        void onLoginSuccess(String token);

        void onLoginFailure(String error);
    }
}
