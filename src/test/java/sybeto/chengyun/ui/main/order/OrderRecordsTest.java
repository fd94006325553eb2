/*
 * Checks the order tab of the main screen against the shared API server. Orders are written
 * straight into the server state, then the main activity is built and its second tab is tapped.
 * Each of the pager's four pages is polled until its list shows the expected rows. The tests read
 * the fragment's page fields directly, so a later page is checked only after the pager has been
 * moved to it and its recycler exists. An order that is not linked to the logged-in user through
 * its driver or carrier is expected to stay off the lists. Further tests cover reloading the list
 * after a push, the carrier's view of its orders, and a role mismatch reported by toast.
 */
package sybeto.chengyun.ui.main.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;
import apiserver.Order;
import apiserver.User;
import cn.jpush.android.api.JPushInterface;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.nextStarted;
import static sybeto.chengyun.AppTestSupport.texts;

/** Order records: the 订单 tab's four lists (orderList / carrierOrderList) as the user opens them. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordsTest {
    /**
     * Kept so the tests and the order helper can add orders and look up users in the server state.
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
    public void driverSeesHisOrdersByTabAndOpensOne() {
        // The role is passed as a bare int: 1 in the driver tests and 2 in the carrier tests.
        User driver = AppTestSupport.loginAs("13913000001", 1);
        // Each status is expected on a different page, as the checks below show: 30 in progress,
        // 80 completed, 100 cancelled and 110 closed. R1304 has no driver and must not appear.
        order("R1301", 30, driver, null);
        order("R1302", 80, driver, null);
        order("R1303", 100, driver, null);
        order("R1304", 30, null, null);
        order("R1308", 110, driver, null);
        OrderFragment tab = openOrderTab();

        // The first page loads on its own when the tab opens, and seeing the order code means the
        // request has returned and the rows are bound.
        idleUntil(() -> texts(tab.inProgressFragment.mOrderListRecycler).contains("订单号：#R1301"));
        List<String> row = texts(tab.inProgressFragment.mOrderListRecycler);
        // The row shows send_add, the amount, an unpaid mark and create_time formatted to the
        // minute.
        assertTrue(row.toString(), row.contains("待装货") && row.contains("上海市") && row.contains("1200") && row.contains("(未支付)")
                && row.contains("2026-12-16 09:00"));
        assertFalse(row.contains("订单号：#R1304"));

        tab.mOrderViewPager.setCurrentItem(1);
        idleUntil(() -> texts(tab.completedFragment.mOrderListRecycler).contains("订单号：#R1302"));
        assertTrue(texts(tab.completedFragment.mOrderListRecycler).contains("已评价"));
        tab.mOrderViewPager.setCurrentItem(2);
        // A later page's recycler stays null until the pager has created that page's view, hence
        // the null check inside the poll.
        idleUntil(() -> tab.cancelledFragment.mOrderListRecycler != null
                && texts(tab.cancelledFragment.mOrderListRecycler).contains("订单号：#R1303"));
        tab.mOrderViewPager.setCurrentItem(3);
        idleUntil(() -> tab.closedFragment.mOrderListRecycler != null
                && texts(tab.closedFragment.mOrderListRecycler).contains("订单号：#R1308"));

        tab.mOrderViewPager.setCurrentItem(0);
        // Tapping the first row of page one starts the detail screen with the order code as its
        // order_code extra.
        tab.inProgressFragment.mOrderListRecycler.getChildAt(0).performClick();
        Intent detail = nextStarted(tab.getActivity());
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R1301", detail.getStringExtra("order_code"));
    }

    @Test
    public void aStatusPushReloadsTheList() throws InterruptedException {
        User driver = AppTestSupport.loginAs("13913000002", 1);
        Order order = order("R1305", 30, driver, null);
        OrderFragment tab = openOrderTab();
        idleUntil(() -> texts(tab.inProgressFragment.mOrderListRecycler).contains("待装货"));

        // The status changes only on the server, so only the push below can make the list show the
        // new label.
        order.status = 40;
        Thread.sleep(350); // past the list's 300 ms guard against repeated reloads
        // The push carries a JSON payload with a push type and the order code, and the list is
        // expected to reload and show 待卸货.
        JPushInterface.deliverNotification(RuntimeEnvironment.getApplication(), "订单状态", "订单R1305已装货",
                "{\"push_type\":\"30\",\"order_code\":\"R1305\"}");
        idleUntil(() -> texts(tab.inProgressFragment.mOrderListRecycler).contains("待卸货"));
    }

    @Test
    public void carrierSeesTheOrdersHeTookWithTheirPrice() {
        User carrier = AppTestSupport.loginAs("13913000003", 2);
        // R1306 belongs to this carrier with no driver. R1307's driver is whatever user the server
        // holds for another test's number, possibly none, so either way it is not this carrier's.
        order("R1306", 20, null, carrier);
        order("R1307", 30, server.state().user("13913000001"), null);
        OrderFragment tab = openOrderTab();
        idleUntil(() -> texts(tab.inProgressFragment.mOrderListRecycler).contains("订单号：#R1306"));
        List<String> row = texts(tab.inProgressFragment.mOrderListRecycler);
        // For a carrier, status 20 shows as 待分配, with the same amount as the driver's row.
        assertTrue(row.toString(), row.contains("待分配") && row.contains("1200"));
        assertFalse(row.contains("订单号：#R1307"));
    }

    @Test
    public void aCarrierAccountInTheDriverRoleIsToldSo() {
        AppTestSupport.loginAs("13913000004", 2);
        // Logging the same number in with the driver role is expected to make the list request
        // come back refused with 账号身份不符.
        AppTestSupport.loginAs("13913000004", 1); // logged in again from the driver's login screen
        // Clears earlier toasts so that only a toast raised after this point can satisfy the wait.
        ShadowToast.reset();
        OrderFragment tab = openOrderTab();
        idleUntil(() -> ShadowToast.showedToast("账号身份不符"));
        // After the refusal, the in-progress page holds no orders.
        assertTrue(tab.inProgressFragment.orders.isEmpty());
    }

    /**
     * Builds an order straight in the server state with fixed places and amount. Driver and
     * carrier are linked after creation, and null means no link on that side.
     */
    private static Order order(String code, int status, User driver, User carrier) {
        JsonObject fields = new JsonObject();
        fields.addProperty("send_add", "上海市");
        fields.addProperty("end_add", "杭州市");
        fields.addProperty("send_address", "浦东新区川沙路1号");
        fields.addProperty("end_address", "西湖区文三路2号");
        fields.addProperty("amount", "1200");
        // Stored as epoch seconds in the JVM's default zone, so that the row shown in the first
        // test matches the hour and minute given here.
        fields.addProperty("create_time", java.time.LocalDateTime.of(2026, 12, 16, 9, 0)
                .atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
        // The status given here decides which page of the order tab lists the order.
        Order order = server.state().addOrder(code, Order.DISPATCHED, status, fields);
        order.driver = driver;
        order.carrier = carrier;
        return order;
    }

    /** The main screen, with its 订单 tab tapped. */
    private static OrderFragment openOrderTab() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // fragments exist.
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        // The tab layout's first child holds the tab views, and child 1 is the second tab.
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0);
        items.getChildAt(1).performClick();
        // A one-element array lets the polling lambda hand back the fragment it finds.
        OrderFragment[] tab = new OrderFragment[1];
        idleUntil(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // A fragment is accepted only once inProgressFragment is set, because every test
                // reads that field right away.
                if (fragment instanceof OrderFragment && ((OrderFragment) fragment).inProgressFragment != null) {
                    tab[0] = (OrderFragment) fragment;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }
}
