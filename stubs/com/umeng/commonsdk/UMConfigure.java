// Stand-in for Umeng common 9.x (com.umeng.commonsdk): the served classes fail JVM bytecode verification (no stack map frames); analytics is recorded locally, so there is nothing to set up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey;
    private static String channel;

    /** Keeps the app key and channel; null means "read from the manifest" in the SDK. */
    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    /** Starts the SDK after consent; here it keeps the app key and channel as preInit does. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
    }
}
