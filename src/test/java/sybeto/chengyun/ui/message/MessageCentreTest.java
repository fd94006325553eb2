/*
 * Drives the message centre end to end against the ApiServer that AppTestSupport starts once for
 * the class. Each test seeds messages through server.state(), builds the main screen and the
 * centre with Robolectric, and follows each started intent by building the next activity from it.
 * Network work runs asynchronously, so every check waits with idleUntil instead of asserting at
 * once. Results of finished screens are handed back by hand with receiveResult, so the screens
 * below can react as they would on a device.
 */
package sybeto.chengyun.ui.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import apiserver.Message;
import apiserver.Order;
import apiserver.User;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.ui.setting.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.nextStarted;
import static sybeto.chengyun.AppTestSupport.texts;

/** The message centre: the bell's dot, the categories with their unread counts, reading a message. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    /**
     * Shared by every test in the class; set once in startServer before any test runs.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void anOrderEventReachesTheBellAndIsReadThere() {
        User driver = AppTestSupport.loginAs("13913000011", 1);
        Order order = server.state().addOrder("R1311", Order.DISPATCHED, 30, new JsonObject());
        order.driver = driver;
        // The event creates the unread order message that both the bell dot and the centre's order
        // count show; messagesOf later returns it as the first ORDER message.
        server.state().orderEvent(order, "司机已接单");

        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        View dot = main.findViewById(R.id.grab_order_message_dot);
        // The dot is set only after the main screen's requests come back, so the test waits for
        // it.
        idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        // Drains the intents the main screen started during setup, so nextStarted after the tap
        // returns the message centre's intent and not one of those.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the main shell opened on its own
        }
        main.findViewById(R.id.message_fl).performClick();
        Intent centreIntent = nextStarted(main);
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, centreIntent).setup().get();
        idleUntil(() -> texts(centre.findViewById(R.id.message_order)).contains("1"));
        // The order row shows exactly two texts: the "1" waited for above and one other.
        assertEquals(1, texts(centre.findViewById(R.id.message_order)).size() - 1);
        // Only an order message was added, so the system category's unread badge stays hidden.
        assertEquals(View.GONE, centre.findViewById(R.id.message_system_unread).getVisibility());

        centre.findViewById(R.id.message_order).performClick();
        MessageItemActivity orders = follow(centre, MessageItemActivity.class);
        RecyclerView list = orders.findViewById(R.id.order_list_recycler);
        // The row's text joins the order code and the event text, as in "订单R1311 司机已接单".
        idleUntil(() -> texts(list).contains("订单R1311 司机已接单"));
        View row = list.getChildAt(0);
        assertEquals("订单消息", texts(row).get(0));
        // dian is visible on a row while its message is unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.dian).getVisibility());

        row.performClick();
        Intent detail = nextStarted(orders);
        // Tapping an order message starts the order details screen, keyed by the order_code extra.
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R1311", detail.getStringExtra("order_code"));
        Message message = server.state().messagesOf(driver, Message.ORDER).get(0);
        // The server marks the message read after the tap, so wait for that before checking that
        // the row's dot turned invisible.
        idleUntil(() -> message.isReadBy(driver));
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.dian).getVisibility());

        orders.finish();
        // Each finished screen's result code goes back by hand to the screen below it: the item
        // list to the centre, then the centre to main; only after both does the bell dot
        // disappear.
        shadowOf(centre).receiveResult(orders.getIntent(), shadowOf(orders).getResultCode(), null);
        shadowOf(getMainLooper()).idle();
        centre.finish();
        shadowOf(main).receiveResult(centreIntent, shadowOf(centre).getResultCode(), null);
        shadowOf(getMainLooper()).idle();
        idleUntil(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void announcementsOpenTheirPageAndAllCanBeMarkedRead() {
        User carrier = AppTestSupport.loginAs("13913000012", 2);
        // Addressed to User.CARRIER, so the carrier logged in above receives it; the last argument
        // is the HTML body of the announcement's page.
        server.state().addAnnouncement(User.CARRIER, "春节运力安排", "节前运单请提前确认", "<p>春节期间平台照常运营。</p>");
        server.state().addMessage(carrier, Message.SYSTEM, "账户通知", "您的账户已完成实名认证");

        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        idleUntil(() -> main.findViewById(R.id.grab_order_message_dot).getVisibility() == View.VISIBLE);
        // Built directly without an intent, unlike the first test's route through the bell.
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        idleUntil(() -> texts(centre.findViewById(R.id.message_announcement)).contains("1"));
        // The system category counts the one account notice added above.
        assertTrue(texts(centre.findViewById(R.id.message_system)).contains("1"));

        centre.findViewById(R.id.message_announcement).performClick();
        MessageItemActivity notices = follow(centre, MessageItemActivity.class);
        // center_txt is the list screen's title, which names the category that was tapped.
        assertEquals("公告消息", texts(notices.findViewById(R.id.center_txt)).get(0));
        RecyclerView list = notices.findViewById(R.id.order_list_recycler);
        idleUntil(() -> texts(list).contains("节前运单请提前确认"));
        list.getChildAt(0).performClick();
        // Tapping an announcement opens a WebActivity titled with the announcement's title, and
        // the server then marks it read.
        WebActivity page = follow(notices, WebActivity.class);
        assertEquals("春节运力安排", texts(page.findViewById(R.id.center_txt)).get(0));
        Message announcement = server.state().messagesOf(carrier, Message.ANNOUNCEMENT).get(0);
        idleUntil(() -> announcement.isReadBy(carrier));

        centre.findViewById(R.id.message_system).performClick();
        MessageItemActivity system = follow(centre, MessageItemActivity.class);
        RecyclerView systemList = system.findViewById(R.id.order_list_recycler);
        idleUntil(() -> texts(systemList).contains("您的账户已完成实名认证"));
        // right_txt in the title bar marks the category read; the test waits for both the server's
        // flag and the row's dot to change.
        system.findViewById(R.id.right_txt).performClick();
        Message notice = server.state().messagesOf(carrier, Message.SYSTEM).get(0);
        idleUntil(() -> notice.isReadBy(carrier));
        idleUntil(() -> systemList.getChildAt(0).findViewById(R.id.dian).getVisibility() == View.INVISIBLE);
    }
}
