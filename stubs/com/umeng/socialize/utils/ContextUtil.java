// Stand-in for Umeng Share 6.x/7.x (com.umeng.socialize), not served by any registry: the application context the SDK was started with.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    /** Set by UMShareAPI.get. */
    public static void setContext(Context context) {
        ContextUtil.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The app's package name; null before UMShareAPI.get was first called. */
    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }
}
