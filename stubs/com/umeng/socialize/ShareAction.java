// Stand-in for Umeng Share 6.x/7.x (com.umeng.socialize), not served by any registry: there is no WeChat here, so nothing is shared.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** Logs that the share could not happen; no platform app is available. */
    public void share() {
        Log.w("ShareAction", "not shared to " + platform + ": the platform app is not available");
    }
}
