/*
 * Reads push alerts aloud. Each start command takes the "alert" extra, adds a prefix and hands it
 * to speakAlert, which does nothing unless the open_read preference is true. Every alert gets its
 * own BaiDuTtsHelper, and the static isIdle flag is set back to true when speech finishes.
 */
package sybeto.chengyun.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.lansabex.core.utils.SpUtils;

public class MyService extends Service {
    private Context context;
    public static boolean isIdle = true;
    BaiDuTtsHelper ttsHelper;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        if (intent != null) {
            String alert = intent.getStringExtra("alert");
            Log.i("alert", "onStartCommand: --->>" + alert);
            speakAlert(context,"启航通提示:"+alert);
        }
        // START_STICKY asks the system to recreate the service after it is killed. Such restarts
        // deliver a null intent, which the check above skips.
        return START_STICKY;
    }

    public void speakAlert(Context context,String str) {
        if (!(boolean) SpUtils.get(context, "open_read", false)) {
            return;
        }
        final BaiDuTtsHelper helper = new BaiDuTtsHelper(context, str);
        ttsHelper = helper;
        ttsHelper.setProgress(new BaiDuTtsHelper.SpeakCallback() {
            @Override
            public void onSynthesizeFinished() {
            }

            @Override
            public void onSpeechFinished() {
                // The engine is shared, so only the latest alert's finish stops it.
                if (ttsHelper != helper) {
                    return;
                }
                isIdle = true;
                helper.stop();
            }
        });
        ttsHelper.initTTs();
        ttsHelper.speak();
    }
}
