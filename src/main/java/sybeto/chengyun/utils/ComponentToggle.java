/*
 * Enables exactly one of two components of this app and disables the other. The components are
 * named by the class names aliasFirst and aliasSecond and resolved against the context's package.
 * DONT_KILL_APP asks the package manager not to stop the running process when a state changes.
 */
package sybeto.chengyun.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.apkfuns.logutils.LogUtils;

public class ComponentToggle {

    public static final String aliasFirst = "";
    public static final String aliasSecond = "";

    /**
     * With switchIcon true, aliasSecond ends up enabled and aliasFirst disabled; with false it is
     * the reverse. Each call sets explicit states instead of toggling, so repeating a call with
     * the same flag leaves the same result.
     */
    public static void setLauncherIconEnabled(Context context, boolean switchIcon) {
        PackageManager packageManager = context.getPackageManager();

        if (switchIcon) {
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, aliasFirst),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, aliasSecond),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } else {
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, aliasFirst),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, aliasSecond),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }

        LogUtils.e("");
    }

}
