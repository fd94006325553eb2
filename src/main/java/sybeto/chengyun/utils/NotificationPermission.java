/*
 * Checks whether the app may post notifications by reflectively calling AppOpsManager's
 * checkOpNoThrow with the OP_POST_NOTIFICATION op for this app's uid and package. When that check
 * fails, requestNotificationPermission can show a dialog offering to open system settings. Results
 * go to an optional NotificationPermissionCallback: true when notifications are already enabled,
 * false when the user declines or when no dialog was requested.
 */
package sybeto.chengyun.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermission {
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    //判断通知权限是否开启
    public static boolean isNotificationEnabled(Context context) {
        //低于 android4.4 时直接返回 false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkNotificationEnabled(context);
        } else {
            return false;
        }
    }

    /**
     * Looks up checkOpNoThrow(int, int, String) and the static int field OP_POST_NOTIFICATION by
     * reflection, then compares the op mode for this uid and package with MODE_ALLOWED. Any
     * reflective or invocation exception is caught and falls through to true, so callers then
     * treat notifications as enabled.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean checkNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //权限提示框
    public static void requestNotificationPermission(Activity activity,NotificationPermissionCallback callback ,boolean isJumpSetting) {
        // When notifications are already enabled, the callback gets true and no dialog is shown.
        if(isNotificationEnabled(activity)){
            if(callback!=null){
                callback.onResult(true);
            }
            return;
        }

        if(isJumpSetting){
            AlertDialog.Builder builder=new AlertDialog.Builder(activity);
            builder.setTitle("");
            builder.setMessage("您没有打开通知权限,无法及时获得推送信息,是否开启?");
            builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(callback!=null){
                        callback.onResult(false);
                    }
                }
            });
            // Opens the general settings screen. No callback fires on this path, so the caller
            // learns the new state only by checking again.
            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent=new Intent(Settings.ACTION_SETTINGS);
                    activity.startActivity(intent);
                    dialog.dismiss();
                }
            });
            builder.show();
        }else{
            // Without isJumpSetting, a disabled state is reported as false at once.
            if(callback!=null){
                callback.onResult(false);
            }
        }
    }

    /**
     * Every call site here checks for null, so callers may pass a null callback to skip the
     * result.
     */
    public interface NotificationPermissionCallback{
        void onResult(boolean hasPermission);
    }


}
