// Stand-in for the Alipay identity-verify SDK's FileUtil (com.alipay.mobile.security.bio.utils), not served by any registry.
package com.alipay.mobile.security.bio.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /** Writes the bitmap to the file as a JPEG (quality 100); false when it could not be written. */
    public static boolean bitmap2File(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
