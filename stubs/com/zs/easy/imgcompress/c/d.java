// Stand-in for EasyImgCompress (com.zs.easy.imgcompress), not served by any registry: bitmap file helper (names as the obfuscated build spells them).
package com.zs.easy.imgcompress.c;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class d {
    /** Saves the bitmap as a full-quality JPEG at path; returns false when it could not be written. */
    public static boolean a(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
