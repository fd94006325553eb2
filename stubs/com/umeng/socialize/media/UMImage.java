// Stand-in for Umeng Share 6.x/7.x (com.umeng.socialize), not served by any registry: an image to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Context context;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
