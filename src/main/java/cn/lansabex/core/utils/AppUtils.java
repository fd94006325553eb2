/*
 * Static helpers that Android screens call for calendar reminders tied to order codes, JSON-driven
 * action dialogs that post an OkGo request and open a screen, app updates and APK installs, login
 * redirects, device and package queries, and WebView cookie clearing. The calendar methods share a
 * SharedPreferences string under 'order_code' that maps each order code to the event id
 * addCalendarEvent inserted, which removeCalendarEvent later parses. Static state links the rest:
 * activityStack supplies the top activity and the activities to finish, loginRedirected lets only
 * one of logout and showPerfectInfoDialog redirect, and loadingDialog is replaced on each
 * action-dialog confirm.
 */
package cn.lansabex.core.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lansabex.core.R;
import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.view.UpdateDialog;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.Serializable;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class AppUtils {

    /**
     * Shared list of activities. finishAllActivities walks it in index order,
     * finishLastTwoActivities finishes and removes its last two entries, and showUpdateDialog runs
     * on its last entry, so the last element is treated as the topmost activity.
     */
    public static List<Activity> activityStack = new ArrayList<>();
    /**
     * Once true, both logout and the positive button of showPerfectInfoDialog do nothing more.
     * Both of them set it, and no method here sets it back to false, so after one redirect any
     * further redirect is skipped until other code resets it.
     */
    public static boolean loginRedirected = false;
    /**
     * Raised to true on entry to showUpdateDialog, before any UI work is posted; no method here
     * clears it.
     */
    public static boolean isUpdating = false;


    // 插入日历事件
    private static String calendarsUri = "content://com.android.calendar/calendars";

    /**
     * Events table of the calendar provider: addCalendarEvent inserts rows into it, and
     * removeCalendarEvent scans it and deletes a single row by appending the stored id to this
     * URI.
     */
    private static String eventsUri = "content://com.android.calendar/events";

    /**
     * Reminders table; a reminder row pointing at the new event id is inserted here after each
     * event.
     */
    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * These name and account values are written only by createCalendar, which also repeats the
     * account name and type as sync-adapter query parameters; queryCalendarId does not filter on
     * them, so it can return a calendar from any account.
     */
    private static String calendarName = "boohee";
    private static String accountName = "BOOHEE@boohee.com";
    private static String accountType = "com.android.boohee";
    private static String calendarDisplayName = "BOOHEE账户";

    /**
     * 获取日历id
     *
     * @param ctx
     * @return
     */
    private static int getOrCreateCalendarId(Context ctx) {
        // Because queryCalendarId returns the first calendar row of any account, a calendar is
        // created only when the device has none at all. After a successful insert the id is read
        // back through the same query rather than taken from the insert result. The method returns
        // -1 only when the query finds nothing and creation also fails.
        int calId = queryCalendarId(ctx);
        if (calId >= 0) {
            return calId;
        } else {
            long newCalendar = createCalendar(ctx);
            if (newCalendar < 0) {
                return -1;
            } else {
                calId = queryCalendarId(ctx);
                return calId;
            }
        }
    }

    /**
     * 插入一个日历事件
     *
     * @param ctx
     * @param title     标题
     * @param desc      描述
     * @param startTime 开始时间（毫秒）
     * @param aheadDay  提前几天提醒
     */
    public static void addCalendarEvent(Context ctx, String title, String desc, long startTime, int aheadDay, String orderCode) {
        // A null context, or a calendar id of -1 from getOrCreateCalendarId, returns before
        // anything is written to the provider or to preferences.
        if (ctx == null)
            return;
        int calId = getOrCreateCalendarId(ctx);
        if (calId < 0) {
            return;
        }
        // The earlier mappings are read first so that the new entry is appended to them rather
        // than replacing them.
        String orderCodeHistory = (String) SpUtils.get(ctx, "order_code", "");
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(startTime);
        // Passing the value through Calendar leaves the milliseconds unchanged, so mStart equals
        // startTime.
        long mStart = mCalendar.getTime().getTime();
        // The event lasts a fixed 600000 ms, ten minutes: a startTime of 1000000 gives a DTEND of
        // 1600000.
        mCalendar.setTimeInMillis(600000 + mStart);

        long mEnd = mCalendar.getTime().getTime();
        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", desc);
        // calId may be the device's first existing calendar rather than one this class created,
        // because of how queryCalendarId picks it.
        event.put("calendar_id", calId);
        event.put(CalendarContract.Events.DTSTART, mStart);
        event.put(CalendarContract.Events.DTEND, mEnd);
        event.put(CalendarContract.Events.HAS_ALARM, 1);// 设置有闹钟提醒
        // The event zone is fixed here whatever the device default is, while createCalendar gives
        // the calendar itself the device's default zone.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");// 这个是时区，必须有，
        Uri newEvent = ctx.getContentResolver().insert(Uri.parse(eventsUri), event);// 添加事件
        // A null Uri means the provider refused the insert; in that case neither the order mapping
        // nor the reminder is written.
        if (newEvent == null) {
            return;// 添加日历事件失败直接返回
        }
        // 事件提醒的设定
        com.apkfuns.logutils.LogUtils.e("==== ContentUris.parseId(newEvent)====" + ContentUris.parseId(newEvent));
        // 订单编号+日历id
        SpUtils.put(ctx, "order_code", orderCodeHistory + orderCode + "_" + ContentUris.parseId(newEvent) + ",");

        // The saved mapping appends 'orderCode_eventId,' to the history: a history of 'A1_57,'
        // plus order 'B2' and event 58 gives 'A1_57,B2_58,'. removeCalendarEvent splits this back
        // on ',' and '_', so an order code containing either character will not match later. The
        // mapping is saved before the reminder insert, so it stays even if that insert fails.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // MINUTES is the lead time before DTSTART: aheadDay 1 gives 1440, aheadDay 2 gives 2880,
        // and aheadDay 0 alerts at the start itself.
        values.put(CalendarContract.Reminders.MINUTES, aheadDay * 24 * 60);// 提前多长时间提醒

        // METHOD_ALERT requests an on-device alert rather than an email or SMS reminder.
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = ctx.getContentResolver().insert(Uri.parse(remindersUri), values);
        if (uri == null) {
            return;
        }

    }

    /**
     * 删除一个日历事件
     *
     * @param ctx
     * @param code
     */
    public static void removeCalendarEvent(Context ctx, String code) {
        // Looks up the event id that addCalendarEvent saved for code under 'order_code' and
        // deletes that event from the events table; the preference string itself is not changed
        // here.
        if (ctx == null)
            return;
        String s = (String) SpUtils.get(ctx, "order_code", "");
        String calendarId = null;
        // With no ',' in the string, nothing in the expected format was stored, so calendarId
        // stays null. Otherwise the first entry whose part before '_' equals code wins:
        // 'A1_57,B2_58,' with code 'B2' gives '58'.
        if (s.contains(",")) {
            String[] split = s.split(",");
            for (int i = 0; i < split.length; i++) {
                if (split[i].split("_")[0].equals(code)) {
                    calendarId = split[i].split("_")[1];
                    break;
                }
            }
        }
        // An unknown code also leaves calendarId null, so the events table is never queried.
        if (TextUtils.isEmpty(calendarId)) return;

        // All events are queried with no selection and compared one by one against the stored id;
        // Integer.parseInt throws NumberFormatException if the stored id part is not numeric.
        Cursor eventCursor = ctx.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return;
        }
        try {
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();

                while (eventCursor.isAfterLast() == false) {
                    // Calendars._ID is the same '_id' column name that Events uses, so this reads
                    // the event row id.
                    int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));
                    if (Integer.parseInt(calendarId) == id) {
                        com.apkfuns.logutils.LogUtils.e("==== ContentUris.parseId(newEvent)===="+eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID)));

                        // Appending the id targets exactly one event row for the delete.
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                    // 删除事件
                    int rows = ctx.getContentResolver().delete(deleteUri, null, null);

                    // Returning here still runs the finally block, which closes the cursor.
                    if (rows == -1) {
                        return;
                    }
                    }
                    // The loop moves on after a match as well, so every row in the cursor is
                    // visited.
                    eventCursor.moveToNext();
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }

    }

    /**
     * 插入日历
     *
     * @param ctx
     * @return
     */
    private static long createCalendar(Context ctx) {
        // The new calendar's own zone is the device default at the moment it is created.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);

        // VISIBLE and SYNC_EVENTS are set to 1 so the calendar's events are shown and kept on the
        // device.
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // Owner access level gives full control of the calendar, so events can be inserted into
        // it.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // The provider accepts inserts into Calendars only from a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER=true plus an account name and type that must match the
        // ACCOUNT_NAME and ACCOUNT_TYPE values above.
        calendarUri = calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).build();

        Uri result = ctx.getContentResolver().insert(calendarUri, value);
        // A null insert result becomes -1, which getOrCreateCalendarId treats as a failure.
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }

    /**
     * 查询日历
     *
     * @param ctx
     * @return
     */
    private static int queryCalendarId(Context ctx) {
        // Queries every calendar with no selection or sort order and returns the _id of the first
        // row, or -1 when the cursor is null or empty; the finally block closes the cursor on both
        // return paths.
        Cursor userCursor = ctx.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);

        if (userCursor == null) {

            if (userCursor != null) {
                userCursor.close();
            }
            return -1;// 不存在日历帐户，直接返回
        }

        try {
            int count = userCursor.getCount();

            if (count > 0) {
                userCursor.moveToFirst();
                int id = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID)); // 暂时只使用第一个日历id

                return id;
            } else
                return -1;

        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }

    }

    /**
     * Parses time with a SimpleDateFormat built from format in the default locale and time zone,
     * and returns whole epoch seconds, truncated by integer division: an instant at 1500 ms gives
     * 1. Any failure, including a bad pattern, unparseable text or null input, is printed and
     * yields 0, which a caller cannot tell apart from the epoch itself.
     */
    public static long parseDateToSeconds(String time, String format) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(format);
            Date date = df.parse(time);
            return date.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * One loading dialog shared by all three action-dialog methods. Each confirm replaces it, and
     * the request callbacks read this static field, so a callback from an earlier request shows or
     * dismisses whichever dialog was created last.
     */
    private static Dialog loadingDialog;
    private static final int requestCount = 4;

    /**
     * Parses action_Dialog as JSON with the fields type and cid and, on the UI thread of context,
     * turns it into a toast or a confirm dialog whose button starts a request or the dialer.
     * context must be an Activity, since it is cast for runOnUiThread and for
     * startActivityForResult. Text that is not valid JSON is printed and nothing is shown.
     */
    public static void showOrderActionDialog(Context context, final String content, final String action_Dialog) {
        com.apkfuns.logutils.LogUtils.e("===data========" + action_Dialog);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    String btnTextStr = "";
                    final JSONObject data = new JSONObject(action_Dialog);

                    // optString gives '' for a missing key, which matches none of the branches
                    // below.
                    final String type = data.optString("type");
                    final String code = data.optString("cid");


                    // Button label per type: '1' and '2' share one label, '3', '5' and '9' share
                    // another, and '7' has a third. Any other type keeps the empty label but still
                    // opens the dialog, and its confirm then only builds the loading dialog.
                    if (type.equals("1")) {
                        btnTextStr = "去完善";
                    } else if (type.equals("2")) {
                        btnTextStr = "去完善";
                    } else if (type.equals("3")) {
                        btnTextStr = "去签约";
                    } else if (type.equals("5")) {
                        btnTextStr = "去签约";
                    } else if (type.equals("9")) {
                        btnTextStr = "去签约";
                    } else if (type.equals("7")) {
                        btnTextStr = "联系客服";
                    }


                    // Type '4' only shows content as a toast; no dialog is built and no request is
                    // made.
                    if (type.equals("4")) {
                        ToastUtils.show(context, content);
                        return;
                    }


                    // The dialog shows content with a fixed title and cancel text; the cancel
                    // callback does nothing.
                    DialogUtils.showDialog(context, "提示", content, "取消", btnTextStr, new DialogUtils.OnDialogClickListener() {
                        // user_type is read from preferences when confirm is clicked, defaulting
                        // to 1 when unset. A value of 1 selects baseUrlDa and sign type '1'; any
                        // other value selects baseUrlSj and sign type '2'.
                        @Override
                        public void onConfirm() {
//                            处理点击事件
                            int userType = (int) SpUtils.get(context, "user_type", 1);

                            // The dialog is built on each confirm but shown only from a request's
                            // onStart, so for type '7' one is created and never shown.
                            loadingDialog = new Dialog(context);
                            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            loadingDialog.setCanceledOnTouchOutside(false);
                            // Without dimming and with a fully transparent window background, only
                            // the view_loading layout is visible.
                            loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

                            View viewDialog = View.inflate(context, R.layout.view_loading, null);
                            ImageView imageView = (ImageView) viewDialog.findViewById(R.id.loading);
                            // Glide loads the loading image into the layout's ImageView, caching
                            // the source data on disk.
                            com.bumptech.glide.Glide.with(context).load(R.mipmap.loading)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                            loadingDialog.setContentView(viewDialog);
                            // Touches outside do not cancel the dialog, but back still can;
                            // cancelling runs this empty listener and leaves the request running.
                            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            });

                            // Type '1' posts with no parameters to getDriverStatus or
                            // getCarrierStatus, chosen by user type. On success the body is
                            // serialized again with Gson as the 'data2' extra of
                            // FaceAuthStatementActivity, which is started for result with request
                            // code 24.
                            if (type.equals("1")) {

                                String baseUrlDa = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getDriverStatus";
                                String baseUrlSj = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getCarrierStatus";

                                OkGo.<PersonInfoModel>post(userType == 1 ? baseUrlDa : baseUrlSj).execute(new ApiCallback<PersonInfoModel>(context, false) {
                                    @Override
                                    public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                        super.onStart(request);
                                        // onStart shows and onFinish dismisses the shared dialog.
                                        // The null and isShowing checks make a repeated show or
                                        // dismiss do nothing.
                                        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
                                    }

                                    @Override
                                    public void onError(Response<PersonInfoModel> response) {
                                        super.onError(response);
                                    }

                                    @Override
                                    public void onSuccess(Response<PersonInfoModel> response) {
                                        Intent intent = new Intent();
                                        intent.setClassName(context, "sybeto.chengyun.ui.userinfo.FaceAuthStatementActivity");
                                        intent.putExtra("data2", new Gson().toJson(response.body()));
                                        ((Activity) context).startActivityForResult(intent, 24);

                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                                    }
                                });


                            } else if (type.equals("2")) {

                                // Type '2' makes the same status request as '1', but opens
                                // JszInfoActivity with the body.
                                String baseUrlDa = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getDriverStatus";
                                String baseUrlSj = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getCarrierStatus";

                                OkGo.<PersonInfoModel>post(userType == 1 ? baseUrlDa : baseUrlSj).execute(new ApiCallback<PersonInfoModel>(context, false) {
                                    @Override
                                    public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                        super.onStart(request);
                                        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
                                    }

                                    @Override
                                    public void onError(Response<PersonInfoModel> response) {
                                        super.onError(response);
                                    }

                                    @Override
                                    public void onSuccess(Response<PersonInfoModel> response) {
                                        Intent intent = new Intent();

                                        intent.setClassName(context, "sybeto.chengyun.ui.userinfo.JszInfoActivity");
                                        intent.putExtra("data2", new Gson().toJson(response.body()));
                                        ((Activity) context).startActivityForResult(intent, 24);

                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                                    }
                                });


                            } else if (type.equals("3")) {
                                // Type '3' asks getEqbUrl for a signing URL with type '1' or '2'
                                // by user type, then opens SignActivity with it under the 'url'
                                // extra and request code 24.
                                String baseUrl = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getEqbUrl";

                                OkGo.<SignUrl>post(baseUrl)
                                        .params("type", userType == 1 ? "1" : "2")
                                        .execute(new ApiCallback<SignUrl>(context, false) {

                                            @Override
                                            public void onStart(Request<SignUrl, ? extends Request> request) {
                                                super.onStart(request);
                                                if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();


                                            }

                                            @Override
                                            public void onSuccess(Response<SignUrl> response) {
                                                Intent intent = new Intent();
                                                intent.setClassName(context, "sybeto.chengyun.ui.main.sign.SignActivity");
                                                intent.putExtra("url", response.body().url);
                                                ((Activity) context).startActivityForResult(intent, 24);

                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                                            }
                                        });


                            } else if (type.equals("5") || type.equals("9")) {

                                // Types '5' and '9' send the raw type and the cid from the JSON,
                                // so the server receives '5' or '9' rather than the user-type
                                // value.
                                String baseUrl = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getEqbUrl";

                                OkGo.<SignUrl>post(baseUrl)
                                        .params("type", type)
                                        .params("cid", code)
                                        .execute(new ApiCallback<SignUrl>(context, false) {

                                            @Override
                                            public void onStart(Request<SignUrl, ? extends Request> request) {
                                                super.onStart(request);
                                                if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();

                                            }

                                            @Override
                                            public void onSuccess(Response<SignUrl> response) {
                                                Intent intent = new Intent();
                                                intent.setClassName(context, "sybeto.chengyun.ui.main.sign.SignActivity");
                                                intent.putExtra("url", response.body().url);
                                                ((Activity) context).startActivityForResult(intent, 24);

                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();

                                            }
                                        });


                            } else if (type.equals("7")) {
                                // Type '7' opens the dialer with the fixed service number filled
                                // in; ACTION_DIAL does not place the call itself, so no call
                                // permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + "400-123-4567");
                                intent.setData(data);
                                context.startActivity(intent);

                            }



                        }

                        @Override
                        public void onCancel() {
                            //处理取消事件

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Closes the soft keyboard through the window token of v, so v must be attached to a window
     * for it to have any effect; a null InputMethodManager is skipped.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Any gap between the decor view height and the visible frame bottom, beyond the stable bottom
     * inset (the navigation bar, read from M on), counts as the keyboard.
     * Example: a height of 1920 with a visible bottom of 1120 gives 800, so true; a visible bottom
     * of 1920 gives 0, so false.
     */
    public static boolean isKeyboardShowing(Activity activity) {
        int displayHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int softHeight = displayHeight - rect.bottom;
        // getRootWindowInsets is null while the decor view is not attached, and then the whole gap
        // counts, navigation bar included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getWindow().getDecorView().getRootWindowInsets() != null) {
            softHeight -= activity.getWindow().getDecorView().getRootWindowInsets().getStableInsetBottom();
        }
        return softHeight > 0;
    }

    /**
     * True only for one or more ASCII letters: '' and 'abc1' give false, and accented letters give
     * false too. A null s throws.
     */
    public static boolean isLetters(String s) {
        return s.matches("[a-zA-Z]+");
    }

    /**
     * Scans from the last char backwards and fails on the first non-digit. Unlike isLetters, ''
     * gives true. Character.isDigit accepts any Unicode decimal digit, not only 0 to 9.
     */
    public static boolean isDigits(String s) {
        for (int i = s.length(); --i >= 0; ) {
            char chr = s.charAt(i);
            if (!Character.isDigit(chr)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a string meta-data entry from this app's manifest. Returns null for a null context or
     * empty name, when the package lookup fails, when the app has no meta-data, or when the entry
     * is absent or not a string, since Bundle.getString gives null for a value of another type
     * such as an integer.
     */
    public static String getMetaDataString(Context context, String name) {
        if (context == null || StringUtils.isEmpty(name)) {
            return null;
        }

        String value = null;
        ApplicationInfo appInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    value = appInfo.metaData.getString(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Calls finish on each entry of activityStack in index order; the entries stay in the list
     * here.
     */
    public static void finishAllActivities(Context context) {
        for (int i = 0; i < activityStack.size(); i++) {
            activityStack.get(i).finish();
        }
    }

    /**
     * 判断定位服务是否开启
     *
     * @return
     */
    public static boolean isLocationEnabled(Context context) {
        // From API 19, reads the LOCATION_MODE setting and counts any mode other than
        // LOCATION_MODE_OFF as on; a missing setting gives false. Older releases count location as
        // on when the list of allowed providers is not empty.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Does nothing when location is already on. Otherwise it shows a dialog that back or an
     * outside touch cannot close, with a cancel button and a button that opens the location source
     * settings.
     */
    public static void showLocationPermissionDialog(final Context context) {
        if (isLocationEnabled(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("您需要打开定位权限，才可以运输货物,请到设置->定位服务中开启【示例物流】定位服务");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The check runs again at click time, so the settings screen opens only if
                // location is still off.
                if (!isLocationEnabled(context)) {
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Finishes and removes the last two entries of activityStack, the last one first. It needs at
     * least two entries, since with fewer a get(-1) throws IndexOutOfBoundsException.
     */
    public static void finishLastTwoActivities(Context context) {
        activityStack.get(activityStack.size() - 1).finish();
        activityStack.remove(activityStack.size() - 1);
        activityStack.get(activityStack.size() - 1).finish();
        activityStack.remove(activityStack.size() - 1);
    }

    /**
     * 获取版本号
     *
     * @param context 上下文
     * @return 当前应用的版本号
     */
    public static String getVersionName(Context context) {
        String version = getPackageInfo2(context).versionName;

        return version;
    }

    /*
    *  获取应用的名称
    * */
    public static String getAppName(Context context) {
        // Looks up this package's ApplicationInfo without flags and returns the label the package
        // manager resolves for it.
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    public static int getVersionCode(Context context) {
        // showUpdateDialog compares a cached APK's versionCode against this value.
        int versionCode = getPackageInfo2(context).versionCode;

        return versionCode;
    }

    /**
     * Fetches this app's own PackageInfo with GET_CONFIGURATIONS; any exception is printed and
     * null is returned. getVersionName, getVersionCode and installApk all read fields from its
     * result.
     */
    private static PackageInfo getPackageInfo2(Context context) {


        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取手机DeviceID
     *
     * @param context
     * @return
     */
    public static String getDeviceId2(Context context) {
        // A null context gives ''. Otherwise the telephony device id is tried, and an empty result
        // from it falls back to the address from getWifiMacAddress.
        String deviceId = "";
        if (context == null) {
            return "";
        }
        // From M on, getDeviceId() is tried first, and slot 0 through getDeviceId(0) only when it
        // returns null or ''. Any exception, such as one for a missing phone-state permission, is
        // printed and leaves deviceId as ''.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                if (telephonyManager.getDeviceId() != null && !telephonyManager.getDeviceId().equals("")) {

//获取 当前运行程序的设备号
                    deviceId = telephonyManager.getDeviceId();
                } else {

                    deviceId = telephonyManager.getDeviceId(0);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Before M the call is not wrapped in try, so an exception here reaches the caller.
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }

        // An empty result from either branch falls back to the wlan0 hardware address.
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = getWifiMacAddress();
        }
        return deviceId;
    }

      /*
    * 当没有取到手机DeviceID，采用WiFi MAC地址
    * */

    private static String getWifiMacAddress() {
        // Walks the network interfaces for the one named wlan0, ignoring case, and formats its
        // hardware address as colon-separated upper-case hex. A wlan0 with no address gives ''; no
        // wlan0 at all, or an exception, gives the fixed string returned at the end.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // Each byte is written as two hex digits and a ':', with negative bytes printed
                // unsigned: bytes 0x0A and -1 give '0A:FF:', and removing the trailing colon
                // leaves '0A:FF'.
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }


    public static boolean isPackageInstalled(Context context, String pkgName) {

        // Lists installed packages with no extra flags, collects their names and checks for an
        // exact, case-sensitive match with pkgName; a null list gives false.
        PackageManager pm = context.getPackageManager();

        List<PackageInfo> packages = pm.getInstalledPackages(0);

        List<String> packageNames = new ArrayList<String>();

        if (packages != null) {

            for (int i = 0; i < packages.size(); i++) {

                packageNames.add(packages.get(i).packageName);

            }
        }

        return packageNames.contains(pkgName);

    }

    /**
     * 登录退出
     *
     * @param context
     */
    public static void logout(Context context) {
        // Runs at most once while loginRedirected is false. It clears the token and im_token
        // preferences, finishes every activity in activityStack, opens a login screen, then sets
        // the flag so that later calls do nothing.
        if (!loginRedirected) {
            SpUtils.put(context, "token", "");
            SpUtils.put(context, "im_token", "");
            AppUtils.finishAllActivities(context);

            // The login activity depends on whether this package's name contains 'huozhu'; only
            // that branch adds the remote_login extra.
            if (context.getPackageName().contains("huozhu")) {
                Intent intent = new Intent();
                intent.setClassName(context, "cn.lansabex.huozhu.ui.LoginHuoZhuActivity");
                intent.putExtra("remote_login", "remote_login");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClassName(context, "sybeto.chengyun.ui.login.LoginSiJiActivity");
                context.startActivity(intent);
            }


            loginRedirected = true;

        }

    }


    /*
    * cid
    * */
    public static void showCidActionDialog(Context context, final String content, final String action_Dialog) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Same flow as showOrderActionDialog, with the same type-to-label mapping, toast
                // for '4', shared loadingDialog and request code 24. Type '1' differs: its status
                // body opens PersonInfoActivity2.
                try {
                    String btnTextStr = "";
                    final JSONObject data = new JSONObject(action_Dialog);

                    final String type = data.optString("type");
                    final String in_id = data.optString("in_id");
                    final String code = data.optString("cid");


                    if (type.equals("1")) {
                        btnTextStr = "去完善";
                    } else if (type.equals("2")) {
                        btnTextStr = "去完善";
                    } else if (type.equals("3")) {
                        btnTextStr = "去签约";
                    } else if (type.equals("5")) {
                        btnTextStr = "去签约";
                    } else if (type.equals("9")) {
                        btnTextStr = "去签约";
                    } else if (type.equals("7")) {
                        btnTextStr = "联系客服";
                    }


                    if (type.equals("4")) {
                        ToastUtils.show(context, content);
                        return;
                    }


                    DialogUtils.showDialog(context, "提示", content, "取消", btnTextStr, new DialogUtils.OnDialogClickListener() {
                        // user_type is read when confirm is clicked, not when the dialog opens, so
                        // a change made in between takes effect.
                        @Override
                        public void onConfirm() {
//                            处理点击事件
                            int userType = (int) SpUtils.get(context, "user_type", 1);

                            // Each confirm builds a fresh dialog and stores it in the shared
                            // field, replacing any earlier one that a pending request may still
                            // refer to.
                            loadingDialog = new Dialog(context);
                            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            loadingDialog.setCanceledOnTouchOutside(false);
                            loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

                            View viewDialog = View.inflate(context, R.layout.view_loading, null);
                            ImageView imageView = (ImageView) viewDialog.findViewById(R.id.loading);
                            com.bumptech.glide.Glide.with(context).load(R.mipmap.loading)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                            loadingDialog.setContentView(viewDialog);
                            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            });

                            if (type.equals("1")) {

                                String baseUrlDa = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getDriverStatus";
                                String baseUrlSj = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getCarrierStatus";

                                OkGo.<PersonInfoModel>post(userType == 1 ? baseUrlDa : baseUrlSj).execute(new ApiCallback<PersonInfoModel>(context, false) {
                                    @Override
                                    public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                        super.onStart(request);
                                        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
                                    }

                                    @Override
                                    public void onError(Response<PersonInfoModel> response) {
                                        super.onError(response);
                                    }

                                    @Override
                                    public void onSuccess(Response<PersonInfoModel> response) {
                                        Intent intent = new Intent();
                                        // Unlike showOrderActionDialog, type '1' sends the
                                        // serialized status body to PersonInfoActivity2.
                                        intent.setClassName(context, "sybeto.chengyun.ui.userinfo.PersonInfoActivity2");
                                        intent.putExtra("data2", new Gson().toJson(response.body()));
                                        ((Activity) context).startActivityForResult(intent, 24);

                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                                    }
                                });


                            } else if (type.equals("2")) {

                                String baseUrlDa = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getDriverStatus";
                                String baseUrlSj = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getCarrierStatus";

                                OkGo.<PersonInfoModel>post(userType == 1 ? baseUrlDa : baseUrlSj).execute(new ApiCallback<PersonInfoModel>(context, false) {
                                    @Override
                                    public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                        super.onStart(request);
                                        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
                                    }

                                    @Override
                                    public void onError(Response<PersonInfoModel> response) {
                                        super.onError(response);
                                    }

                                    @Override
                                    public void onSuccess(Response<PersonInfoModel> response) {
                                        Intent intent = new Intent();
                                        intent.setClassName(context, "sybeto.chengyun.ui.userinfo.JszInfoActivity");
                                        intent.putExtra("data2", new Gson().toJson(response.body()));
                                        ((Activity) context).startActivityForResult(intent, 24);

                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                                    }
                                });


                            } else if (type.equals("3")) {
                                String baseUrl = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getEqbUrl";

                                OkGo.<SignUrl>post(baseUrl)
                                        .params("type", userType == 1 ? "1" : "2")
                                        .execute(new ApiCallback<SignUrl>(context, false) {

                                            @Override
                                            public void onStart(Request<SignUrl, ? extends Request> request) {
                                                super.onStart(request);
                                                if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();

                                            }

                                            @Override
                                            public void onSuccess(Response<SignUrl> response) {
                                                Intent intent = new Intent();
                                                intent.setClassName(context, "sybeto.chengyun.ui.main.sign.SignActivity");
                                                intent.putExtra("url", response.body().url);
                                                ((Activity) context).startActivityForResult(intent, 24);

                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                                            }
                                        });


                            } else if (type.equals("5") || type.equals("9")) {

                                String baseUrl = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getEqbUrl";

                                OkGo.<SignUrl>post(baseUrl)
                                        .params("type", type)
                                        .params("cid", code)
                                        .execute(new ApiCallback<SignUrl>(context, false) {

                                            @Override
                                            public void onStart(Request<SignUrl, ? extends Request> request) {
                                                super.onStart(request);
                                                if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();

                                            }

                                            @Override
                                            public void onSuccess(Response<SignUrl> response) {
                                                Intent intent = new Intent();
                                                intent.setClassName(context, "sybeto.chengyun.ui.main.sign.SignActivity");
                                                intent.putExtra("url", response.body().url);
                                                ((Activity) context).startActivityForResult(intent, 24);

                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();

                                            }
                                        });


                            } else if (type.equals("7")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + "400-123-4567");
                                intent.setData(data);
                                context.startActivity(intent);

                            }


                        }

                        @Override
                        public void onCancel() {
                            //处理取消事件

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /*
    *  入节点详情
    * */
    public static void showInActionDialog(Context context, final String content, final String action_Dialog) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Same flow as showCidActionDialog, but in_id is read instead of cid. Types '1' to
                // '3' and '7' behave as there; '5' and '9' post type and in_id to acceptInEnt
                // instead.
                try {
                    String btnTextStr = "";
                    final JSONObject data = new JSONObject(action_Dialog);

                    final String type = data.optString("type");
                    final String in_id = data.optString("in_id");


                    if (type.equals("1")) {
                        btnTextStr = "去完善";
                    } else if (type.equals("2")) {
                        btnTextStr = "去完善";
                    } else if (type.equals("3")) {
                        btnTextStr = "去签约";
                    } else if (type.equals("5")) {
                        btnTextStr = "去签约";
                    } else if (type.equals("9")) {
                        btnTextStr = "去签约";
                    } else if (type.equals("7")) {
                        btnTextStr = "联系客服";
                    }


                    if (type.equals("4")) {
                        ToastUtils.show(context, content);
                        return;
                    }


                    DialogUtils.showDialog(context, "提示", content, "取消", btnTextStr, new DialogUtils.OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
//                            处理点击事件
                            int userType = (int) SpUtils.get(context, "user_type", 1);
                            loadingDialog = new Dialog(context);
                            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            loadingDialog.setCanceledOnTouchOutside(false);
                            loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

                            View viewDialog = View.inflate(context, R.layout.view_loading, null);
                            ImageView imageView = (ImageView) viewDialog.findViewById(R.id.loading);
                            com.bumptech.glide.Glide.with(context).load(R.mipmap.loading)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                            loadingDialog.setContentView(viewDialog);
                            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            });
                            if (type.equals("1")) {

                                String baseUrlDa = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getDriverStatus";
                                String baseUrlSj = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getCarrierStatus";

                                OkGo.<PersonInfoModel>post(userType == 1 ? baseUrlDa : baseUrlSj).execute(new ApiCallback<PersonInfoModel>(context, false) {
                                    @Override
                                    public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                        super.onStart(request);
                                        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
                                    }

                                    @Override
                                    public void onError(Response<PersonInfoModel> response) {
                                        super.onError(response);
                                    }

                                    @Override
                                    public void onSuccess(Response<PersonInfoModel> response) {
                                        Intent intent = new Intent();
                                        intent.setClassName(context, "sybeto.chengyun.ui.userinfo.PersonInfoActivity2");
                                        intent.putExtra("data2", new Gson().toJson(response.body()));
                                        ((Activity) context).startActivityForResult(intent, 24);

                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                                    }
                                });


                            } else if (type.equals("2")) {

                                String baseUrlDa = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getDriverStatus";
                                String baseUrlSj = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getCarrierStatus";

                                OkGo.<PersonInfoModel>post(userType == 1 ? baseUrlDa : baseUrlSj).execute(new ApiCallback<PersonInfoModel>(context, false) {
                                    @Override
                                    public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                        super.onStart(request);
                                        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
                                    }

                                    @Override
                                    public void onError(Response<PersonInfoModel> response) {
                                        super.onError(response);
                                    }

                                    @Override
                                    public void onSuccess(Response<PersonInfoModel> response) {
                                        Intent intent = new Intent();
                                        intent.setClassName(context, "sybeto.chengyun.ui.userinfo.JszInfoActivity");
                                        intent.putExtra("data2", new Gson().toJson(response.body()));
                                        ((Activity) context).startActivityForResult(intent, 24);

                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                                    }
                                });


                            } else if (type.equals("3")) {
                                String baseUrl = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getEqbUrl";

                                OkGo.<SignUrl>post(baseUrl)
                                        .params("type", userType == 1 ? "1" : "2")
                                        .execute(new ApiCallback<SignUrl>(context, false) {

                                            @Override
                                            public void onStart(Request<SignUrl, ? extends Request> request) {
                                                super.onStart(request);
                                                if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();

                                            }

                                            @Override
                                            public void onSuccess(Response<SignUrl> response) {
                                                Intent intent = new Intent();
                                                intent.setClassName(context, "sybeto.chengyun.ui.main.sign.SignActivity");
                                                intent.putExtra("url", response.body().url);
                                                ((Activity) context).startActivityForResult(intent, 24);

                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                                            }
                                        });


                            } else if (type.equals("5") || type.equals("9")) {

                                // acceptInEnt takes the place of getEqbUrl here; its response is
                                // still read as SignUrl, and its url field opens SignActivity.
                                String baseUrl = "https://api.freight.example/public/index.php/cyapi/v1_1_9/acceptInEnt";

                                OkGo.<SignUrl>post(baseUrl)
                                        .params("type", type)
                                        .params("in_id", in_id)
                                        .execute(new ApiCallback<SignUrl>(context, false) {

                                            @Override
                                            public void onStart(Request<SignUrl, ? extends Request> request) {
                                                super.onStart(request);
                                                if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();

                                            }

                                            @Override
                                            public void onSuccess(Response<SignUrl> response) {
                                                Intent intent = new Intent();
                                                intent.setClassName(context, "sybeto.chengyun.ui.main.sign.SignActivity");
                                                intent.putExtra("url", response.body().url);
                                                ((Activity) context).startActivityForResult(intent, 24);

                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                                            }
                                        });


                            } else if (type.equals("7")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + "400-123-4567");
                                intent.setData(data);
                                context.startActivity(intent);

                            }


                        }

                        @Override
                        public void onCancel() {
                            //处理取消事件

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Shows UpdateDialog on the UI thread of the last activity in activityStack, which must not be
     * empty. context2 is used for the dialog, file paths and installs, while that activity hosts
     * the permission request. babel is passed to UpdateDialog unchanged.
     */
    public static void showUpdateDialog(Context context, String url, String babel) {
        isUpdating = true;
        final Context context2 = context;
        // The last activityStack entry hosts both the UI-thread post and the RxPermissions request
        // below.
        Activity activity = activityStack.get(activityStack.size() - 1);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new UpdateDialog(context2, babel, new UpdateDialog.UpdateListener() {
                    // The url used inside update is the value UpdateDialog passes in, which hides
                    // the url argument of showUpdateDialog.
                    @Override
                    public void update(String url, boolean isForceUpdate) {
                        // Storage permissions are requested each time update is chosen; granted is
                        // true only when both requested permissions are granted.
                        RxPermissions.getInstance(activity)
                                .request(Manifest.permission.READ_EXTERNAL_STORAGE
                                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            // A file at this fixed path under the app's external
                                            // Downloads folder is reused only if it passes the
                                            // checks below; in every other case a fresh download
                                            // is started.
                                            File file = new File(context2.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/temp/huounbao_cy.apk");
                                            if (file.exists()) {
                                                try {
                                                    // GET_SIGNATURES fills archiveInfo.signatures for
                                                    // hasSameSignature; getPackageArchiveInfo returns
                                                    // null for a file it cannot parse, such as a partial
                                                    // download.
                                                    PackageInfo archiveInfo = context2.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
                                                    int code = archiveInfo.versionCode;
                                                    // A cached APK is installed only if its versionCode
                                                    // is higher than the installed one and it carries
                                                    // the same signer set; equal codes do not pass.
                                                    // Example: with 120 installed, a cached 118 or 120
                                                    // is downloaded again, while a cached 121 is
                                                    // installed from the file.
                                                    if (code > AppUtils.getVersionCode(context2) && hasSameSignature(context2, archiveInfo)) {
                                                        AppUtils.installApk(file.getAbsolutePath(), context2);
                                                    } else {
                                                        UpdateDialog.downloadApk(context2, url, isForceUpdate);
                                                    }
                                                } catch (Exception e) {
                                                    // A null archiveInfo makes the versionCode read
                                                    // throw, which ends here and falls back to a fresh
                                                    // download.
                                                    e.printStackTrace();
                                                    UpdateDialog.downloadApk(context2, url, isForceUpdate);
                                                }
                                            } else {
                                                UpdateDialog.downloadApk(context2, url, isForceUpdate);
                                            }

                                        } else {
                                            // Denied storage access only shows a toast; nothing is
                                            // downloaded.
                                            ToastUtils.show(context2, "未能获取到存储权限，下载失败");
                                        }
                                    }
                                });
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void isNew() {

                    }
                });
            }
        });
    }


    /*
    * 弹窗提示跳转
    * */
    public static void showPerfectInfoDialog(Context context, boolean isAuthentication) {
        // On the UI thread of context, which must be an Activity, shows a prompt that back cannot
        // close. When isAuthentication is true it asks for authentication and leads to
        // RegisterActivity; when false it asks for more information and leads to
        // CompletePersonInfoActivity.
        com.apkfuns.logutils.LogUtils.e("context" + context.getClass().getName());
        final Context context2 = context;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {


                AlertDialog.Builder builder = new AlertDialog.Builder(context2);
                builder.setTitle("提示");
                builder.setMessage(isAuthentication ? "您的注册信息不完整，请提交认证信息" : "为实现精准推送，请完善相关信息");
                builder.setCancelable(false);
                builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // The negative button closes context only when it is one of the two
                        // order-detail activities, matched by fully qualified class name.
                        if (context2.getClass().getName().equals("sybeto.siji.ui.main.order.OrderDetailsActivity")) {
                            ((Activity) context2).finish();
                        }
                        if (context2.getClass().getName().equals("sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity")) {
                            ((Activity) context2).finish();
                        }
                    }
                });
                builder.setPositiveButton(isAuthentication ? "立即认证" : "立即完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This button shares loginRedirected with logout: it navigates only while
                        // the flag is false and then raises it. After a logout redirect it does
                        // nothing, and once it has run, logout does nothing.
                        if (!AppUtils.loginRedirected) {
                            Intent intent = new Intent();
                            // The target is started for result with request code 32.
                            intent.setClassName(context2, isAuthentication ? "sybeto.siji.ui.register.RegisterActivity" : "sybeto.siji.ui.register.CompletePersonInfoActivity");
                            ((Activity) context2).startActivityForResult(intent, 32);
                            loginRedirected = true;
                            // The two order-detail activities are finished only when
                            // isAuthentication is true; for the information screen they stay below
                            // the new screen.
                            if (context2.getClass().getName().equals("sybeto.siji.ui.main.order.OrderDetailsActivity") && isAuthentication) {
                                ((Activity) context2).finish();
                            }
                            if (context2.getClass().getName().equals("sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity") && isAuthentication) {
                                ((Activity) context2).finish();
                            }
                        }
                    }
                });
                builder.create().show();
            }
        });
    }


    public static void navigateToBindPhone(Context context) {
        // Picks the bind-phone activity by whether the package name contains 'huozhu', the same
        // test that logout uses.
        if (context.getPackageName().contains("huozhu")) {
            Intent intent = new Intent();
            intent.setClassName(context, "cn.lansabex.huozhu.ui.BindPhoneActivity");
            context.startActivity(intent);
        } else {

            Intent intent = new Intent();
            intent.setClassName(context, "sybeto.siji.ui.login.BindPhoneActivity");
            context.startActivity(intent);

        }

    }


    /**
     * Opens url with ACTION_VIEW through a chooser, or shows a toast when no activity resolves it.
     * Uri.parse does not validate, so the scheme of url decides which apps are offered.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            com.apkfuns.logutils.LogUtils.e("componentName = " + componentName.getClassName());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context.getApplicationContext(), "没有找到浏览器", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * True only if archiveInfo names this same package and its signer set equals the installed
     * one. Sets are compared, so order does not matter but every signer must match: installed {A}
     * against archive {A, B} gives false. Null signatures on either side, or a failed lookup, give
     * false.
     */
    private static boolean hasSameSignature(Context context, PackageInfo archiveInfo) {
        if (archiveInfo == null || archiveInfo.signatures == null
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Signature.equals compares the raw certificate bytes, so the two sets are equal only
            // when both sides hold the same certificates.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the system package installer for the APK at path, as a new task.
     */
    public static void installApk(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri contentUri = FileProvider.getUriForFile(context,
                    getPackageInfo2(context).packageName + ".fileprovider",
                    new File(path));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // addFlags rather than setFlags keeps the read grant set above next to NEW_TASK, which
            // a start from a non-activity context needs.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        context.startActivity(intent);
    }

    /**
     * 设置角标
     */
    public static boolean setBadgeNumber(int number, Context context) {
        // Returns false when no launcher class name is found or when anything throws; true means
        // only that the call returned, not that a badge appeared.
        try {
            String launcherClassName = cn.lansabex.core.badge.LauncherUtils.getLauncherClassName(context);
            if (TextUtils.isEmpty(launcherClassName)) {
                return false;
            }
            Bundle localBundle = new Bundle();
            localBundle.putString("package", context.getPackageName());
            localBundle.putString("class", launcherClassName);
            localBundle.putInt("badgenumber", number);


            // Sends the count to one launcher's badge provider. On devices without that provider
            // the call throws, and the catch below returns false.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, localBundle);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void clearCookies(Context mContext) {
        // createInstance must run before CookieSyncManager.getInstance, which the branch for
        // releases before 21 calls.
        CookieSyncManager.createInstance(mContext.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // From 21 on, session cookies and then all cookies are removed, and flush writes the
        // change to storage; older releases remove all cookies and then sync.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        // Also deletes all Web Storage data that WebViews keep.
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Response model for the signing requests; only url is read, and it becomes the 'url' extra
     * for SignActivity.
     */
    public class SignUrl implements Serializable {
        String url;
    }

    /**
     * Lets an activity draw under a transparent status bar with dark icons.
     */
    public static void initStatusBar(Context context) {
        // setStatusBarColor exists only from Lollipop, and only an activity has a window to change
        // here.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for the
        // status bar color to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar while the
        // insets stay stable as bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons need M; on Lollipop the icons stay light on the transparent
            // bar.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Asks for calendar access, which addCalendarEvent needs to write loading reminders.
     */
    public static void requestCalendarPermission(Context context) {
        // The result is only logged and nothing waits for it, so addCalendarEvent can still run
        // before the grant, or without it.
        RxPermissions.getInstance(context)
                .request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        com.apkfuns.logutils.LogUtils.e("calendar permission granted: " + granted);
                    }
                });
    }

    private String getResourceUri(Context mContext, int resourceId) {
        Resources resources = mContext.getResources();

        return Uri.parse("android.resource://"
                + resources.getResourcePackageName(resourceId) + "/"
                + resources.getResourceTypeName(resourceId) + "/"
                + resources.getResourceEntryName(resourceId)).toString();

    }
}
