package sybeto.chengyun.ui.newtype;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import apiserver.Invitation;
import apiserver.User;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.main.me.MeFragment;
import sybeto.chengyun.ui.newtype.plugin_driver.DriverInviteActivity;
import sybeto.chengyun.ui.newtype.plugin_driver.DriverListFragment;
import sybeto.chengyun.ui.newtype.plugin_driver.OutMainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.loginAs;

/**
 * Carriers and drivers (J46-J48): a carrier's drivers and its invitations (我的司机), a driver's answers to
 * carriers' invitations (我的承运人), a member carrier's cooperative enterprises (合作企业), each from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetJobsTest {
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
    public void carrierInvitesADriverFromMyDrivers() {
        loginAs("13900190001", 1);
        User carrier = loginAs("13900190002", 2);
        OutMainActivity myDrivers = openFromMe(R.id.mydriver, OutMainActivity.class);
        idleUntil(() -> texts(myDrivers).contains("收藏司机"));
        assertTrue(texts(myDrivers).contains("内部司机"));

        assertEquals("邀请已发送", addDriver(myDrivers, "13900190001"));
        Invitation sent = server.state().invitations().get(0);
        assertEquals(carrier, sent.carrier);
        assertEquals("13900190001", sent.driver.mobile);
        assertEquals(Invitation.INTERNAL, sent.kind);

        myDrivers.getRightTextView().performClick();
        DriverInviteActivity records = follow(myDrivers, DriverInviteActivity.class);
        idleUntil(() -> texts(records).contains("13900190001"));
        assertTrue(texts(records).contains("邀请中"));
    }

    /** Me tab (4th) of a fresh main screen, then the entry with this id; the screen it opens. */
    private static <A extends Activity> A openFromMe(int entryId, Class<A> screen) {
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0);
        items.getChildAt(3).performClick();
        shadowOf(getMainLooper()).idle();
        View me = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                me = fragment.getView();
            }
        }
        me.findViewById(entryId).performClick();
        return follow(main, screen);
    }

    /** Taps 添加司机 on the shown tab of 我的司机, types the phone and confirms; the toast that comes back. */
    private static String addDriver(OutMainActivity myDrivers, String mobile) {
        shownTab(myDrivers).findViewById(R.id.add_siji).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bumen_name)).setText(mobile);
        ShadowToast.reset();
        dialog.findViewById(R.id.bumen_ok).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page of 我的司机 that is shown. */
    private static View shownTab(OutMainActivity myDrivers) {
        for (Fragment fragment : myDrivers.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DriverListFragment && fragment.getView().isShown()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no driver list shown");
    }

    /** The texts shown on the screen. */
    private static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
