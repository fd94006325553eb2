/*
 * Logs a message at info level under one fixed tag; a null message logs as "null".
 */
package cn.lansabex.core.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "lansabex";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
