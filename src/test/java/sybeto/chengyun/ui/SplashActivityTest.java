/*
 * Drives SplashActivity's routing from three stored preferences, guide_showed, index_policy_showed
 * and token, and reads the class of the next activity started after the splash delay. When no
 * guide flag is stored, the guide opens first and its result decides the next screen. Otherwise
 * consent and token decide the next screen directly.
 */
package sybeto.chengyun.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.base.AppGuideActivity;
import sybeto.chengyun.ui.login.LoginSiJiActivity;
import sybeto.chengyun.ui.main.MainSijiActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SplashActivity's routing: each branch of jumpToNext and onActivityResult. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    /**
     * Writes all three keys at once, so each route call starts from a known combination instead of
     * whatever an earlier call left.
     */
    private static void store(boolean guideShowed, boolean policyAgreed, String token) {
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.put(app, "guide_showed", guideShowed);
        SpUtils.put(app, "index_policy_showed", policyAgreed);
        SpUtils.put(app, "token", token);
    }

    /** The screen the splash opens once its animation has played. */
    private static String routeFrom(SplashActivity splash) {
        // nextStarted keeps running the main looper for up to 10 s, which is long enough to cover
        // the delayed jump after the animation.
        return AppTestSupport.nextStarted(splash).getComponent().getClassName();
    }

    private static String route(boolean guideShowed, boolean policyAgreed, String token) {
        store(guideShowed, policyAgreed, token);
        return routeFrom(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void firstLaunchOpensTheGuideAndWaitsForIt() {
        // Nothing is stored here, and Robolectric gives each test a fresh application, so
        // guide_showed reads as unset.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AppGuideActivity.class.getName(), routeFrom(splash));
        assertFalse("the splash stays open for the guide's result", splash.isFinishing());
    }

    @Test
    public void guideResultOpensIdentityWithoutTokenAndMainWithOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.nextStarted(splash);
        // Robolectric matches this result to the earlier request by AppGuideActivity's component,
        // as if the guide had returned RESULT_OK.
        shadowOf(splash).receiveResult(new Intent(splash, AppGuideActivity.class), Activity.RESULT_OK, null);
        assertEquals(IdentityActivity.class.getName(), routeFrom(splash));
        assertTrue(splash.isFinishing());

        // With a token stored, the same guide result is expected to open MainSijiActivity instead
        // of IdentityActivity.
        SpUtils.put(splash, "token", "t1");
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.nextStarted(again);
        shadowOf(again).receiveResult(new Intent(again, AppGuideActivity.class), Activity.RESULT_OK, null);
        assertEquals(MainSijiActivity.class.getName(), routeFrom(again));
    }

    @Test
    public void guideShownRoutesByConsentAndToken() {
        // Without consent and with an empty token, the role screen opens. With consent, an empty
        // token leads to login and "t1" leads to the main screen.
        assertEquals(IdentityActivity.class.getName(), route(true, false, ""));
        assertEquals(LoginSiJiActivity.class.getName(), route(true, true, ""));
        assertEquals(MainSijiActivity.class.getName(), route(true, true, "t1"));
    }
}
