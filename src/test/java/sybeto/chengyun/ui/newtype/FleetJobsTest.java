/*
 * Exercises the carrier and driver screens reached from the Me tab, against the ApiServer from
 * AppTestSupport. Each test logs users in, seeds invitations or carrier settings through
 * server.state(), and opens a fresh main screen and its Me tab with meTab. It then follows started
 * intents with open and nextScreen, because Robolectric records started activities without
 * launching them. Helpers find the shown driver-list page, the newest showing dialog that holds a
 * given view, and every visible text. Because requests finish asynchronously, checks wait with
 * idleUntil. The static main field carries the latest main screen from meTab to openFromMe.
 */
package sybeto.chengyun.ui.newtype;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import apiserver.ApiServer;
import apiserver.Invitation;
import apiserver.User;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.main.me.CooperativeEntInviteListActivity;
import sybeto.chengyun.ui.main.me.MeFragment;
import sybeto.chengyun.ui.main.sign.SignActivity;
import sybeto.chengyun.ui.newtype.plugin_driver.DriverInviteActivity;
import sybeto.chengyun.ui.newtype.plugin_driver.DriverListFragment;
import sybeto.chengyun.ui.newtype.plugin_driver.OutMainActivity;
import sybeto.chengyun.ui.newtype.plugin_driver.SearchActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.loginAs;

