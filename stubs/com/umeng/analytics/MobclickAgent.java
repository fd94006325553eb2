// Stand-in for Umeng analytics (com.umeng.analytics, in umsdk:common 9.8.9): the served classes fail JVM bytecode verification (no stack map frames), and reports would go to Umeng's servers; here events are logged and recorded locally.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records what the app reports, in order: "event:<id>", "resume:<context class>",
 * "pause:<context class>", "signIn:<user id>" and "signOff". Nothing is uploaded.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    /** Everything recorded so far, oldest first. */
    public static List<String> getRecorded() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    public static void onResume(Context context) {
        record("resume:" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause:" + context.getClass().getName());
    }

    public static void onProfileSignIn(String userId) {
        record("signIn:" + userId);
    }

    public static void onProfileSignOff() {
        record("signOff");
    }

    private static void record(String entry) {
        RECORDED.add(entry);
        Log.i(TAG, entry);
    }
}
