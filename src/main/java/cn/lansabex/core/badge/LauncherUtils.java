package cn.lansabex.core.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class LauncherUtils {

    /**
     * The class name of this app's launcher activity, or null when the app has none.
     */
    public static String getLauncherClassName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return info.activityInfo.name;
    }
}