/**
 * Carriers and drivers: a carrier's drivers and its invitations (我的司机), a driver's answers to
 * carriers' invitations (我的承运人), a member carrier's cooperative enterprises (合作企业), each from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetJobsTest {
    private static ApiServer server;
    /**
     * Overwritten by every meTab call; openFromMe reads it to follow the intent that the tapped Me
     * entry started.
     */
    private static MainSijiActivity main;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @Before
    public void allowPermissions() {
        // The screens ask for these when they open; the user allows them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void carrierInvitesADriverFromMyDrivers() {
        User driver = loginAs("13900190001", 1);
        // The carrier logs in last, so the screens act for the carrier; the invitation sent below
        // names this carrier.
        User carrier = loginAs("13900190002", 2);
        OutMainActivity myDrivers = openFromMe(R.id.mydriver, OutMainActivity.class);
        // This carrier's 我的司机 shows both tabs, 收藏司机 and 内部司机; the invitation made from the first
        // shown tab is INTERNAL.
        idleUntil(() -> texts(myDrivers).contains("收藏司机"));
        assertTrue(texts(myDrivers).contains("内部司机"));

        addDriver(myDrivers, "13900190001", "邀请已发送");
        Invitation sent = invitationTo(driver);
        assertEquals(carrier, sent.carrier);
        assertEquals(Invitation.INTERNAL, sent.kind);

        // The title bar's right text opens the invitation records, which list the invited phone
        // with the state 邀请中.
        myDrivers.getRightTextView().performClick();
        DriverInviteActivity records = open(myDrivers, DriverInviteActivity.class);
        idleUntil(() -> texts(records).contains("13900190001"));
        assertTrue(texts(records).contains("邀请中"));
    }

    @Test
    public void addingADriverTakesARegisteredDriversPhoneOnce() {
        loginAs("13900190012", 1);
        loginAs("13900190011", 2);
        OutMainActivity myDrivers = openFromMe(R.id.mydriver, OutMainActivity.class);
        idleUntil(() -> texts(myDrivers).contains("内部司机"));
        // An empty phone is refused with a toast and the input dialog is still showing afterwards,
        // so it is closed through cb_left before the next try.
        addDriver(myDrivers, "", "请输入手机号");
        shownDialogWith(R.id.cb_left).dismiss();
        // Next, an unregistered number is refused, a registered driver is invited, and asking for
        // the same driver again is refused, each with its own toast.
        addDriver(myDrivers, "13900190019", "该手机号未注册司机");
        addDriver(myDrivers, "13900190012", "邀请已发送");
        addDriver(myDrivers, "13900190012", "已邀请该司机，请等待司机同意");
    }

    @Test
    public void anEntrustingCarrierKeepsFavouriteDriversOnly() {
        User driver = loginAs("13900190081", 1);
        loginAs("13900190082", 2);
        // With carrier type "5" and these papers set, the screen shows only 我的司机 without the tab
        // layout, and invitations from it are FAVOURITE.
        server.state().setCarrierType("13900190082", "5");
        server.state().setPapers("13900190082", 3, 0, 0, 3);
        OutMainActivity myDrivers = openFromMe(R.id.mydriver, OutMainActivity.class);
        idleUntil(() -> texts(myDrivers).contains("我的司机"));
        assertFalse(myDrivers.findViewById(R.id.main_list_tabLayout).isShown());

        addDriver(myDrivers, "13900190081", "邀请已发送");
        assertEquals(Invitation.FAVOURITE, invitationTo(driver).kind);
    }

    @Test
    public void carrierFindsAndRemovesADriver() {
        User driver = loginAs("13900190021", 1);
        User carrier = loginAs("13900190022", 2);
        // Inviting and signing directly on the server puts the driver in the carrier's list before
        // the screen opens.
        Invitation link = server.state().invite(carrier, driver, Invitation.INTERNAL);
        server.state().signInvitation(driver, link.id);
        OutMainActivity myDrivers = openFromMe(R.id.mydriver, OutMainActivity.class);
        idleUntil(() -> texts(myDrivers).contains("13900190021"));

        myDrivers.findViewById(R.id.search_layout).performClick();
        SearchActivity search = open(myDrivers, SearchActivity.class);
        EditText field = search.findViewById(R.id.edittext);
        // Part of the number is enough for the search to find the driver.
        field.setText("0190021");
        // Runs the search as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> texts(search).contains("13900190021"));
        search.findViewById(R.id.cancel).performClick();

        shownTab(myDrivers).findViewById(R.id.del).performClick();
        // The confirmation dialog holds bumen_ok; confirming deletes the link on the server, and
        // the list then drops the phone.
        shownDialogWith(R.id.bumen_ok).findViewById(R.id.bumen_ok).performClick();
        idleUntil(() -> link.deleted);
        idleUntil(() -> !texts(myDrivers).contains("13900190021"));
    }

    @Test
    public void driverRefusesACarrierInvitation() {
        User driver = loginAs("13900190031", 1);
        User carrier = loginAs("13900190032", 2);
        Invitation invitation = server.state().invite(carrier, driver, Invitation.FAVOURITE);
        // Logging the driver in again, after the carrier, makes the driver's session the one the
        // screens use.
        loginAs("13900190031", 1);
        EntInviteListActivity carriers = openFromMe(R.id.l9, EntInviteListActivity.class);
        idleUntil(() -> texts(carriers).contains("邀请您成为收藏司机"));
        assertTrue(texts(carriers).contains("13900190032"));

        carriers.findViewById(R.id.refuse).performClick();
        shownDialogWith(R.id.bumen_ok).findViewById(R.id.bumen_ok).performClick();
        idleUntil(() -> texts(carriers).contains("已拒绝"));
        assertEquals(Invitation.REFUSED, invitation.status);
        // After the refusal the driver's unprocessed count on the server reads "0".
        assertEquals("0", driver.unprocessed);
    }

    @Test
    public void driverAcceptsAnInvitationBySigning() throws Exception {
        User driver = loginAs("13900190071", 1);
        User carrier = loginAs("13900190072", 2);
        server.state().invite(carrier, driver, Invitation.INTERNAL);
        loginAs("13900190071", 1);
        EntInviteListActivity carriers = openFromMe(R.id.l9, EntInviteListActivity.class);
        idleUntil(() -> texts(carriers).contains("邀请您成为内部司机"));

        carriers.findViewById(R.id.ok).performClick();
        shownDialogWith(R.id.bumen_ok).findViewById(R.id.bumen_ok).performClick();
        // sign completes the e-signing, after which the list shows 已同意 and the server links the
        // driver to the carrier.
        sign(carriers);
        idleUntil(() -> texts(carriers).contains("已同意"));
        assertEquals(driver, server.state().driverOf(carrier, driver.userId));
    }

    @Test
    public void driverSeesTheDotWhileAnInvitationWaits() {
        User driver = loginAs("13900190041", 1);
        server.state().invite(loginAs("13900190042", 2), driver, Invitation.INTERNAL);
        loginAs("13900190041", 1);
        View me = meTab();
        // The dot shows on the Me tab while an invitation to this driver is still waiting.
        idleUntil(() -> me.findViewById(R.id.me_dot).isShown());
    }

    @Test
    public void aCarrierInvitationPushShowsTheDot() {
        loginAs("13900190091", 1);
        View me = meTab();
        idleUntil(() -> ((TextView) me.findViewById(R.id.me_phone)).getText().toString().equals("13900190091"));
        // The Me tab's requests are settled first, so a dot seen after the broadcast can only come
        // from the push.
        AppTestSupport.finishRequests();
        assertFalse(me.findViewById(R.id.me_dot).isShown());
        // What MyPushReceiver passes on for a push of type 40 (a carrier's invitation).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("sybeto.chengyun.MESSAGE_RECEIVED_ACTION")
                .putExtra("extra", "{\"push_type\":\"40\"}"));
        // Idling the main looper delivers the broadcast to the app's receiver, which shows the
        // dot.
        shadowOf(getMainLooper()).idle();
        assertTrue(me.findViewById(R.id.me_dot).isShown());
    }

    @Test
    public void memberCarrierSignsWithACooperativeEnterprise() throws Exception {
        loginAs("13900190051", 2);
        // With carrier type "3" the Me tab offers the mycooperative entry; the last test shows
        // that type "2" does not.
        server.state().setCarrierType("13900190051", "3");
        String inId = server.state().addEntInvitation("合作物流甲", "13900190051");
        CooperativeEntInviteListActivity enterprises = openFromMe(R.id.mycooperative, CooperativeEntInviteListActivity.class);
        idleUntil(() -> texts(enterprises).contains("合作物流甲"));

        enterprises.findViewById(R.id.ok).performClick();
        shownDialogWith(R.id.bumen_ok).findViewById(R.id.bumen_ok).performClick();
        sign(enterprises);
        idleUntil(() -> texts(enterprises).contains("已签约"));
        assertTrue(server.state().entInvitation(inId).signed);
    }

    @Test
    public void cooperativeEnterprisesAreForMemberCarriersOnly() {
        loginAs("13900190061", 2);
        server.state().setCarrierType("13900190061", "2");
        View me = meTab();
        idleUntil(() -> ((TextView) me.findViewById(R.id.me_phone)).getText().toString().equals("13900190061"));
        assertFalse(me.findViewById(R.id.mycooperative).isShown());
    }

    /** The server's (newest) invitation to the driver. */
    private static Invitation invitationTo(User driver) {
        // Returns the first invitation in the server's list whose driver is this very User object
        // (compared with ==).
        for (Invitation invitation : server.state().invitations()) {
            if (invitation.driver == driver) {
                return invitation;
            }
        }
        // A missing invitation fails the test and names the driver's phone.
        throw new AssertionError("no invitation to " + driver.mobile);
    }

    /** The Me tab (4th) of a fresh main screen. */
    private static View meTab() {
        // Each call builds a new main screen and stores it in main for openFromMe.
        main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        // Child 0 of the tab layout holds the tab items; index 3 is the fourth tab.
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0);
        items.getChildAt(3).performClick();
        // Idling lets the tab switch attach the fragment and create its view before the search
        // below.
        shadowOf(getMainLooper()).idle();
        // The fragment is found by type among the attached fragments, not by position.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** The Me tab, then the entry with this id once it shows; the screen it opens. */
    private static <A extends Activity> A openFromMe(int entryId, Class<A> screen) {
        View me = meTab();
        // The entries show only once the Me tab has loaded the user, so the tap waits for the
        // entry to be shown.
        idleUntil(() -> me.findViewById(entryId).isShown());
        me.findViewById(entryId).performClick();
        return open(main, screen);
    }

    /** Taps 添加司机 on the shown tab of 我的司机, types the phone and confirms; waits for this toast. */
    private static void addDriver(OutMainActivity myDrivers, String mobile, String toast) {
        try {
            Thread.sleep(550); // past the button's double-tap guard
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shownTab(myDrivers).findViewById(R.id.add_siji).performClick();
        // The input dialog is identified by its cb_left view.
        Dialog dialog = shownDialogWith(R.id.cb_left);
        ((EditText) dialog.findViewById(R.id.bumen_name)).setText(mobile);
        // Reset so that showedToast matches only toasts shown after this confirmation.
        ShadowToast.reset();
        dialog.findViewById(R.id.bumen_ok).performClick();
        // Each outcome ends in a toast, so the expected toast is what marks the request as
        // finished.
        idleUntil(() -> ShadowToast.showedToast(toast));
    }

    /**
     * The signing screen the list started: its page opened as the WebView would (the server's e-sign page signs
     * when opened and calls window.sign.signSuccess), its result handed back to the list.
     */
    private static void sign(Activity list) throws Exception {
        // nextScreen skips system intents and checks that the list started SignActivity.
        Intent signing = nextScreen(list, SignActivity.class);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, signing).setup().get();
        WebView web = sign.findViewById(R.id.mWebView);
        // The WebView runs no page here, so the test fetches the last loaded URL with OkHttp,
        // checks that the page calls window.sign.signSuccess(), and then calls the "sign" bridge
        // itself.
        try (okhttp3.Response page = new OkHttpClient().newCall(
                new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute()) {
            assertTrue(page.body().string().contains("window.sign.signSuccess()"));
        }
        ((SignActivity.SignBridge) shadowOf(web).getJavascriptInterface("sign")).signSuccess();
        // Idling lets SignActivity handle the success and set its result before that result code
        // goes back to the list.
        shadowOf(getMainLooper()).idle();
        shadowOf(list).receiveResult(signing, shadowOf(sign).getResultCode(), null);
    }

    /** Opens the next screen the activity started, as the system would. */
    private static <A extends Activity> A open(Activity from, Class<A> screen) {
        // The screen is built from the intent the caller started, since nothing launches it
        // otherwise.
        return Robolectric.buildActivity(screen, nextScreen(from, screen)).setup().get();
    }

    /** The next screen started, past the system's own intents (permissions, battery) that the main screen starts. */
    private static Intent nextScreen(Activity from, Class<? extends Activity> screen) {
        Intent intent;
        do {
            intent = AppTestSupport.nextStarted(from);
        } while (intent.getAction() != null);
        // Fails when that first screen is not the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The page of 我的司机 that is shown. */
    private static View shownTab(OutMainActivity myDrivers) {
        for (Fragment fragment : myDrivers.getSupportFragmentManager().getFragments()) {
            // The pager keeps several driver-list fragments; only the page in view has its
            // user-visible hint set.
            if (fragment instanceof DriverListFragment && fragment.getUserVisibleHint()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no driver list shown");
    }

    /** The newest dialog showing that holds this view (other screens' dialogs may show meanwhile). */
    private static Dialog shownDialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search runs from the end so the newest dialog wins; isShowing skips dialogs already
        // dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** The texts shown on the screen. */
    private static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> into) {
        // A hidden view is skipped with all its children, so the list holds only what the user
        // sees.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Texts are gathered depth first, each parent before its children, in child order.
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
