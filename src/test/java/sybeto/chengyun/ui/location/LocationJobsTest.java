package sybeto.chengyun.ui.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apiserver.ApiServer;
import apiserver.Order;
import apiserver.User;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.ui.SplashActivity;
import sybeto.chengyun.ui.main.MainSijiActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;

/**
 * J44: the main screen's periodic fix (every 3 minutes) is reported through timedPositioning; the
 * server keeps the last position and the track of the order the driver runs.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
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
    public void periodicFixesAreKeptAndTrackTheRunningOrder() {
        User driver = AppTestSupport.loginAs("13900440001", User.DRIVER);
        Order running = server.state().addOrder("J44-RUN", Order.DISPATCHED, 40, new JsonObject());
        running.driver = driver;
        Order done = server.state().addOrder("J44-DONE", Order.DISPATCHED, 50, new JsonObject());
        done.driver = driver;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        deviceAt(31.2304, 121.4737);

        Robolectric.buildActivity(MainSijiActivity.class).setup();
        idleUntil(() -> server.state().lastPosition(driver) != null);
        assertEquals(31.2304, server.state().lastPosition(driver).lat, 1e-9);

        deviceAt(31.3000, 121.5000);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        idleUntil(() -> server.state().lastPosition(driver).lat == 31.3);
        assertEquals(121.5, server.state().lastPosition(driver).lng, 1e-9);

        JsonArray track = server.state().trackOf("J44-RUN");
        assertEquals(track.toString(), 2, track.size());
        assertEquals(31.3, track.get(1).getAsJsonObject().get("lat").getAsDouble(), 1e-9);
        assertEquals(0, server.state().trackOf("J44-DONE").size());
    }

    @Test
    public void afterLogoutTheSplashFixIsKeptButNotReported() {
        User driver = AppTestSupport.loginAs("13900440002", User.DRIVER);
        SpUtils.put(app, "token", "");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        deviceAt(30.5, 114.3);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> "30.5".equals(SpUtils.get(app, "lat", "")));
        AppTestSupport.finishRequests();
        assertNull(server.state().lastPosition(driver));
    }

    private void deviceAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }
}
