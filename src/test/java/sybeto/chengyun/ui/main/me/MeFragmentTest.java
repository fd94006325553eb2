/*
 * Checks the 我的 tab of MainSijiActivity against an ApiServer started once for the class. It covers
 * the profile, earnings and order count the tab reads back, the status label chosen from the
 * papers seeded on the server, and the screen a tap on that status or a progress line starts. Each
 * test logs in, seeds server state, opens the tab and waits until me_status is non-empty before
 * reading the other fields. The static helpers openMeTab, nextScreen, followScreen and text are
 * public.
 */
package sybeto.chengyun.ui.main.me;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import apiserver.ApiServer;
import apiserver.Order;
import apiserver.User;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.userinfo.FaceAuthStatementActivity;
import sybeto.chengyun.ui.userinfo.UserInfoIndexActivity;

import static org.junit.Assert.assertEquals;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.nextStarted;

/** The Me tab shows the profile and the papers' progress from getPersonalInfo / getCarrierInfo, and its status opens the right screen. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    /** Opens the main screen and taps 我的. */
    public static MainSijiActivity openMeTab() {
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        // The tab layout's first child holds the tab items, and child 3 is the 我的 item, so this
        // depends on the tab order.
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0);
        items.getChildAt(3).performClick();
        return main;
    }

    /** The next screen the activity started, skipping intents without a component (services, the system's). */
    public static String nextScreen(android.app.Activity activity) {
        Intent next;
        // Each nextStarted call takes one started intent. Intents with a null component, such as
        // services or system requests, are skipped until an explicit screen comes.
        do {
            next = nextStarted(activity);
        } while (next.getComponent() == null);
        return next.getComponent().getClassName();
    }

    /** Opens the next screen the activity started (skipping intents without a component), checking its class. */
    public static <A extends android.app.Activity> A followScreen(android.app.Activity from, Class<A> expected) {
        Intent next;
        do {
            next = nextStarted(from);
        } while (next.getComponent() == null);
        // The class name is compared before building, so a wrong screen fails here instead of
        // being set up.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Sets up the activity from the very intent that was started, so its extras reach it.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    public static String text(MainSijiActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void driverSeesProfileAndStatusAndTheStatusOpensTheHub() {
        String mobile = "13900140001";
        User driver = AppTestSupport.loginAs(mobile, User.DRIVER);
        server.state().setPapers(mobile, 3, 1, 0, 0);
        // Two settled orders: 860.00 + 1240.50 = 2100.50, which shows below as ￥2100.5 and 2单.
        for (String[] paid : new String[][]{{"ME140001", "860.00"}, {"ME140002", "1240.50"}}) {
            server.state().addOrder(paid[0], Order.DISPATCHED, 60, new JsonObject()).driver = driver;
            server.state().settleOrder(paid[0], driver, paid[1], "0", "0");
        }
        MainSijiActivity main = openMeTab();
        // Polls until the label is filled; only then are the profile fields read.
        idleUntil(() -> !text(main, R.id.me_status).isEmpty());
        assertEquals("审核中", text(main, R.id.me_status));
        assertEquals(mobile, text(main, R.id.me_phone));
        assertEquals("￥2100.5", text(main, R.id.ljsy));
        assertEquals("2单", text(main, R.id.order_sum));
        main.findViewById(R.id.me_status).performClick();
        assertEquals(UserInfoIndexActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void carrierCertifiedButUnsignedReadsUnsigned() {
        String mobile = "13900140002";
        AppTestSupport.loginAs(mobile, User.CARRIER);
        server.state().setPapers(mobile, 3, 0, 0, 3);
        server.state().setCarrierType(mobile, "2");
        MainSijiActivity main = openMeTab();
        idleUntil(() -> !text(main, R.id.me_status).isEmpty());
        assertEquals("未签约", text(main, R.id.me_status));
        // The whole text is compared, so any change to how the percentage is formatted breaks
        // this.
        assertEquals("已完善66%", text(main, R.id.wanshandu));
    }

    @Test
    public void pushTwentyRefreshesAndANewDriverIsSentToTheFaceStatement() {
        String mobile = "13900140003";
        AppTestSupport.loginAs(mobile, User.DRIVER);
        MainSijiActivity main = openMeTab();
        idleUntil(() -> !text(main, R.id.me_status).isEmpty());
        assertEquals("待完善", text(main, R.id.me_status));
        // The papers change on the server before the broadcast, so the label can move only if the
        // tab fetches again.
        server.state().setPapers(mobile, 4, 0, 0, 0);
        // A broadcast on the app's message action, whose extra JSON holds push_type 20, is what
        // makes the tab refresh.
        main.sendBroadcast(new Intent("sybeto.chengyun.MESSAGE_RECEIVED_ACTION").putExtra("extra", "{\"push_type\":\"20\"}"));
        idleUntil(() -> text(main, R.id.me_status).equals("待激活"));
        assertEquals("人脸信息待激活，请提交认证>", text(main, R.id.tv_siji_jindu_0));
        // For this state the progress line tv_siji_jindu_0 is the tap target that opens
        // FaceAuthStatementActivity.
        main.findViewById(R.id.tv_siji_jindu_0).performClick();
        assertEquals(FaceAuthStatementActivity.class.getName(), nextScreen(main));
    }
}
