// Stand-in for the Alipay identity-verify SDK (com.alipay.mobile.android.verify.sdk), not served by any registry: verification needs the Alipay app and its servers, so it is not passed unless a test set an answer.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

public final class ServiceFactory {
    /** The face-verification business code. */
    private static final String BIZ_CODE_FACE = "FACE";
    /** Alipay's status for "the user left the verification". */
    private static final String STATUS_CANCELLED = "6001";

    private static volatile Map<String, String> testResponse;

    private ServiceFactory() {
    }

    /** For tests: the map every later startService answers with, e.g. resultStatus "9000"; null restores the default. */
    public static void setTestResponse(Map<String, String> response) {
        testResponse = response;
    }

    public static IService build() {
        return new Service();
    }

    private static final class Service implements IService {
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public String getBizCode(Context context) {
            return BIZ_CODE_FACE;
        }

        /** Answers on the main thread: the test's map, or resultStatus 6001 (not verified, cancelled). */
        @Override
        public void startService(Activity activity, JSONObject param, final ICallback callback) {
            Map<String, String> set = testResponse;
            final Map<String, String> response = new HashMap<>();
            if (set != null) {
                response.putAll(set);
            } else {
                response.put("resultStatus", STATUS_CANCELLED);
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(response);
                }
            });
        }
    }
}
