/*
 * Handles JPush broadcasts for notifications that are received and notifications that are opened.
 * For a received one, it picks the screen a tap should open from the saved login token and the
 * push_type in the extra JSON, and it may open an order screen straight away. It then rebroadcasts
 * the alert and extra through dispatchMessage and posts its own notification through
 * showNotification. For an opened one, it starts the chosen screen at once. Shared state lives in
 * preferences (token, go_detail, gonggao_cout) and in the static notificationHandled flag.
 */
package sybeto.chengyun.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.SpUtils;

import com.apkfuns.logutils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

import sybeto.chengyun.R;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.ui.login.LoginSiJiActivity;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity2;
import sybeto.chengyun.ui.newtype.EntInviteListActivity;

public class MyPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Several inputs make the rest throw: a null bundle, an extra that is not JSON, or an
        // extra without push_type. The catch below then ends handling, so no notification is
        // posted.
        try {
            int notificationId;
            // Set to 10 for push_type "10", 40 for push_type "40" and otherwise left at -1. Passed
            // to showNotification as type.
            int order = -1;
            Intent intent_jpush;
            Bundle bundle = intent.getExtras();
            LogUtils.e("Receive==" + intent.getAction());
            Log.d(TAG, "[MyReceiver] " + intent.getAction());

            if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // This id is reused as the id of the notification posted below, so a later push
                // with the same id replaces it.
                notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

                notificationHandled = true;
                // Without a saved token, a tap leads to the login screen and order stays -1. The
                // extra is still parsed below, so a bad extra aborts here too.
                if (StringUtils.isEmpty((String) SpUtils.get(context, "token", ""))) {
                    intent_jpush = new Intent(context, LoginSiJiActivity.class);
                    intent_jpush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    notificationHandled = true;
                    String extra = bundle.getString("cn.jpush.android.EXTRA");
                    LogUtils.d("extra___>" + extra);
                    JSONObject json_extra = new JSONObject(extra);
                    if (json_extra.getString("push_type").equals("10")) {
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // If no task is returned, the name is empty. It then never matches
                        // OrderDetailsActivity, and the else branch runs.
                        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                        String activityName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
                        // With go_detail set, the order screen opens immediately on receipt and is
                        // also the tap target.
                        if ((Boolean) SpUtils.get(context, "go_detail", false)) {
                            // When OrderDetailsActivity is already on top and the app is in the
                            // foreground, the second activity class with only NEW_TASK opens a
                            // fresh screen above it. CLEAR_TOP would instead return to the
                            // existing OrderDetailsActivity.
                            if (activityName.equals(OrderDetailsActivity.class.getName()) && MyApplication.isInForeground) {
                                //在最前端了
                                intent_jpush = new Intent(context, OrderDetailsActivity2.class);
                                intent_jpush.putExtra("order_code", json_extra.optString("order_code"));
                                intent_jpush.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else {
                                intent_jpush = new Intent(context, OrderDetailsActivity.class);
                                intent_jpush.putExtra("order_code", json_extra.optString("order_code"));
                                intent_jpush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            context.startActivity(intent_jpush);
                        } else {
                            // Without go_detail, nothing opens now; the order screen is only the
                            // tap target.
                            intent_jpush = new Intent(context, OrderDetailsActivity.class);
                            intent_jpush.putExtra("order_code", json_extra.optString("order_code"));
                            intent_jpush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        // Marks an order push; in showNotification it counts as not 40, so it
                        // zeroes the Xiaomi count.
                        order = 10;
                    } else if (json_extra.getString("push_type").equals("40")) {
                        // An invite push. Order 40 makes showNotification raise the launcher badge
                        // count.
                        intent_jpush = new Intent(context, EntInviteListActivity.class);
                        intent_jpush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        order = 40;
                    } else {
                        // Any other push_type taps through to the main screen, with order left at
                        // -1.
                        intent_jpush = new Intent(context, MainSijiActivity.class);
                        intent_jpush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                }
                // 应用内消息
                String json = bundle.getString("cn.jpush.android.EXTRA");
                // Runs before the notification is built, so its broadcast and service start happen
                // even if posting fails later.
                dispatchMessage(context, bundle);
                // 接收到推送的附加参数
                JSONObject jo = new JSONObject(json);
                String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                LogUtils.e("push_title" + title);

                // The body is the extra's message field (empty when absent), not the JPush alert.
                // The title comes from the JPush notification title.
                showNotification(context, jo.optString("message"), title, notificationId, intent_jpush, order);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

                // Opening repeats the token check, but here the activity starts at once rather
                // than through a PendingIntent.
                if (StringUtils.isEmpty((String) SpUtils.get(context, "token", ""))) {
                    intent_jpush = new Intent(context, LoginSiJiActivity.class);
                    intent_jpush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent_jpush);
                } else {

                    notificationHandled = true;
                    String extra = bundle.getString("cn.jpush.android.EXTRA");
                    LogUtils.d("extra___>" + extra);
                    JSONObject json_extra = new JSONObject(extra);
                    // Only type 10 gets its own screen on open; 40 and every other type go to the
                    // main screen. In the received branch, by contrast, 40 leads to the invite
                    // list.
                    if (json_extra.getString("push_type").equals("10")) {
                        intent_jpush = new Intent(context, OrderDetailsActivity.class);
                        intent_jpush.putExtra("order_code", json_extra.optString("order_code"));
                        intent_jpush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent_jpush);
                    } else {
                        intent_jpush = new Intent(context, MainSijiActivity.class);
                        intent_jpush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent_jpush);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the alert and the raw extra in an app-defined broadcast to whoever listens for that
     * action. When the alert is not empty, it also starts MyService with it.
     */
    private void dispatchMessage(Context context, Bundle bundle) {
        Intent msgIntent = new Intent("sybeto.chengyun.MESSAGE_RECEIVED_ACTION");
        String alert = bundle.getString("cn.jpush.android.ALERT");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        LogUtils.e("alert===" + alert);
        LogUtils.e("extra===" + extra);
        msgIntent.putExtra("extra", extra);
        msgIntent.putExtra("alert", alert);
        context.sendBroadcast(msgIntent);
        if (!TextUtils.isEmpty(alert)) {
            Intent intent = new Intent();
            intent.setClass(context, MyService.class);
            intent.putExtra("alert", alert);
            // startService can throw IllegalStateException when the app may not start services
            // from the background. Catching it keeps the already-sent broadcast in effect.
            try {
                context.startService(intent);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only ever set to true. onReceive sets it for received notifications, and for opened ones
     * from a logged-in user.
     */
    public static boolean notificationHandled = false;

    /**
     * requestCode serves as the notification id, and type is the order code from onReceive. API 26
     * and later take the channel path; older versions build through NotificationCompat without a
     * channel.
     */
    private void showNotification(Context context, String message, String title, int requestCode, Intent intent, int type) {
        if (Build.VERSION.SDK_INT >= 26) {

            String channelName = "通知";
            String channelid = "2";
            NotificationChannel channel = new NotificationChannel(channelid, channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists keeps that channel's user-changed
            // settings, so doing it on every notification does not reset them.
            manager.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(context, channelid);
            builder.setContentText(message);
            builder.setContentTitle(title);
            builder.setChannelId(channelid);
            //设置通知显示时间。设置为true，会显示通知创建的时间，false 则不显示。
            builder.setShowWhen(true);
            //设置通知的开始时间（千分之一秒）
            builder.setWhen(System.currentTimeMillis());
            // A time-based request code gives each notification its own PendingIntent, so one
            // push's order_code is not overwritten by the next. FLAG_UPDATE_CURRENT only matters
            // when two codes collide.
            PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            builder.setLargeIcon(Icon.createWithResource(context, R.mipmap.ic_lancher_mi_driver));
            builder.setSmallIcon(Icon.createWithResource(context, R.mipmap.ic_lancher_mi_driver));
            builder.setChronometerCountDown(true);
            builder.setOngoing(false);
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());

            Notification build = builder.build();

            Field field = null;
            // The badge count is kept in preferences across pushes and starts at 0 when never
            // saved.
            int count = (Integer) SpUtils.get(context, "gonggao_cout", 0);
            // On Huawei, only type 40 increases, saves and shows the count: a stored 3 becomes 4.
            // Other types leave both the badge and the stored count unchanged.
            if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
                if (type == 40) {
                    count++;
                    SpUtils.put(context, "gonggao_cout", count);
                    AppUtils.setBadgeNumber(count, context);
                }
            } else if (Build.BRAND.equalsIgnoreCase("XIAOMI")) {
                try {
                    field = build.getClass().getDeclaredField("extraNotification");
                    Object extraNotification = field.get(build);
                    Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                    if (type == 40) {
                        method.invoke(extraNotification, count);
                    } else {
                        method.invoke(extraNotification, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            manager.notify(requestCode, build);
        } else {
            // Same content, tap intent and badge handling as above, but with no channel, timestamp
            // or ongoing settings.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_lancher_mi_driver));
            builder.setSmallIcon(R.mipmap.ic_lancher_mi_driver);
            builder.setContentIntent(contentIntent);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setAutoCancel(true);
            Notification build = builder.build();

            Field field = null;
            int count = (Integer) SpUtils.get(context, "gonggao_cout", 0);
            if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
                if (type == 40) {
                    count++;
                    SpUtils.put(context, "gonggao_cout", count);
                    AppUtils.setBadgeNumber(count, context);
                }
            } else if (Build.BRAND.equalsIgnoreCase("XIAOMI")) {
                try {
                    field = build.getClass().getDeclaredField("extraNotification");
                    Object extraNotification = field.get(build);
                    Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                    if (type == 40) {
                        method.invoke(extraNotification, count);
                    } else {
                        method.invoke(extraNotification, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            manager.notify(requestCode, build);
        }
    }
}
