// Stand-in for Aliyun number auth, old API (com.mobile.auth.gatewayauth), not served by any registry: there is no SIM or carrier gateway here, so no token is issued unless a test set one.
package com.mobile.auth.gatewayauth.model;

/** The JSON the listeners receive: {"code":..,"msg":..,"token":..}; parsed with fastjson. */
public class TokenRet {
    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
