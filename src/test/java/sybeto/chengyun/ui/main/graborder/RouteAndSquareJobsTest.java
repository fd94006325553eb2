/*
 * Covers the other ways to take work: exclusive routes (QrRoute records on the server) from the
 * exclusive tab, from a scanned project code or from a search; square orders with their car-type
 * and start-city filters; and a dispatched order taken with a chosen truck. Tests seed the server
 * state, build screens with Robolectric, settle requests with AppTestSupport.finishRequests, then
 * lay out and tap. They check both the screen texts and the records: status, truckId, driver or
 * carrier, and the route's surplusWeight. A QR image is drawn with ZXing into a temporary PNG and
 * handed to the scan screen as a gallery pick.
 */
package sybeto.chengyun.ui.main.graborder;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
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
import static org.robolectric.Shadows.shadowOf;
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
 * Exclusive (route) orders, the order square and the driver's truck choice for a
 * dispatched order, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteAndSquareJobsTest {

    /**
     * Runs once for the class; each test uses its own mobiles and codes within the server state.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        SpUtils.put(RuntimeEnvironment.getApplication(), "index_guide_showed", true);
        // Granted before each test because several tests build screens directly instead of going
        // through openHome, which grants them itself.
        allowPermissions();
        // Runs before each test, so FileProvider roots cached for an earlier test's directories
        // are gone before any screen builds a file URI.
        OrderTestSupport.forgetFileProviderRoots();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void driverTakesAnExclusiveRouteWithATruck() {
        User driver = loginAs("13900120001", User.DRIVER);
        // An unlit truck; exclusive routes accept it here, while the square test further down
        // refuses it.
        Truck truck = truck(driver, "鲁A12001", false);
        // 100 is the route's starting surplusWeight; the take of 30 below leaves 70.
        QrRoute route = state().addQrRoute("Q1201", "P12", 100, route("济南-青岛煤炭专线"), driver);

        GrabOrderFragment home = openHome();
        // The exclusive tab loads its own list, so requests are settled and the screen is laid out
        // before its RecyclerView is read.
        tap(home.getView(), R.id.main_rb_supei);
        AppTestSupport.finishRequests();
        layout(home.getActivity());
        RecyclerView list = home.getView().findViewById(R.id.grab_recycler_cy);
        // The texts serve as the message, so a failure shows what the list held.
        assertTrue(texts(list).toString(), texts(list).contains("济南市历城区"));
        list.getChildAt(0).performClick();
        OrderDetailsZsActivity detail = AppTestSupport.follow(home.getActivity(), OrderDetailsZsActivity.class);
        AppTestSupport.finishRequests();
        // The detail's requests are settled first; the shipper name it shows comes from route().
        assertTrue(texts(detail).contains("王经理"));

        tap(detail.getWindow().getDecorView(), R.id.accept_order);
        AppTestSupport.finishRequests();
        // Accepting opens a dialog that asks for the estimated weight; its OK passes the typed 30
        // on as the estimated_weight extra, which arrives as 30.0.
        Dialog weight = latestDialog();
        ((EditText) weight.findViewById(R.id.estimated_weight)).setText("30");
        tap(weight.findViewById(R.id.ok), R.id.ok);
        Intent choose = nextScreen(detail);
        assertEquals("30.0", choose.getStringExtra("estimated_weight"));
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class, choose).setup().get();
        AppTestSupport.finishRequests();
        // Sleeps past the OK listener's double-click guard, so the tap is not dropped.
        pause();
        tap(select.getWindow().getDecorView(), R.id.ok);
        Intent next = nextScreen(select);
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The taken order is a new record with its own code, read back from the server by the code
        // in the detail intent.
        Order order = state().order(next.getStringExtra("order_code"));
        assertEquals(30, order.status);
        assertEquals(truck.id, order.truckId);
        // 100 − 30 = 70: the take subtracts the estimated weight from the route.
        assertEquals(70, route.surplusWeight, 0.001);
    }

    @Test
    public void carrierTakesAnExclusiveRouteAndMoreThanIsLeftIsRefused() {
        User carrier = loginAs("13900120011", User.CARRIER);
        // A route of 20 for the carrier, opened straight in its detail screen without the home
        // tab.
        QrRoute route = state().addQrRoute("Q1211", "P12", 20, route("淄博专线"), carrier);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsZsActivity.class).putExtra("order_code", "Q1211");
        OrderDetailsZsActivity detail = Robolectric.buildActivity(OrderDetailsZsActivity.class, open).setup().get();
        AppTestSupport.finishRequests();

        tap(detail.getWindow().getDecorView(), R.id.accept_order);
        AppTestSupport.finishRequests();
        Dialog weight = latestDialog();
        ((EditText) weight.findViewById(R.id.estimated_weight)).setText("15");
        // surplusWeight is lowered after the dialog opened, so at OK the typed 15 is more than the
        // 10 that is left.
        route.surplusWeight = 10; // taken meanwhile by others
        ShadowToast.reset();
        tap(weight.findViewById(R.id.ok), R.id.ok);
        idleUntil(() -> ShadowToast.showedToast("输入的货物总量大于当前剩余总量，请重新输入"));

        // With 20 back, the same dialog's OK goes through, and 20 − 15 = 5 remains.
        route.surplusWeight = 20;
        tap(weight.findViewById(R.id.ok), R.id.ok);
        Intent next = nextScreen(detail);
        Order order = state().order(next.getStringExtra("order_code"));
        // A carrier's take ends at status 20 with no truck, while the driver's truck take above
        // ended at 30.
        assertEquals(20, order.status);
        assertEquals(carrier, order.carrier);
        assertEquals(5, route.surplusWeight, 0.001);
    }

    @Test
    public void driverGrabsASquareOrderOnlyWithALitTruck() {
        User driver = loginAs("13900120021", User.DRIVER);
        // The driver's only truck, which starts unapproved and unlit.
        Truck dark = truck(driver, "鲁A12021", false);
        // A square order starts with no driver; its driver is set only by a successful grab.
        Order order = state().addOrder("S1221", Order.SQUARE, 10, shipment("广场货主"));

        GrabOrderFragment home = openHome();
        // Switches to the square tab, whose list loads through its own requests.
        tap(home.getView(), R.id.grab_order_right);
        AppTestSupport.finishRequests();
        layout(home.getActivity());
        RecyclerView square = home.getView().findViewById(R.id.recycler);
        assertTrue(texts(square).toString(), texts(square).contains("钢材"));
        // The square is every driver's: the row of this order.
        tap(rowWith(square, "钢材"), R.id.grab_order_btn);
        AppTestSupport.finishRequests();
        // The OK of the grab dialog opens SelectCarActivity, marked by the SourceSquarer extra.
        tap(latestDialog().findViewById(R.id.ok), R.id.ok);
        Intent choose = nextScreen(home.getActivity());
        assertEquals("SourceSquarer", choose.getStringExtra("SourceSquarer"));
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class, choose).setup().get();
        AppTestSupport.finishRequests();

        ShadowToast.reset();
        pause();
        tap(select.getWindow().getDecorView(), R.id.ok);
        // Refused for the unlit truck, so the order stays without a driver.
        idleUntil(() -> ShadowToast.showedToast("该车辆未点亮，点亮后才可以使用该车辆承运货源广场的订单"));
        assertNull(order.driver);

        // Sets the same review and status values that truck(..., true) sets, which lights the
        // truck in the server state; the same screen is then used, after another pause for the
        // guard.
        dark.reviewStatus = "1";
        dark.status = "3";
        pause();
        tap(select.getWindow().getDecorView(), R.id.ok);
        assertEquals(OrderDetailsActivity.class.getName(), nextScreen(select).getComponent().getClassName());
        assertEquals(driver, order.driver);
        // Status 30, like the driver's truck take on the exclusive route.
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
        // opened finds no SelectCarActivity among the intents started by the tap, so the flow
        // stopped before choosing a truck.
        assertFalse(opened(home.getActivity(), SelectCarActivity.class));

        // SelectCarActivity as that dialog would open it, with the loading time chosen there; the phone has a calendar.
        RoboCursor calendars = new RoboCursor();
        // The RoboCursor returns one row with _ID 7, registered on the calendars URI, so the app
        // finds a calendar to add its event to.
        calendars.setColumnNames(java.util.Collections.singletonList(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{7}});
        ShadowContentResolver resolver = shadowOf(home.getActivity().getContentResolver());
        resolver.setCursor(Uri.parse("content://com.android.calendar/calendars"), calendars);
        // One day ahead: 86,400,000 ms = 24 h.
        long loadingTime = System.currentTimeMillis() + 86_400_000L;
        Intent choose = new Intent(home.getActivity(), SelectCarActivity.class).putExtra("order_code", "D1231")
                .putExtra("time", loadingTime);
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class, choose).setup().get();
        AppTestSupport.finishRequests();
        layout(select);
        // The driver's truck is listed by its plate once the screen has loaded and been laid out.
        assertTrue(texts(select).contains("鲁A12031"));
        pause();
        tap(select.getWindow().getDecorView(), R.id.ok);
        assertEquals("D1231", nextScreen(select).getStringExtra("order_code"));
        assertEquals(30, order.status);
        assertEquals(truck.id, order.truckId);
        // The loading reminder in the phone's calendar.
        ContentValues event = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("装货提醒", event.getAsString("title"));
        // DTSTART equals the time extra passed to SelectCarActivity, unchanged.
        assertEquals(loadingTime, (long) event.getAsLong(CalendarContract.Events.DTSTART));
    }

    /** A QR code of text as a PNG file in the gallery (there is no camera here). */
    private static File qrPicture(String text) throws Exception {
        // The matrix is 400 by 400; each set cell becomes a black pixel and each other cell a
        // white one.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // Written as a temporary file; Uri.fromFile turns it into the file URI that the gallery
        // result carries.
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Scans a picture from the gallery on the scan screen the home tab opened; returns the screen's result. */
    private static Intent scan(GrabOrderFragment home, File picture) {
        // The scan screen is built from the intent the home tab started, so its result can go back
        // to the home tab under that same intent.
        tap(home.getView(), R.id.grab_order_btn_scan);
        Intent open = nextScreen(home.getActivity());
        MyCaptureActivity capture = Robolectric.buildActivity(MyCaptureActivity.class, open).setup().get();
        tap(capture.getWindow().getDecorView(), R.id.iv_gallery);
        // The gallery tap starts a pick for a result, which is answered here with RESULT_OK and
        // the picture's URI.
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Decoding ends when the scan screen finishes; its result code and intent are then handed
        // to the home activity, as the framework would do.
        idleUntil(capture::isFinishing);
        shadowOf(home.getActivity()).receiveResult(open, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return shadowOf(capture).getResultIntent();
    }

    @Test
    public void driverScansAProjectCodeAndPicksARoute() throws Exception {
        User driver = loginAs("13900120041", User.DRIVER);
        JsonObject project = new JsonObject();
        project.addProperty("project_name", "东营石化项目");
        project.addProperty("enterprise_name", "东营石化");
        project.addProperty("mobile", "13700000015");
        state().addProject("P15", project);
        state().addQrRoute("Q1541", "P15", 60, route("东营-淄博专线"));
        GrabOrderFragment home = openHome();

        // The code carries the project_id P15, so the scan leads to the route list of that
        // project.
        scan(home, qrPicture("https://api.freight.example/public/index.php/cyapi/v1_1_9/qr?project_id=P15"));
        ChooseQrRouteActivity routes = AppTestSupport.follow(home.getActivity(), ChooseQrRouteActivity.class);
        AppTestSupport.finishRequests();
        layout(routes);
        assertTrue(texts(routes).contains("东营石化项目"));
        RecyclerView list = routes.findViewById(R.id.rv);
        assertTrue(texts(list).contains("东营-淄博专线"));
        // The click on child 1 opens the detail of Q1541, the only route added under P15.
        list.getChildAt(1).performClick();
        Intent detail = nextScreen(routes);
        assertEquals(OrderDetailsZsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Q1541", detail.getStringExtra("order_code"));
    }

    @Test
    public void aCodeOfAnotherKindIsRefused() throws Exception {
        loginAs("13900120051", User.DRIVER);
        GrabOrderFragment home = openHome();
        ShadowToast.reset();
        // A code with no project or route is answered with a toast, and no route list opens.
        scan(home, qrPicture("https://shop.example/item?id=7"));
        assertTrue(ShadowToast.showedToast("无效的项目或路线二维码"));
        assertFalse(opened(home.getActivity(), ChooseQrRouteActivity.class));
    }

    @Test
    public void driverSearchesTheExclusiveOrders() {
        User driver = loginAs("13900120061", User.DRIVER);
        JsonObject zibo = route("淄博专线");
        zibo.addProperty("send_add", "淄博市张店区");
        state().addQrRoute("Q1261", "P12", 50, zibo, driver);
        state().addQrRoute("Q1262", "P12", 50, route("济南专线"), driver);
        GrabOrderFragment home = openHome();
        tap(home.getView(), R.id.main_rb_supei);
        AppTestSupport.finishRequests();
        EditText search = home.getView().findViewById(R.id.zs_search);

        ShadowToast.reset();
        // Searching with an empty box only raises a toast and sends no search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(ShadowToast.showedToast("请输入搜索内容"));

        // Only the route whose send_add was overridden with Zibo matches; the other keeps the
        // Jinan address from route().
        search.setText("淄博");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.finishRequests();
        layout(home.getActivity());
        RecyclerView list = home.getView().findViewById(R.id.grab_recycler_cy);
        assertTrue(texts(list).contains("淄博市张店区"));
        assertFalse(texts(list).contains("济南市历城区"));
        assertTrue(texts(list).contains("290.8km")); // the route's stops, Jinan to Qingdao, in a straight line
    }

    @Test
    public void theSquareIsFilteredByCarType() throws Exception {
        loginAs("13900120071", User.DRIVER);
        // addOrder returns the server record, so its fields can be changed in place after it is
        // added.
        state().addOrder("S1271", Order.SQUARE, 10, shipment("普货货主")).fields.addProperty("cargo", "水泥");
        Order boxed = state().addOrder("S1272", Order.SQUARE, 10, shipment("集装箱货主"));
        boxed.fields.addProperty("cargo", "家电");
        // car_type holds more than one type, separated by a comma; the filter must match one of
        // them.
        boxed.fields.addProperty("car_type", "6,7");
        GrabOrderFragment home = openHome();
        tap(home.getView(), R.id.grab_order_right);
        AppTestSupport.finishRequests();

        tap(home.getView(), R.id.source_choose_car_type);
        // The popup is read from the fragment's carTypePopup field by reflection; a PopupWindow
        // has its own window, so tap on the fragment's view cannot reach it.
        java.lang.reflect.Field shown = GrabOrderFragment.class.getDeclaredField("carTypePopup");
        shown.setAccessible(true);
        PopupWindow popup = (PopupWindow) shown.get(home);
        View picker = popup.getContentView();
        // Measured and laid out by hand, so the picker's RecyclerView creates the children clicked
        // below.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1080, 1500);
        RecyclerView types = picker.findViewById(R.id.pop_recycler);
        // Child 6 is the type whose label the filter button then shows.
        types.getChildAt(6).performClick();
        tap(picker, R.id.ok);
        AppTestSupport.finishRequests();
        layout(home.getActivity());
        // The button shows the chosen type, and the list reloaded with it holds only the matching
        // order.
        assertEquals("集装厢车", ((android.widget.TextView) home.getView().findViewById(R.id.source_choose_car_type)).getText().toString());
        RecyclerView square = home.getView().findViewById(R.id.recycler);
        assertTrue(texts(square).contains("家电"));
        assertFalse(texts(square).contains("水泥"));
    }

    /** Lays out the popup's content and taps the text shown there. */
    private static void tapText(View content, String text) {
        // The popup's content is outside the activity window, so it is laid out here before its
        // views are searched.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1500);
        View found = find(content, text);
        // A missing text fails with its own name rather than with a null pointer.
        assertTrue(text + " not shown", found != null);
        found.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that returns the first TextView whose text matches exactly, shown or
     * not; it returns null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSquareIsFilteredByTheStartCityWhichJoinsTheHistory() throws Exception {
        loginAs("13900120081", User.DRIVER);
        Order guangzhou = state().addOrder("S1281", Order.SQUARE, 10, shipment("广州货主"));
        guangzhou.fields.addProperty("send_adcode", "440106");
        guangzhou.fields.addProperty("cargo", "服装");
        state().addOrder("S1282", Order.SQUARE, 10, shipment("济南货主")).fields.addProperty("cargo", "机械");
        GrabOrderFragment home = openHome();
        tap(home.getView(), R.id.grab_order_right);
        AppTestSupport.finishRequests();

        tap(home.getView(), R.id.source_choose_start_city);
        // Read by reflection from cityPopup, like the car-type picker.
        java.lang.reflect.Field shown = GrabOrderFragment.class.getDeclaredField("cityPopup");
        shown.setAccessible(true);
        View picker = ((PopupWindow) shown.get(home)).getContentView();
        tapText(picker, "山东省");
        tapText(picker, "济南市");
        // rb_province steps back to the province level; choosing the same city again must still
        // lead to its districts.
        picker.findViewById(R.id.rb_province).performClick(); // back a step, the same city again
        tapText(picker, "山东省");
        tapText(picker, "济南市");
        tapText(picker, "历下区");
        AppTestSupport.finishRequests();
        layout(home.getActivity());
        // The button shows the district that was picked; the filter keeps the Jinan order and
        // drops the one with a Guangzhou send_adcode.
        assertEquals("历下区", ((android.widget.TextView) home.getView().findViewById(R.id.source_choose_start_city)).getText().toString());
        RecyclerView square = home.getView().findViewById(R.id.recycler);
        assertTrue(texts(square).contains("机械"));
        assertFalse(texts(square).contains("服装"));
        // The chosen district is stored under send_history in the app's preferences.
        String history = (String) SpUtils.get(RuntimeEnvironment.getApplication(), "send_history", "");
        assertTrue(history, history.contains("历下区"));
    }

    /**
     * Returns the first row whose visible texts contain the text, so the right row is tapped
     * whatever order the list shows them in.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Throws instead of returning null, so a missing row fails with the text that was sought.
        throw new AssertionError(text + " not in the list");
    }
}
