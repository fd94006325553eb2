package sybeto.chengyun.ui.main.graborder;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.Order;
import apiserver.QrRoute;
import apiserver.Truck;
import apiserver.User;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsZsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.loginAs;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.allowPermissions;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.latestDialog;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.layout;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.nextScreen;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.openHome;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.opened;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.pause;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.route;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.shipment;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.state;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.tap;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.texts;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.truck;

/**
 * Exclusive (route) orders (J12, J13), the order square (J14) and the driver's truck choice for a
 * dispatched order (J11), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteAndSquareJobsTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        SpUtils.put(RuntimeEnvironment.getApplication(), "index_guide_showed", true);
        allowPermissions();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void driverTakesAnExclusiveRouteWithATruck() {
        User driver = loginAs("13900120001", User.DRIVER);
        Truck truck = truck(driver, "鲁A12001", false);
        QrRoute route = state().addQrRoute("Q1201", "P12", 100, route("济南-青岛煤炭专线"), driver);

        GrabOrderFragment home = openHome();
        tap(home.getView(), R.id.main_rb_supei);
        AppTestSupport.finishRequests();
        layout(home.getActivity());
        RecyclerView list = home.getView().findViewById(R.id.grab_recycler_cy);
        assertTrue(texts(list).toString(), texts(list).contains("济南市历城区"));
        list.getChildAt(0).performClick();
        OrderDetailsZsActivity detail = AppTestSupport.follow(home.getActivity(), OrderDetailsZsActivity.class);
        AppTestSupport.finishRequests();
        assertTrue(texts(detail).contains("王经理"));

        tap(detail.getWindow().getDecorView(), R.id.accept_order);
        AppTestSupport.finishRequests();
        Dialog weight = latestDialog();
        ((EditText) weight.findViewById(R.id.estimated_weight)).setText("30");
        tap(weight.findViewById(R.id.ok), R.id.ok);
        Intent choose = nextScreen(detail);
        assertEquals("30.0", choose.getStringExtra("estimated_weight"));
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class, choose).setup().get();
        AppTestSupport.finishRequests();
        pause();
        tap(select.getWindow().getDecorView(), R.id.ok);
        Intent next = nextScreen(select);
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        Order order = state().order(next.getStringExtra("order_code"));
        assertEquals(30, order.status);
        assertEquals(truck.id, order.truckId);
        assertEquals(70, route.surplusWeight, 0.001);
    }

    @Test
    public void carrierTakesAnExclusiveRouteAndMoreThanIsLeftIsRefused() {
        User carrier = loginAs("13900120011", User.CARRIER);
        QrRoute route = state().addQrRoute("Q1211", "P12", 20, route("淄博专线"), carrier);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsZsActivity.class).putExtra("order_code", "Q1211");
        OrderDetailsZsActivity detail = Robolectric.buildActivity(OrderDetailsZsActivity.class, open).setup().get();
        AppTestSupport.finishRequests();

        tap(detail.getWindow().getDecorView(), R.id.accept_order);
        AppTestSupport.finishRequests();
        Dialog weight = latestDialog();
        ((EditText) weight.findViewById(R.id.estimated_weight)).setText("15");
        route.surplusWeight = 10; // taken meanwhile by others
        ShadowToast.reset();
        tap(weight.findViewById(R.id.ok), R.id.ok);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("输入的货物总量大于当前剩余总量，请重新输入", ShadowToast.getTextOfLatestToast());

        route.surplusWeight = 20;
        tap(weight.findViewById(R.id.ok), R.id.ok);
        Intent next = nextScreen(detail);
        Order order = state().order(next.getStringExtra("order_code"));
        assertEquals(20, order.status);
        assertEquals(carrier, order.carrier);
        assertEquals(5, route.surplusWeight, 0.001);
    }

    @Test
    public void driverGrabsASquareOrderOnlyWithALitTruck() {
        User driver = loginAs("13900120021", User.DRIVER);
        Truck dark = truck(driver, "鲁A12021", false);
        Order order = state().addOrder("S1221", Order.SQUARE, 10, shipment("广场货主"));

        GrabOrderFragment home = openHome();
        tap(home.getView(), R.id.grab_order_right);
        AppTestSupport.finishRequests();
        layout(home.getActivity());
        RecyclerView square = home.getView().findViewById(R.id.recycler);
        assertTrue(texts(square).toString(), texts(square).contains("钢材"));
        tap(square.getChildAt(0), R.id.grab_order_btn);
        AppTestSupport.finishRequests();
        tap(latestDialog().findViewById(R.id.ok), R.id.ok);
        Intent choose = nextScreen(home.getActivity());
        assertEquals("SourceSquarer", choose.getStringExtra("SourceSquarer"));
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class, choose).setup().get();
        AppTestSupport.finishRequests();

        ShadowToast.reset();
        pause();
        tap(select.getWindow().getDecorView(), R.id.ok);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该车辆未点亮，点亮后才可以使用该车辆承运货源广场的订单", ShadowToast.getTextOfLatestToast());
        assertNull(order.driver);

        dark.reviewStatus = "1";
        dark.status = "3";
        pause();
        tap(select.getWindow().getDecorView(), R.id.ok);
        assertEquals(OrderDetailsActivity.class.getName(), nextScreen(select).getComponent().getClassName());
        assertEquals(driver, order.driver);
        assertEquals(30, order.status);
    }

    @Test
    public void driverTakesADispatchedOrderWithTheChosenTruck() {
        User driver = loginAs("13900120031", User.DRIVER);
        Truck truck = truck(driver, "鲁A12031", false);
        Order order = OrderTestSupport.dispatch("D1231", "日照港", driver);
        GrabOrderFragment home = openHome();
        layout(home.getActivity());
        RecyclerView list = home.getView().findViewById(R.id.grab_recycler_normal);
        // The driver's check before the loading-time dialog has a blank URL: the tap stops there.
        tap(list.getChildAt(0), R.id.grab_order_btn);
        AppTestSupport.finishRequests();
        assertFalse(opened(home.getActivity(), SelectCarActivity.class));

        // SelectCarActivity as that dialog would open it.
        Intent choose = new Intent(home.getActivity(), SelectCarActivity.class).putExtra("order_code", "D1231");
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class, choose).setup().get();
        AppTestSupport.finishRequests();
        layout(select);
        assertTrue(texts(select).contains("鲁A12031"));
        pause();
        tap(select.getWindow().getDecorView(), R.id.ok);
        assertEquals("D1231", nextScreen(select).getStringExtra("order_code"));
        assertEquals(30, order.status);
        assertEquals(truck.id, order.truckId);
    }
}
