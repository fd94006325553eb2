/*
 * Checks what the driver's main screen does on its first start. It logs in, allows permissions,
 * sets a fixed push registration id and marks the guide as not shown. It then builds the screen
 * and waits until the server holds that registration id for the driver. It checks that the window
 * keeps the screen on, then uses the guide dialog: its first button moves to tab 3 and its second
 * closes it and saves the flag.
 */
package sybeto.chengyun.ui.main;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.User;
import cn.jpush.android.api.JPushInterface;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.loginAs;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.allowPermissions;

/** The main shell's start-up: push registration, keep-screen-on and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class MainStartJobsTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void firstStartRegistersPushKeepsTheScreenOnAndGuidesToMe() {
        User driver = loginAs("13900119001", User.DRIVER);
        allowPermissions();
        JPushInterface.setRegistrationID("rid-11901");
        // False makes the screen show its first-run guide.
        SpUtils.put(RuntimeEnvironment.getApplication(), "index_guide_showed", false);

        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        // The registration reaches the server asynchronously, so the test waits for the user
        // record to carry the id.
        idleUntil(() -> "rid-11901".equals(driver.registrationId));
        // The keep-screen-on bit must be set among the window's flags.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.tv_btn1).performClick();
        // The first button moves the pager to index 3, the 我的 tab, while the guide stays open.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_content)).getCurrentItem());
        guide.findViewById(R.id.tv_btn2).performClick();
        assertFalse(guide.isShowing());
        // The cast is needed because the stored value comes back typed after the default passed
        // in.
        assertTrue((boolean) SpUtils.get(RuntimeEnvironment.getApplication(), "index_guide_showed", false));
    }
}
