/*
 * Runs the app under Robolectric against a local server that is started once for the class and has
 * its requests finished after each test. Each test logs a driver in, delivers a push through
 * JPushInterface.deliverNotification and idles the main looper so the receiver's work runs. It
 * then reads the result from shadows: the posted notification's wrapped intent, the next started
 * activity and the next started service. onTop sets the running task the receiver reads, and
 * drainStarted clears earlier activity starts so getNextStartedActivity shows only what the push
 * started. speak runs the started MyService by hand, and its spoken lines are counted through
 * SpeechSynthesizer.getSpoken.
 */
package sybeto.chengyun.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.tts.client.SpeechSynthesizer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.IdentityActivity;
import sybeto.chengyun.ui.login.LoginSiJiActivity;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity2;
import sybeto.chengyun.ui.newtype.EntInviteListActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;

/**
 * Push notifications and voice broadcast: JPush (its stand-in) hands each push_type to
 * MyPushReceiver, which posts its own notification, relays the push to the screens, opens a new
 * order when go_detail is on and has MyService speak the alert when open_read is on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * The Robolectric application: SpUtils writes its preferences here, and the notification and
     * activity services come from it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Static, so the server starts once and every test in the class shares it.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void aNewOrderPushIsShownOpenedAndSpoken() {
        logIn("13913000021");
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        // The receiver reads the top activity of the running task, so main is set as the screen in
        // front before the push.
        onTop(MainSijiActivity.class);
        // setup() may have queued starts of its own; popping them leaves the push's start as the
        // next one.
        drainStarted();
        // Only the entries this push adds are checked, so the count before it is the baseline:
        // with 3 earlier entries, the new line must sit at index 3 and make the size 4.
        int spoken = SpeechSynthesizer.getSpoken().size();

        int id = push("新订单", "您有一个新的指派订单", "{\"push_type\":\"10\",\"order_code\":\"R1321\",\"message\":\"上海市→杭州市 1200元\"}");
        Notification notification = shadowOf(notifications()).getNotification(id);
        assertEquals("新订单", shadowOf(notification).getContentTitle().toString());
        assertEquals("上海市→杭州市 1200元", shadowOf(notification).getContentText().toString());
        // The notification's content intent opens the order detail for the order_code in the
        // extras, while its title and text come from the title and the extras' message.
        assertOpens(notification, OrderDetailsActivity.class);
        assertEquals("R1321", target(notification).getStringExtra("order_code"));

        // go_detail is on, so the push also starts the order screen at once.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("R1321", opened.getStringExtra("order_code"));

        speak();
        List<String> texts = SpeechSynthesizer.getSpoken();
        assertEquals(spoken + 1, texts.size());
        // The spoken text is the alert with a fixed prefix, not the extras' message.
        assertEquals("启航通提示:您有一个新的指派订单", texts.get(spoken));

        // With a detail screen already in front, the receiver starts OrderDetailsActivity2 rather
        // than a second OrderDetailsActivity.
        onTop(OrderDetailsActivity.class); // a new order while an order's detail is in front
        push("新订单", "您有一个新的指派订单", "{\"push_type\":\"10\",\"order_code\":\"R1325\"}");
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity2.class.getName(), opened.getComponent().getClassName());
        assertEquals("R1325", opened.getStringExtra("order_code"));
        main.finish();
    }

    @Test
    public void eachPushTypeOpensItsScreenAndTheMeTabShowsAnInvitation() {
        logIn("13913000022");
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        // The tab layout's first child holds the tab items, so child 3 is the fourth tab.
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0);
        items.getChildAt(3).performClick();
        // The Me tab's view is created after the click, so the looper is idled until me_dot
        // exists.
        idleUntil(() -> main.findViewById(R.id.me_dot) != null);
        AppTestSupport.finishRequests(); // the Me tab's own refresh comes back before the pushes
        assertEquals(View.GONE, main.findViewById(R.id.me_dot).getVisibility());

        // Types 20 and 30 both open the main screen; only type 40 opens the invitation list.
        assertOpens(shadowOf(notifications()).getNotification(push("资料审核", "您的实名认证已通过", "{\"push_type\":\"20\"}")), MainSijiActivity.class);
        AppTestSupport.finishRequests(); // the profile reload type 20 starts comes back before the invitation
        assertOpens(shadowOf(notifications()).getNotification(push("订单状态", "订单R1322已卸货", "{\"push_type\":\"30\",\"order_code\":\"R1322\"}")), MainSijiActivity.class);
        assertOpens(shadowOf(notifications()).getNotification(push("承运人邀请", "承运人邀请您加入车队", "{\"push_type\":\"40\"}")), EntInviteListActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_dot).getVisibility());
        main.finish();
    }

    @Test
    public void aNewOrderPushIsShownWhileTheAppHasNoTask() {
        logIn("13913000024");
        int id = push("新订单", "您有一个新的指派订单", "{\"push_type\":\"10\",\"order_code\":\"R1326\"}");
        assertOpens(shadowOf(notifications()).getNotification(id), OrderDetailsActivity.class);
    }

    @Test
    public void withGoDetailAndReadingOffANewOrderIsOnlyShown() {
        logIn("13913000023");
        // These come after logIn, which turns both on.
        SpUtils.put(app, "go_detail", false);
        SpUtils.put(app, "open_read", false);
        onTop(MainSijiActivity.class);
        drainStarted();
        int spoken = SpeechSynthesizer.getSpoken().size();

        int id = push("新订单", "您有一个新的指派订单", "{\"push_type\":\"10\",\"order_code\":\"R1323\"}");
        assertOpens(shadowOf(notifications()).getNotification(id), OrderDetailsActivity.class);
        // With go_detail off, nothing is started, although the notification still targets the
        // order.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // speak() still expects a MyService start, and the unchanged count shows it says nothing
        // when open_read is off.
        speak();
        assertEquals(spoken, SpeechSynthesizer.getSpoken().size());
    }

    @Test
    public void signedOutAPushOpensTheLoginScreenAndATapOnJPushsOwnOpensTheOrder() {
        // An empty token counts as signed out, so the notification leads to the login screen
        // instead of the order.
        SpUtils.put(app, "token", "");
        int id = push("新订单", "您有一个新的指派订单", "{\"push_type\":\"10\",\"order_code\":\"R1324\"}");
        assertOpens(shadowOf(notifications()).getNotification(id), LoginSiJiActivity.class);

        SpUtils.put(app, "token", "t1");
        // Starts queued before the token was set are dropped, so the next start comes from the
        // tap.
        drainStarted();
        // Fires the tap on JPush's own notification with the same extras, now signed in, which
        // routes to the order detail.
        JPushInterface.openNotification(app, id, "新订单", "您有一个新的指派订单", "{\"push_type\":\"10\",\"order_code\":\"R1324\"}");
        shadowOf(getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("R1324", opened.getStringExtra("order_code"));
    }

    @Test
    public void consentStartsJPushInItsServiceAndGetuiIsNeverStarted() {
        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        // Confirming the policy dialog is what starts the push services.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_policy).performClick();
        List<String> started = new ArrayList<>();
        // Pops every started service, so the checks see all of them in start order.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        // The list is the assertion message, so a failure shows what did start.
        assertTrue(started.toString(), started.contains(JService.class.getName()));
        assertFalse(started.contains(MyPushService.class.getName()) || started.contains(PushIntentService.class.getName()));
        // Consent must also have left a non-empty registration id.
        assertFalse(JPushInterface.getRegistrationID(identity).isEmpty());
    }

    /** A driver logged in, with the voice broadcast and opening on push on, as a login leaves them. */
    private void logIn(String mobile) {
        AppTestSupport.loginAs(mobile, 1);
        SpUtils.put(app, "open_read", true);
        SpUtils.put(app, "go_detail", true);
    }

    /** JPush delivers the push; returns the notification id. */
    private int push(String title, String alert, String extra) {
        // Idling the main looper runs whatever the receiver posted before the caller asserts.
        int id = JPushInterface.deliverNotification(app, title, alert, extra);
        shadowOf(getMainLooper()).idle();
        return id;
    }

    /** The service the receiver started for the alert, run as the system would run it. */
    private static void speak() {
        // Pops one started service, so each call consumes one start; a missing start gives null
        // here and fails.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), start.getComponent().getClassName());
        // Creates the service and sends it one start command (flags 0, start id 1), then idles so
        // its posted speech completes.
        Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    /** The app's task shows this screen on top, as the receiver asks the system. */
    private void onTop(Class<?> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        // Replaces any earlier task list with a single task whose top is this screen.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static void drainStarted() {
        // Each call pops one start; the loop ends once none remain.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the push
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent target(Notification notification) {
        // The intent saved inside the notification's PendingIntent, which is what a tap would
        // start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static void assertOpens(Notification notification, Class<?> screen) {
        // Compared by class name, since the target is a ComponentName.
        assertEquals(screen.getName(), target(notification).getComponent().getClassName());
    }
}
