// Stand-in for JPush 3.x (cn.jpush.android), not served by any registry: there is no push server here, so init gives the device a locally made registration id.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import cn.jpush.android.service.JCommonService;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static int notificationId;
    private static volatile String registrationId = "";

    /**
     * Registers the device (JPush's servers are out of reach, so the id is made here) and starts
     * the service the app declares as its JCommonService, where the SDK runs.
     */
    public static void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
                if (JCommonService.class.isAssignableFrom(Class.forName(service.name, false, context.getClassLoader()))) {
                    context.startService(new Intent().setClassName(context, service.name));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // no such service declared: JPush runs without it
        }
    }

    /** The id JPush gave this device; "" until one is set. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /** For tests: the id a registration with JPush would have produced. */
    public static void setRegistrationID(String id) {
        registrationId = id == null ? "" : id;
    }

    /**
     * For tests (no push server here): JPush has received a notification (title, alert, and the
     * extra JSON) and broadcasts it to the app's receivers, as the SDK does. Returns its id.
     */
    public static int deliverNotification(Context context, String title, String alert, String extra) {
        int id = ++notificationId;
        context.sendBroadcast(notification(context, ACTION_NOTIFICATION_RECEIVED, id, title, alert, extra));
        return id;
    }

    /** For tests: the user tapped JPush's notification id; broadcast as the SDK does. */
    public static void openNotification(Context context, int id, String title, String alert, String extra) {
        context.sendBroadcast(notification(context, ACTION_NOTIFICATION_OPENED, id, title, alert, extra));
    }

    private static Intent notification(Context context, String action, int id, String title, String alert, String extra) {
        return new Intent(action)
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_NOTIFICATION_ID, id)
                .putExtra(EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(EXTRA_ALERT, alert)
                .putExtra(EXTRA_EXTRA, extra);
    }
}
