// Stand-in for LogUtils (com.apkfuns.logutils), not served by any registry: logs to android.util.Log under the caller's class name.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    /**
     * This prints only String.valueOf of the object, while the library lays out collections, maps
     * and arrays element by element and adds the calling method and line.
     */
    public static void d(Object msg) {
        Log.d(tag(), String.valueOf(msg));
    }

    public static void d(String format, Object... args) {
        Log.d(tag(), format(format, args));
    }

    public static void i(Object msg) {
        Log.i(tag(), String.valueOf(msg));
    }

    public static void i(String format, Object... args) {
        Log.i(tag(), format(format, args));
    }

    public static void e(Object msg) {
        Log.e(tag(), String.valueOf(msg));
    }

    public static void e(String format, Object... args) {
        Log.e(tag(), format(format, args));
    }

    /** Formats with String.format when there are args; a format error logs the parts as they are. */
    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) return String.valueOf(format);
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(String.valueOf(format));
            for (Object arg : args) sb.append(' ').append(arg);
            return sb.toString();
        }
    }

    private static String tag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            if (!element.getClassName().equals(LogUtils.class.getName())) {
                String name = element.getClassName();
                name = name.substring(name.lastIndexOf('.') + 1);
                int inner = name.indexOf('$');
                return inner > 0 ? name.substring(0, inner) : name;
            }
        }
        return "LogUtils";
    }
}
