/*
 * Shows a short toast through the application context, posting it to the main thread's Handler
 * when called from another thread; a null context or an empty message shows nothing.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; callable from any thread (network callbacks convert answers off the main
 * thread). An empty message shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Falls back to the given context when getApplicationContext returns null.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread the toast appears later, after this method has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }
}
