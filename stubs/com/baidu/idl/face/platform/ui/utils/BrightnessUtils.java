// Stand-in for the Baidu Face SDK with its ui module (com.baidu.idl.face.platform), not served by any registry: there is no face engine here, so detection only completes when a test calls FaceSDKManager.completeDetection.
package com.baidu.idl.face.platform.ui.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/** Brightness on the system's 0..255 scale. */
public class BrightnessUtils {
    private static final int MAX = 255;

    /** Sets this window's brightness, clamped to 0..255; the system setting is left alone. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = Math.max(0, Math.min(MAX, brightness)) / (float) MAX;
        activity.getWindow().setAttributes(attributes);
    }

    /** The system screen brightness; full brightness when the setting is absent. */
    public static int getScreenBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, MAX);
    }
}
