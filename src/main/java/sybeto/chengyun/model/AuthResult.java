package sybeto.chengyun.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay auth task: resultStatus and result, with result_code taken out of the
 * '&'-separated result text.
 */
public class AuthResult {
    String resultStatus;
    String result;
    String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (!TextUtils.isEmpty(result)) {
            for (String pair : result.split("&")) {
                if (pair.startsWith("result_code=")) {
                    resultCode = value(pair.substring("result_code=".length()), removeBrackets);
                }
            }
        }
    }

    // Values may come wrapped ("200" or {200}); removeBrackets strips the wrapping pair.
    private static String value(String v, boolean removeBrackets) {
        if (removeBrackets && v.length() >= 2
                && (v.startsWith("\"") && v.endsWith("\"") || v.startsWith("{") && v.endsWith("}"))) {
            return v.substring(1, v.length() - 1);
        }
        return v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }
}
