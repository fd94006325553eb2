// Stand-in for Aliyun number auth, old API (com.mobile.auth.gatewayauth), not served by any registry: there is no SIM or carrier gateway here, so no token is issued unless a test set one.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
