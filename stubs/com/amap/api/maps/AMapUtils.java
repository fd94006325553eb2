// Stand-in for AMap 3D map 6.x (com.amap.api.maps); the served jar draws through a native renderer that cannot run here.
package com.amap.api.maps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.NaviPara;

public final class AMapUtils {
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    private AMapUtils() {
    }

    /**
     * Opens navigation to the target in the AMap app (GCJ-02 coordinates, dev=0). Throws when no
     * target is set or the AMap app is not installed.
     */
    public static void openAMapNavi(NaviPara para, Context context) throws AMapException {
        if (para.getTargetPoint() == null) {
            throw new AMapException("navigation target missing");
        }
        Uri uri = Uri.parse("androidamap://navi?sourceApplication="
                + Uri.encode(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())))
                + "&lat=" + para.getTargetPoint().latitude + "&lon=" + para.getTargetPoint().longitude
                + "&dev=0&style=" + para.getNaviStyle());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(AMAP_PACKAGE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new AMapException("AMap app is not installed");
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
