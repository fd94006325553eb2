// Stand-in for the Alipay identity-verify SDK (com.alipay.mobile.android.verify.sdk), not served by any registry: verification needs the Alipay app and its servers, so it is not passed unless a test set an answer.
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
