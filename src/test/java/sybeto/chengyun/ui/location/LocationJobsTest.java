/*
 * Drives the driver's main screen under Robolectric with simulated GPS fixes and checks what the
 * API server records from them. Each test logs in through AppTestSupport, grants fine location,
 * places the device with deviceAt and builds MainSijiActivity. It then waits with idleUntil until
 * the server state or a saved preference changes. Moving the main looper on by three minutes makes
 * the screen take and report its next fix. One server is started for the whole class and shared by
 * every test, so each test uses its own phone numbers and order codes, and finishRequests after
 * each test lets pending calls end.
 */
package sybeto.chengyun.ui.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;
import apiserver.Order;
import apiserver.User;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.main.graborder.OrderTestSupport;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;

/**
 * The main screen's periodic fix (every 3 minutes) is reported through timedPositioning; the
 * server keeps the last position and the track of the order the driver runs, which its detail shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    /**
     * Static because it is started once in startServer and read by every test; its state carries
     * over between tests.
     */
    private static ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void periodicFixesAreKeptAndShowAsTheRunningOrdersTrack() {
        // The carrier owns both orders and the driver is attached to both, so only their statuses
        // tell them apart.
        User carrier = AppTestSupport.loginAs("13900440003", User.CARRIER);
        User driver = AppTestSupport.loginAs("13900440001", User.DRIVER);
        Order running = OrderTestSupport.dispatch("LOC-RUN", "莱芜钢铁", carrier);
        running.driver = driver;
        running.status = 40;
        Order done = OrderTestSupport.dispatch("LOC-DONE", "莱芜钢铁", carrier);
        done.driver = driver;
        done.status = 50;
        // Granted before the screen is built, because setup is where the screen starts asking for
        // fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The first fix is in place before setup, so the first report carries 31.2304, 121.4737.
        deviceAt(31.2304, 121.4737);

        Robolectric.buildActivity(MainSijiActivity.class).setup();
        // The first report arrives asynchronously, so the test waits for any last position before
        // checking its latitude.
        idleUntil(() -> server.state().lastPosition(driver) != null);
        assertEquals(31.2304, server.state().lastPosition(driver).lat, 1e-9);

        deviceAt(31.3000, 121.5000);
        // Advancing the looper clock by three minutes runs the periodic task, which picks up the
        // second simulated fix.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        idleUntil(() -> server.state().lastPosition(driver).lat == 31.3);
        assertEquals(121.5, server.state().lastPosition(driver).lng, 1e-9);
        // Two points: the fix sent at start and the one three minutes later, both while LOC-RUN
        // had status 40.
        assertEquals(2, server.state().trackOf("LOC-RUN").size());
        assertEquals(0, server.state().trackOf("LOC-DONE").size());
        // Lets the driver's pending calls end before the session switches to the carrier.
        AppTestSupport.finishRequests();

        // The carrier's order detail marks the driver where the track ends.
        AppTestSupport.loginAs(carrier.mobile, User.CARRIER);
        // The detail screen loads the order named by the order_code extra.
        Intent intent = new Intent(app, OrderDetailsActivity.class).putExtra("order_code", "LOC-RUN");
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        AMap map = ((MapView) detail.findViewById(R.id.ll_detail_map)).getMap();
        // The marker has to sit exactly on 31.3, 121.5, which is the last point of LOC-RUN's
        // track.
        idleUntil(() -> map.getMapScreenMarkers().stream().anyMatch(marker ->
                marker.getPosition().latitude == 31.3 && marker.getPosition().longitude == 121.5));
    }

    @Test
    public void afterLogoutTheFixesGoOnButAreNotReported() {
        // A separate number, so this driver's last position is not the one left by the first test.
        User driver = AppTestSupport.loginAs("13900440002", User.DRIVER);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        deviceAt(36.6512, 117.1201);
        Robolectric.buildActivity(MainSijiActivity.class).setup();
        // Waits for the first report at 36.6512 so there is a server value to compare against
        // later.
        idleUntil(() -> server.state().lastPosition(driver) != null);
        AppTestSupport.finishRequests();

        // An empty token stands for a logged-out user in the saved preferences.
        SpUtils.put(app, "token", "");
        deviceAt(36.7000, 117.2000);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        // The server cannot be watched here because nothing reaches it, so the test waits for the
        // locally saved latitude to become "36.7" instead.
        idleUntil(() -> "36.7".equals(SpUtils.get(app, "lat", "")));
        AppTestSupport.finishRequests();
        // The server still holds the fix from before the logout.
        assertEquals(36.6512, server.state().lastPosition(driver).lat, 1e-9);
    }

    @Test
    public void aPositionOutsideTheServiceAreaIsKeptAndTheDriverIsTold() {
        User driver = AppTestSupport.loginAs("13900440004", User.DRIVER);
        // The fix set below, 23.1291, 113.2644, is under both 34.3 and 114.8, so it falls outside
        // this area whichever way the bounds are read.
        server.state().setServiceArea(34.3, 38.4, 114.8, 122.7);
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            deviceAt(23.1291, 113.2644);
            ShadowToast.reset();
            Robolectric.buildActivity(MainSijiActivity.class).setup();
            // The toast says the current position is outside the service area; the test waits for
            // it because the answer comes asynchronously.
            idleUntil(() -> ShadowToast.showedToast("当前位置不在服务范围内"));
            // The position is stored even though it lies outside the area.
            assertEquals(23.1291, server.state().lastPosition(driver).lat, 1e-9);
        } finally {
            // In finally so that the shared server stops checking the area for later tests even if
            // an assertion fails.
            server.state().clearServiceArea();
        }
    }

    /**
     * Builds a GPS-provider Location stamped with the current wall-clock time and hands it to
     * Robolectric's shadow LocationManager, which delivers it as the device's fix.
     */
    private void deviceAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }
}
