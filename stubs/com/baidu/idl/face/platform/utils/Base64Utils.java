// Stand-in for the Baidu Face SDK with its ui module (com.baidu.idl.face.platform), not served by any registry: there is no face engine here, so detection only completes when a test calls FaceSDKManager.completeDetection.
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {
    /** flags as in android.util.Base64. */
    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
