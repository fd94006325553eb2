/*
 * Works orders end to end on Robolectric against the API server started once for the class. Each
 * test creates users, trucks and orders in the server state, builds the activity that a tap or
 * push would open, and drives it. It then checks the order's status, driver, truck or progress
 * data on the server. Before each test a preference is set and permissions are allowed, so screens
 * open the same way whatever ran earlier. Location steps set the device position, post a location
 * event and follow the reminder dialog into the quick-operate list. The camera and map apps are
 * played by the test itself: it writes a JPEG where the capture intent asks, and it registers a
 * package whose activity accepts the navigation URI.
 */
package sybeto.chengyun.ui.main.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;

import org.greenrobot.eventbus.EventBus;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import apiserver.Order;
import apiserver.QrRoute;
import apiserver.Truck;
import apiserver.User;
import cn.lansabex.core.utils.SpUtils;
import com.amap.api.location.AMapLocation;
import cn.lansabex.core.view.XLHRatingBar;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.model.LocationRefreshEvent;
import sybeto.chengyun.ui.main.graborder.GrabOrderFragment;
import sybeto.chengyun.ui.main.graborder.OrderTestSupport;
import sybeto.chengyun.ui.main.graborder.SelectCarActivity;
import sybeto.chengyun.ui.main.graborder.WaitOperateListActivity;
import sybeto.chengyun.ui.newtype.plugin_driver.OutMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.loginAs;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.allowPermissions;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.dispatch;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.latestDialog;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.layout;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.openHome;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.pause;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.route;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.standAt;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.state;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.tap;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.texts;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.truck;

