package sybeto.chengyun.utils;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {

    /**
     * dark gives dark status-bar icons (for a light bar), otherwise light icons, through the
     * standard light-status-bar flag of the decor view.
     */
    public static void setMeizuDarkMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
