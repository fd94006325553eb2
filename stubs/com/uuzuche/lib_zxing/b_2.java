// Stand-in for lib_zxing 1.0.x (com.uuzuche.lib_zxing), not served by any registry: display sizes (class name as the obfuscated build spells it).
package com.uuzuche.lib_zxing;

import android.content.res.Resources;

public class b_2 {
    /** Screen width in pixels. */
    public static int a = Resources.getSystem().getDisplayMetrics().widthPixels;
}
