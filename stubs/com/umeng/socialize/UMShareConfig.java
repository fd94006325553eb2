// Stand-in for Umeng Share 6.x/7.x (com.umeng.socialize), not served by any registry: share/sign-in settings.
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /** Whether fetching user info always asks for a fresh authorisation. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        needAuthOnGetUserInfo = needAuth;
        return this;
    }
}
