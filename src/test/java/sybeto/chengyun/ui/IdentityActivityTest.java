/*
 * Checks the role screen end to end. On first start it shows a consent dialog, and confirming it
 * stores the consent flag and lets a simulated GPS fix reach MyApplication's default location.
 * Each role button then starts LoginSiJiActivity and records the chosen role in preferences.
 */
package sybeto.chengyun.ui;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.ui.login.LoginSiJiActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy consent on the role screen, and the role buttons that open the login screen. */
@RunWith(RobolectricTestRunner.class)
public class IdentityActivityTest {

    @BeforeClass
    public static void server() {
        // Every request the screens send goes to the local ApiServer, so it has to be running
        // before any activity is built.
        AppTestSupport.startServer();
    }

    @Test
    public void consentStartsTheSdksAndTheRoleOpensLoginAsDriverOrCarrier() {
        Application app = RuntimeEnvironment.getApplication();
        // The location permission is granted and a fix at 31.23, 121.47 is set on the shadow
        // LocationManager before the screen starts, so the wait below can match on latitude 31.23.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        // The test expects the policy dialog to be the most recent dialog shown during setup.
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.confirm_policy).performClick();
        assertFalse(policy.isShowing());
        assertTrue((Boolean) SpUtils.get(identity, "index_policy_showed", false));
        // AppInitializer's first location fix reaches the application
        AppTestSupport.idleUntil(() -> MyApplication.getDefaultLocation().getLatitude() == 31.23);

        identity.findViewById(R.id.siji_ll).performClick();
        LoginSiJiActivity driverLogin = AppTestSupport.follow(identity, LoginSiJiActivity.class);
        assertEquals("siji", driverLogin.getIntent().getStringExtra("identity"));
        // The driver button stores user_type 1, and the carrier button below stores 2.
        assertEquals(1, (int) SpUtils.get(app, "user_type", 0));

        // A second screen is built for the carrier button, and its click is followed through that
        // screen's own started intents.
        IdentityActivity again = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        again.findViewById(R.id.cy_ll).performClick();
        AppTestSupport.follow(again, LoginSiJiActivity.class);
        assertEquals(2, (int) SpUtils.get(app, "user_type", 0));
    }
}
