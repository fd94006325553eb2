/*
 * Checks the home tab's dispatched-order list, and its take and refuse buttons, for a logged-in
 * driver and carrier. Each test seeds orders with OrderTestSupport.dispatch, logs in as the user
 * whose list is read, opens the main screen through openHome and lays it out so the RecyclerView
 * binds its rows. Actions go through tap, which idles the main looper. Each outcome is checked on
 * both sides: the texts the list shows, and the status or refusals stored on the server's Order.
 */
package sybeto.chengyun.ui.main.graborder;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.Order;
import apiserver.User;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.loginAs;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.dispatch;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.latestDialog;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.layout;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.nextScreen;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.opened;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.openHome;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.state;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.tap;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.texts;

/**
 * The home tab's dispatched orders and taking or refusing them, as a driver and a
 * carrier see them after login, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeOrdersJobsTest {

    /**
     * One server serves the whole class; each test uses its own mobiles and order codes within the
     * server state.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        // The first-run guide has been seen, so the home tab opens without it.
        SpUtils.put(RuntimeEnvironment.getApplication(), "index_guide_showed", true);
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void driverSeesTheOrdersDispatchedToThemAndFiltersThem() {
        // The other users are created by logging in as them, and the driver logs in again at the
        // end, so the home tab opens for the driver.
        User driver = loginAs("13900110001", User.DRIVER);
        User carrier = loginAs("13900110002", User.CARRIER);
        dispatch("D1101", "济南钢铁公司", driver);
        Order viaCarrier = dispatch("D1102", "青岛港务公司", carrier);
        // The carrier's order is handed on to this driver with status 120, so the driver's list
        // shows it as well.
        viaCarrier.driver = driver;
        viaCarrier.status = 120;
        // An order for a third driver, which this driver's list must not show.
        dispatch("D1103", "别人的货", loginAs("13900110003", User.DRIVER));
        loginAs("13900110001", User.DRIVER);

        GrabOrderFragment home = openHome();
        layout(home.getActivity());
        View list = home.getView().findViewById(R.id.grab_recycler_normal);
        // texts gathers only visible, non-empty TextViews, in view order, so these checks see what
        // is on screen.
        assertTrue(texts(list).contains("济南钢铁公司"));
        assertTrue(texts(list).contains("青岛港务公司"));
        assertFalse(texts(list).contains("别人的货"));
        // The carrier's order hides its price; the dot tells of carriers' orders.
        assertEquals(1, java.util.Collections.frequency(texts(list), "1800"));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.grab_supei_message_dot).getVisibility());

        // The filter opens a bottom sheet as a dialog; picking normal orders reloads the list, so
        // requests are settled and the screen is laid out again before reading it.
        tap(home.getView(), R.id.zhipai_all);
        Dialog sheet = latestDialog();
        tap(sheet.findViewById(R.id.normal_order), R.id.normal_order);
        AppTestSupport.finishRequests();
        layout(home.getActivity());
        assertEquals("普通订单", ((android.widget.TextView) home.getView().findViewById(R.id.zhipai_all)).getText().toString());
        assertTrue(texts(list).contains("济南钢铁公司"));
        // The order handed on by the carrier is not a normal order, so the filter drops it.
        assertFalse(texts(list).contains("青岛港务公司"));
    }

    @Test
    public void carrierTakesADispatchedOrderAndSeesItsDetail() {
        User carrier = loginAs("13900110011", User.CARRIER);
        Order order = dispatch("D1111", "淄博化工公司", carrier);

        GrabOrderFragment home = openHome();
        layout(home.getActivity());
        RecyclerView list = home.getView().findViewById(R.id.grab_recycler_normal);
        assertTrue(texts(list).contains("淄博化工公司"));
        // tap looks the button up inside the row it is given, so the click lands on the button of
        // row 0, this carrier's only order.
        tap(list.getChildAt(0), R.id.grab_order_btn);
        // The confirmation's texts are hidden strings; its confirm button still takes the order.
        tap(latestDialog().findViewById(R.id.bumen_ok), R.id.bumen_ok);
        // A successful take goes straight to the order detail and carries the code in order_code.
        Intent next = nextScreen(home.getActivity());
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D1111", next.getStringExtra("order_code"));
        // The carrier's take moved the order from 10 to 20 on the server.
        assertEquals(20, order.status);
    }

    @Test
    public void carrierRefusesAnOrderAndItLeavesTheList() {
        User carrier = loginAs("13900110021", User.CARRIER);
        Order order = dispatch("D1121", "临沂物流公司", carrier);

        GrabOrderFragment home = openHome();
        layout(home.getActivity());
        RecyclerView list = home.getView().findViewById(R.id.grab_recycler_normal);
        // In this row, order_call is the refuse action; the OK of its confirmation sends the
        // refusal.
        tap(list.getChildAt(0), R.id.order_call);
        tap(latestDialog().findViewById(R.id.bumen_ok), R.id.bumen_ok);
        // The test waits until the server has recorded the refusal, then reloads and lays the list
        // out again before checking that the row is gone.
        idleUntil(() -> order.refusedBy.contains(carrier));
        AppTestSupport.finishRequests();
        layout(home.getActivity());
        assertFalse(texts(list).contains("临沂物流公司"));
        // A refusal leaves the status at 10; only this carrier's list changes.
        assertEquals(10, order.status);
    }

    @Test
    public void anOrderTakenMeanwhileIsRefusedWithTheServersMessage() {
        User carrier = loginAs("13900110031", User.CARRIER);
        Order order = dispatch("D1131", "潍坊食品公司", carrier);
        GrabOrderFragment home = openHome();
        layout(home.getActivity());
        // The status changes after the list has loaded, so the row is still shown while the server
        // refuses the take.
        order.status = 100;
        // Cleared so that showedToast sees only toasts raised by this take.
        ShadowToast.reset();
        RecyclerView list = home.getView().findViewById(R.id.grab_recycler_normal);
        tap(list.getChildAt(0), R.id.grab_order_btn);
        tap(latestDialog().findViewById(R.id.bumen_ok), R.id.bumen_ok);
        idleUntil(() -> ShadowToast.showedToast("该订单已被接单或已取消"));
        // opened uses up the started intents, so it has to be the last check on this activity's
        // intents.
        assertFalse(opened(home.getActivity(), OrderDetailsActivity.class));
    }
}