/**
 * Working an order: the detail as the carrier sees it, assigning a driver,
 * cancelling, the driver's truck change, loading and unloading from the quick-operate list, and
 * rating the shipper, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderWorkJobsTest {

    @BeforeClass
    public static void server() {
        // The returned server is not kept; tests reach its state through the statically imported
        // state().
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with this preference set and permissions
        // allowed, whatever an earlier test left behind.
        SpUtils.put(RuntimeEnvironment.getApplication(), "index_guide_showed", true);
        allowPermissions();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    private static OrderDetailsActivity openDetail(String orderCode) {
        // Opens the detail the way the order list does, with only the order code, and finishes its
        // requests before returning so callers can assert at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order_code", orderCode);
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        AppTestSupport.finishRequests();
        return detail;
    }

    /**
     * Accepts any Activity, so it serves the detail and evaluation screens alike.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void carrierSeesTheOrderDetailWithItsStopsOnTheMap() {
        User carrier = loginAs("13900125001", User.CARRIER);
        Order order = dispatch("D1301", "莱芜钢铁", carrier);
        // The status is set after dispatch and read by the detail when it loads, so 20 is expected
        // to show as 待分配 with assign and cancel actions.
        order.status = 20;

        OrderDetailsActivity detail = openDetail("D1301");
        // Two screen markers, one for each stop, are awaited before any text is checked.
        idleUntil(() -> ((MapView) detail.findViewById(R.id.ll_detail_map)).getMap().getMapScreenMarkers().size() == 2);
        assertEquals("待分配", text(detail, R.id.center_txt));
        assertEquals("莱芜钢铁", text(detail, R.id.tv_order_detail_enterprise_name));
        assertEquals("D1301", text(detail, R.id.tv_order_detail_order_code));
        assertEquals("全程299.2km", text(detail, R.id.tv_order_detail_distance));
        assertTrue(texts(detail).contains("分配司机"));
        assertTrue(texts(detail).contains("取消订单"));
    }

    @Test
    public void theDetailAPushOpensOverAnotherShowsTheOrderToo() {
        User carrier = loginAs("13900125091", User.CARRIER);
        dispatch("D1391", "德州棉纺", carrier).status = 20;
        // As MyPushReceiver opens it when a detail is already on top.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity2.class).putExtra("order_code", "D1391");
        OrderDetailsActivity2 detail = Robolectric.buildActivity(OrderDetailsActivity2.class, intent).setup().get();
        AppTestSupport.finishRequests();
        assertEquals("待分配", text(detail, R.id.center_txt));
        assertEquals("德州棉纺", text(detail, R.id.tv_order_detail_enterprise_name));
    }

    @Test
    public void carrierAssignsADriverOfItsListWhoThenSeesTheOrder() {
        User driver = loginAs("13900125012", User.DRIVER);
        User carrier = loginAs("13900125011", User.CARRIER);
        // Makes the driver one of the carrier's drivers, so the picker that the call button opens
        // lists this driver.
        state().addDriverOf(carrier, driver);
        Order order = dispatch("D1311", "泰安建材", carrier);
        order.status = 20;

        OrderDetailsActivity detail = openDetail("D1311");
        // The call button opens the driver picker, and its list is found by walking the fragments'
        // views.
        detail.findViewById(R.id.order_detail_call).performClick();
        OutMainActivity drivers = follow(detail, OutMainActivity.class);
        AppTestSupport.finishRequests();
        layout(drivers);
        RecyclerView list = firstList(drivers);
        assertTrue(texts(list).contains("13900125012"));
        // Picking the first row assigns that driver and closes the picker, after which the server
        // order holds this driver with status 120.
        list.getChildAt(0).performClick();
        idleUntil(drivers::isFinishing);
        assertEquals(120, order.status);
        assertEquals(driver, order.driver);

        // Logging the driver in again makes the home tab that opens next fetch the driver's
        // orders.
        loginAs("13900125012", User.DRIVER);
        GrabOrderFragment home = openHome();
        layout(home.getActivity());
        assertTrue(texts(home.getView().findViewById(R.id.grab_recycler_normal)).contains("泰安建材"));
    }

    /**
     * Returns the first RecyclerView under any fragment that has a view, in the fragment manager's
     * order, and throws if none is found so that the test fails.
     */
    private static RecyclerView firstList(OutMainActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) {
                RecyclerView list = find(fragment.getView());
                if (list != null) {
                    return list;
                }
            }
        }
        throw new AssertionError("no driver list");
    }

    /**
     * Depth-first search of the view tree: the view itself, then each child in order. The first
     * recycler in layout order wins, and the result is null if there is none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void carrierCancelsAnOrderButNotOnceItIsLoaded() {
        User carrier = loginAs("13900125021", User.CARRIER);
        Order order = dispatch("D1321", "济宁粮库", carrier);
        order.status = 20;
        OrderDetailsActivity detail = openDetail("D1321");

        // The status changes on the server after the screen has loaded, so the cancel request
        // meets status 40 and is refused with a toast.
        order.status = 40; // the driver loaded meanwhile
        ShadowToast.reset();
        // The right-hand title text opens a confirmation AlertDialog, and its positive button
        // sends the cancel.
        detail.findViewById(R.id.right_txt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowToast.showedToast("订单当前状态不可取消"));

        // With the status back at 20, the same cancel succeeds: the screen finishes, shows a
        // toast, and the server sets status 100.
        order.status = 20;
        ShadowToast.reset();
        detail.findViewById(R.id.right_txt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("您已取消订单"));
        assertEquals(100, order.status);
    }

    @Test
    public void driverChangesTheTruckOfAnOrderToLoad() {
        User driver = loginAs("13900125031", User.DRIVER);
        Truck first = truck(driver, "鲁B13031", false);
        Order order = dispatch("D1331", "烟台果品", driver);
        order.status = 30;
        order.truckId = first.id;
        Truck second = truck(driver, "鲁B13032", false);
        // With the first truck no longer default, tapping OK without choosing is expected to move
        // the order to the second truck.
        first.isDefault = false;

        // The detail's change-truck row opens this screen (the driver's detail itself has a blank URL).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCarActivity.class)
                .putExtra("order_code", "D1331").putExtra("change_car", "change_car");
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class, intent).setup().get();
        AppTestSupport.finishRequests();
        // Every tap on a freshly shown screen or dialog in this class comes after pause().
        pause();
        // The order's truck changes while its status stays at 30.
        tap(select.getWindow().getDecorView(), R.id.ok);
        idleUntil(select::isFinishing);
        assertEquals(second.id, order.truckId);
        assertEquals(30, order.status);
    }

    /** The quick-operate list as the home tab's reminder opens it, with the device at lat/lng. */
    private static WaitOperateListActivity openOperateList(double lat, double lng) {
        // The device position is set before home opens, and the same coordinates are posted again
        // below as a location event.
        standAt(lat, lng);
        // Clears the dialog record so the search below sees only dialogs shown from here on.
        ShadowDialog.reset();
        GrabOrderFragment home = openHome();
        // The location service's event (the main screen's own fix may not have come yet; the reminder shows once).
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(lat);
        here.setLongitude(lng);
        EventBus.getDefault().post(new LocationRefreshEvent(here));
        // The reminder is found by its question text among the shown dialogs, since other dialogs
        // may also be showing.
        String question = "您当前有可以进行装卸货操作的订单，请确认是否操作？";
        Dialog[] reminder = new Dialog[1];
        idleUntil(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && texts(shown.getWindow().getDecorView()).contains(question)) {
                    reminder[0] = shown;
                }
            }
            return reminder[0] != null;
        });
        // Confirming the reminder starts the quick-operate list from the home activity.
        tap(reminder[0].findViewById(R.id.bumen_ok), R.id.bumen_ok);
        WaitOperateListActivity list = follow(home.getActivity(), WaitOperateListActivity.class);
        return list;
    }

    /** Waits until the list's rows show the text. */
    private static void showsRow(WaitOperateListActivity list, String text) {
        idleUntil(() -> {
            // The screen is laid out on every poll, because a RecyclerView with no size binds no
            // child rows.
            layout(list);
            return texts(list.findViewById(R.id.grab_recycler_normal)).contains(text);
        });
    }

    @Test
    public void driverConfirmsLoadingAnExclusiveOrderFromTheReminder() {
        User driver = loginAs("13900125041", User.DRIVER);
        truck(driver, "鲁A13041", false);
        QrRoute route = state().addQrRoute("Q1341", "P13", 100, route("济南-青岛煤炭专线"), driver);
        // The order gets a copy of the route's fields, so properties added to the order leave the
        // route's fields unchanged.
        Order order = state().addOrder("Z1341", Order.EXCLUSIVE, 30, route.fields.deepCopy());
        order.fields.addProperty("order_type", "3");
        order.fields.addProperty("estimated_loading_weight", "30");
        order.driver = driver;

        WaitOperateListActivity list = openOperateList(36.681, 117.071);
        RecyclerView rows = list.findViewById(R.id.grab_recycler_normal);
        showsRow(list, "确认装货");
        // The row's button opens the loading dialog, and its requests are finished before the
        // dialog is read.
        tap(rows.getChildAt(0), R.id.btn);
        AppTestSupport.finishRequests();
        Dialog load = latestDialog();
        ((EditText) load.findViewById(R.id.estimated_weight)).setText("28");
        pause();
        // No picture is returned in this test, yet the order is expected to reach status 40.
        tap(load.findViewById(R.id.camera), R.id.camera);
        idleUntil(() -> order.status == 40);
        assertEquals("28", order.progress.get("loading_weight").getAsString());
    }

    @Test
    public void driverUnloadsAndSettlesFromTheReminder() {
        User driver = loginAs("13900125051", User.DRIVER);
        Order order = dispatch("D1351", "青岛啤酒", driver);
        order.status = 40;
        order.truckId = truck(driver, "鲁A13051", false).id;

        standAt(36.068, 120.383);
        GrabOrderFragment home = openHome();
        // Here the list is reached through the home tab's floating button instead of the reminder.
        home.getView().findViewById(R.id.floating_ll).performClick();
        WaitOperateListActivity list = follow(home.getActivity(), WaitOperateListActivity.class);
        RecyclerView rows = list.findViewById(R.id.grab_recycler_normal);
        showsRow(list, "卸货结算");
        tap(rows.getChildAt(0), R.id.btn);
        pause();
        // The dialog's camera button completes the unloading at status 50, and the server's
        // confirmReceipt then moves the order to 60.
        tap(latestDialog().findViewById(R.id.camera), R.id.camera);
        idleUntil(() -> order.status == 50);
        state().confirmReceipt("D1351");
        assertEquals(60, order.status);
    }

    @Test
    public void driverRatesTheShipper() {
        User driver = loginAs("13900125061", User.DRIVER);
        Order order = dispatch("D1361", "威海渔业", driver);
        // Status 60 is the status the unloading test reaches after confirmReceipt.
        order.status = 60;
        // As the detail's 去评价 button opens it (the driver's detail itself has a blank URL).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class)
                .putExtra("EVALUATE_NAME", "威海渔业").putExtra("EVALUATE_HEAD", "").putExtra("EVALUATE_ORDER_CODE", "D1361");
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        assertEquals("威海渔业", text(evaluate, R.id.name));

        ShadowToast.reset();
        // Submitting with no stars is refused on the screen itself with a toast, which is checked
        // at once.
        evaluate.findViewById(R.id.pop_rating_btn).performClick();
        assertTrue(ShadowToast.showedToast("请对货主进行评分"));

        ((XLHRatingBar) evaluate.findViewById(R.id.pop_rating_bar)).setCountSelected(4);
        ((EditText) evaluate.findViewById(R.id.pop_rating_et)).setText("装货快，结算及时");
        evaluate.findViewById(R.id.pop_rating_btn).performClick();
        idleUntil(evaluate::isFinishing);
        assertEquals(80, order.status);
        assertEquals(4, order.progress.getAsJsonObject("assess").get("assess").getAsInt());
    }

    /** Taps the map where a marker's icon is, trying the map's surface point by point until one answers. */
    private static void tapAMarker(MapView map) {
        // Steps 8 pixels at a time over the map's current size, so the map must be laid out first
        // or the loops never run.
        for (int y = 0; y < map.getHeight(); y += 8) {
            for (int x = 0; x < map.getWidth(); x += 8) {
                // Each point gets a down and then an up event, and the AlertDialog that a marker
                // tap shows ends the search.
                map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                if (ShadowAlertDialog.getLatestAlertDialog() != null) {
                    return;
                }
            }
        }
        throw new AssertionError("no marker on the map");
    }

    @Test
    public void aStopsMarkerNavigatesThereInTheMapApp() {
        String amap = "com.autonavi.minimap";
        // Installs a package with an activity that accepts VIEW intents in the androidamap scheme,
        // so the app finds a map app able to handle its navigation intent.
        PackageInfo app = new PackageInfo();
        app.packageName = amap;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(app);
        ComponentName navi = new ComponentName(amap, amap + ".NaviActivity");
        packages.addActivityIfNotPresent(navi);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        packages.addIntentFilterForActivity(navi, filter);

        User carrier = loginAs("13900125071", User.CARRIER);
        dispatch("D1371", "聊城纸业", carrier).status = 20;
        OrderDetailsActivity detail = openDetail("D1371");
        MapView map = detail.findViewById(R.id.ll_detail_map);
        idleUntil(() -> map.getMap().getMapScreenMarkers().size() == 2);
        // Laying out the detail gives the map the size that tapAMarker sweeps.
        layout(detail);
        // Reset so that only a dialog shown by the marker tap counts.
        ShadowAlertDialog.reset();
        tapAMarker(map);
        // The chooser's labels are hidden strings; its first choice is the AMap app.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The chosen item starts a VIEW intent for the map app's package with a navigation URI.
        Intent navigate = shadowOf(detail).getNextStartedActivity();
        assertEquals(amap, navigate.getPackage());
        assertTrue(navigate.getDataString(), navigate.getDataString().startsWith("androidamap://navi?"));
    }

    /** The camera app's answer: it writes a picture where the intent asks, and returns OK. */
    private static void takePicture(android.app.Activity screen) throws Exception {
        // Takes the intent the screen started for a result, and fails unless it is an image
        // capture.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An all-black 320×240 JPEG is written to the Uri from EXTRA_OUTPUT, then RESULT_OK is
        // delivered with no data intent.
        BufferedImage picture = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            ImageIO.write(picture, "jpg", out);
        }
        shadowOf(screen).receiveResult(camera, android.app.Activity.RESULT_OK, null);
    }

    @Test
    public void aLoadingPhotoIsWatermarkedAndItsUploadStopsAtTheBlankTokenUrl() throws Exception {
        OrderTestSupport.forgetFileProviderRoots();
        User driver = loginAs("13900125081", User.DRIVER);
        QrRoute route = state().addQrRoute("Q1381", "P13", 100, route("济南-青岛煤炭专线"), driver);
        Order order = state().addOrder("Z1381", Order.EXCLUSIVE, 30, route.fields.deepCopy());
        order.fields.addProperty("order_type", "3");
        order.fields.addProperty("estimated_loading_weight", "30");
        order.driver = driver;

        WaitOperateListActivity list = openOperateList(36.681, 117.071);
        showsRow(list, "确认装货");
        tap(((RecyclerView) list.findViewById(R.id.grab_recycler_normal)).getChildAt(0), R.id.btn);
        AppTestSupport.finishRequests();
        Dialog load = latestDialog();
        ((EditText) load.findViewById(R.id.estimated_weight)).setText("28");
        pause();
        // The cargo photo button starts the capture, which takePicture answers on the list
        // activity that started it.
        tap(load.findViewById(R.id.cargo_img), R.id.cargo_img);
        takePicture(list);
        // The picture comes back stamped with the time and place, saved beside the cache.
        java.io.File stamped = new java.io.File(list.getExternalCacheDir(), "watermask");
        // Polls until the watermask directory in the external cache holds exactly one file.
        idleUntil(() -> stamped.list() != null && stamped.list().length == 1);

        // Confirming sends the upload, and the order is expected to stay at status 30 afterwards.
        tap(load.findViewById(R.id.ok), R.id.ok);
        AppTestSupport.finishRequests();
        assertEquals(30, order.status);
    }
}
