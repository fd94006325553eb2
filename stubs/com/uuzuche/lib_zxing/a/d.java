// Stand-in for lib_zxing 1.0.x (com.uuzuche.lib_zxing), not served by any registry: the camera manager's scan frame (names as the obfuscated build spells them).
package com.uuzuche.lib_zxing.a;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class d {
    /** Frame width in pixels; -1 picks the default. */
    public static int a = -1;
    /** Frame height in pixels; -1 picks the default. */
    public static int b = -1;
    /** Frame top margin in pixels; -1 centres the frame vertically. */
    public static int c = -1;

    private static d instance;

    public static synchronized d a() {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    /** The scan frame in screen coordinates, centred horizontally. */
    public Rect e() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int width = a > 0 ? a : screenWidth / 2;
        int height = b > 0 ? b : width;
        int left = (screenWidth - width) / 2;
        int top = c != -1 ? c : (screenHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
