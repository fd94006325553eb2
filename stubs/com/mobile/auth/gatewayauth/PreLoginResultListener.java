// Stand-in for Aliyun number auth, old API (com.mobile.auth.gatewayauth), not served by any registry: there is no SIM or carrier gateway here, so no token is issued unless a test set one.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
