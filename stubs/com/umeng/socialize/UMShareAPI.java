// Stand-in for Umeng Share 6.x/7.x (com.umeng.socialize), not served by any registry: there is no WeChat here, so sign-in is cancelled unless a test set a user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action code Umeng reports for a user-info request. */
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private static Map<String, String> testPlatformInfo;

    private final Handler main = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig;

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** For tests: the user a platform sign-in returns (e.g. "openid"); null makes sign-in cancel. */
    public static void setTestPlatformInfo(Map<String, String> info) {
        testPlatformInfo = info;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    /** onStart now, then onComplete with the test user or onCancel, posted to the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> info = testPlatformInfo;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(info));
                } else {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                }
            }
        });
    }

    /** No platform screen is ever opened here, so no result belongs to this SDK. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
