// Stand-in for Aliyun number auth, old API (com.mobile.auth.gatewayauth), not served by any registry: there is no SIM or carrier gateway here, so no token is issued unless a test set one.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.model.InitResult;

/**
 * Without a SIM and mobile data there is no carrier gateway: the environment check says one-tap
 * sign-in is unavailable, and preLogin and getLoginToken report failure 600007 (no SIM card) to
 * their listeners on the main thread. A token set by a test is issued instead (code 600000).
 */
public class PhoneNumberAuthHelper {
    private static final String CODE_SUCCESS = "600000";
    private static final String CODE_NO_SIM = "600007";
    private static PhoneNumberAuthHelper instance;
    private static volatile String testLoginToken;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener tokenResultListener;
    private AuthUIConfig authUIConfig;
    private boolean debugMode;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenResultListener = listener;
        return instance;
    }

    /** For tests: the token later requests are granted; null restores "no SIM". */
    public static void setTestLoginToken(String token) {
        testLoginToken = token;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public InitResult checkAuthEnvEnable() {
        return new InitResult(testLoginToken != null);
    }

    public void preLogin(int timeout, final PreLoginResultListener listener) {
        final String token = testLoginToken;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    listener.onTokenSuccess("");
                } else {
                    listener.onTokenFailed("", noSim());
                }
            }
        });
    }

    public void getLoginToken(int timeout) {
        final String token = testLoginToken;
        final TokenResultListener listener = tokenResultListener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    listener.onTokenSuccess(ret(CODE_SUCCESS, "token obtained", token));
                } else {
                    listener.onTokenFailed(noSim());
                }
            }
        });
    }

    /** No sign-in page is ever opened here, so there is nothing to close. */
    public void quitAuthActivity() {
    }

    private static String noSim() {
        return ret(CODE_NO_SIM, "no SIM card detected", "");
    }

    private static String ret(String code, String msg, String token) {
        JSONObject ret = new JSONObject();
        ret.put("code", code);
        ret.put("msg", msg);
        ret.put("token", token);
        return ret.toJSONString();
    }
}
