// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app, alipaysdk-android 15.8.40): the served one contacts Alipay's gateways (mobilegw.alipay.com) and needs the Alipay app; here the user cancels unless a test set an answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** Alipay's status for "the user cancelled". */
    private static final String STATUS_CANCELLED = "6001";

    private static volatile String testResultStatus;
    private static volatile String testResult;

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests: the answer every later authV2 gives, e.g. "9000" and
     * "success=true&result_code=200&auth_code=abc"; a null status restores cancelling.
     */
    public static void setTestResult(String resultStatus, String result) {
        testResultStatus = resultStatus;
        testResult = result;
    }

    /** Answers at once with resultStatus, result and memo, as the SDK does when auth ends. */
    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> answer = new HashMap<>();
        String status = testResultStatus;
        if (status == null) {
            answer.put("resultStatus", STATUS_CANCELLED);
            answer.put("result", "");
            answer.put("memo", "cancelled");
        } else {
            answer.put("resultStatus", status);
            answer.put("result", testResult == null ? "" : testResult);
            answer.put("memo", "");
        }
        return answer;
    }
}
