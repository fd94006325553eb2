// Stand-in for the Baidu Face SDK with its ui module (com.baidu.idl.face.platform), not served by any registry: there is no face engine here, so detection only completes when a test calls FaceSDKManager.completeDetection.
package com.baidu.idl.face.platform.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class VolumeUtils {
    /** The system's (hidden) broadcast for a changed stream volume. */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public interface VolumeCallback {
        void volumeChanged();
    }

    public static BroadcastReceiver registerVolumeReceiver(Context context, final VolumeCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                    callback.volumeChanged();
                }
            }
        };
        IntentFilter filter = new IntentFilter(VOLUME_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    public static void unRegisterVolumeReceiver(Context context, BroadcastReceiver receiver) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
