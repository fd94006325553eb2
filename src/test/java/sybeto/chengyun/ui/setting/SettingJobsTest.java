/*
 * Covers the settings screens: logging out, closing the account and the refusals to close it, the
 * password entries, the update check and teaching video in About, the general switches, font size,
 * and the agreement pages. Tests reach a screen either by building it directly or by tapping and
 * following the started intent. They read the outcome from the server's state, SpUtils
 * preferences, and Robolectric's records of toasts, dialogs, logs and started intents. setUp
 * grants permissions and sets a push registration id before each test; tearDown settles requests.
 * Versions and the teaching video that a test adds to the server are removed in finally blocks, so
 * later update checks and video taps do not see them.
 */
package sybeto.chengyun.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.Order;
import apiserver.State;
import apiserver.User;
import cn.jpush.android.api.JPushInterface;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.login.ForgetPwdActivity;
import sybeto.chengyun.ui.login.LoginSiJiActivity;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.main.me.MeFragment;
import sybeto.chengyun.ui.main.me.ShowVideoActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.nextStarted;

/**
 * Settings against the stand-in server: log out and closing the account, the login
 * password, about with the update check and the teaching video, general settings, font size, the
 * agreements.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    private static ApiServer server;
    /**
     * Application context used for SpUtils reads and writes, the device id and the package name.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        // Granted before each test so the screens find these permissions already allowed when they
        // ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        // Gives the push library a registration id before any screen reads it.
        JPushInterface.setRegistrationID("test-rid");
    }

    @After
    public void tearDown() {
        AppTestSupport.finishRequests();
        // As the login screen does when it closes: the next logout (a 604) may send it back again.
        AppUtils.loginRedirected = false;
    }

    @Test
    public void logOutFromMoreSettingsEndsTheSessionAndOpensLogin() {
        String mobile = "13900180001";
        // logIn registers the number with an SMS code and returns the main screen built from the
        // intent that login started.
        MainSijiActivity main = logIn(mobile);
        String token = server.state().user(mobile).token;
        ViewPager pager = main.findViewById(R.id.main_content);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0)).getChildAt(3).performClick();
        shadowOf(getMainLooper()).idle();
        // The Me fragment comes from the pager's adapter at index 3, the tab tapped just above.
        MeFragment me = (MeFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(3);
        me.getView().findViewById(R.id.l7).performClick();
        SettingActivity setting = follow(main, SettingActivity.class);

        tap(setting, R.id.setting_exit);
        // The logout dialog's tv_logout confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout).performClick();
        // assertStarted skips intents without a component and expects the login screen next.
        assertStarted(setting, LoginSiJiActivity.class);
        // After logout the server knows neither the old token nor the device, and the stored
        // token, id and mobile are empty strings.
        assertNull(server.state().userByToken(token));
        assertNull(server.state().userByDevice(deviceId()));
        assertEquals("", SpUtils.get(app, "token", ""));
        assertEquals("", SpUtils.get(app, "id", ""));
        assertEquals("", SpUtils.get(app, "mobile", ""));
    }

    @Test
    public void closingTheAccountLogsOutAndRefusesTheNextLogin() {
        String mobile = "13900180002";
        logIn(mobile);
        SettingAccountAboutActivity account = openAccount();
        tap(account, R.id.setting_close_account);
        // The confirmation dialog is found by its message view, bumen_name.
        Dialog confirm = dialogWith(R.id.bumen_name);
        assertEquals("确定要注销此账号吗？", dialogText(confirm, R.id.bumen_name));
        confirm.findViewById(R.id.bumen_ok).performClick();
        assertStarted(account, LoginSiJiActivity.class);
        assertTrue(server.state().user(mobile).closed);
        assertEquals("", SpUtils.get(app, "token", ""));

        // Settles the closing's requests before logging in again with the same number.
        AppTestSupport.finishRequests();
        LoginSiJiActivity login = openLogin();
        type(login, R.id.phone_num, mobile);
        // The code is still sent for a closed account; the refusal comes only when logging in.
        toastAfterTap(login, R.id.getcode);
        type(login, R.id.verification_code, server.state().codeFor(mobile));
        tap(login, R.id.normal_login);
        // The login is refused with a toast, and the server opens no session for the device.
        idleUntil(() -> ShadowToast.showedToast("该账号已注销"));
        assertNull(server.state().userByDevice(deviceId()));
    }

    @Test
    public void anOrderUnderWayKeepsTheAccountOpen() {
        // Logged in as a carrier through AppTestSupport, not through the login screen.
        User carrier = AppTestSupport.loginAs("13900180003", User.CARRIER);
        Order order = server.state().addOrder("SET180003", Order.DISPATCHED, 40, new JsonObject());
        order.carrier = carrier;
        SettingAccountAboutActivity account = openAccount();
        tap(account, R.id.setting_close_account);
        Dialog dialog = dialogWith(R.id.bumen_name);
        // The server's answer names the unfinished order's code, and the dialog's button changes
        // to 查看订单.
        assertEquals("您还有未完成的订单（SET180003），请完成后再注销账号", dialogText(dialog, R.id.bumen_name));
        assertEquals("查看订单", dialogText(dialog, R.id.bumen_ok));
        assertFalse(carrier.closed);
        order.status = 100;
    }

    @Test
    public void moneyInTheWalletSendsTheUserToCustomerService() {
        User driver = AppTestSupport.loginAs("13900180005", User.DRIVER);
        Order order = server.state().addOrder("SET180005", Order.DISPATCHED, 60, new JsonObject());
        order.driver = driver;
        // Settling the order leaves money with the driver, and the closing check answers with the
        // customer-service message.
        server.state().settleOrder("SET180005", driver, "120.00", "0", "0");
        SettingAccountAboutActivity account = openAccount();
        tap(account, R.id.setting_close_account);
        Dialog dialog = dialogWith(R.id.bumen_name);
        assertEquals("您的账户还有余额或未到账的提现，请联系客服处理后再注销账号", dialogText(dialog, R.id.bumen_name));
        dialog.findViewById(R.id.bumen_ok).performClick();
        // bumen_ok starts a dial intent for the service number, and the account stays open.
        Intent dial = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        assertFalse(driver.closed);
    }

    @Test
    public void loginPasswordOpensSetPasswordWithThePhoneLocked() {
        String mobile = "13900180004";
        logIn(mobile);
        SettingAccountAboutActivity account = openAccount();
        assertEquals("设置交易密码", text(account, R.id.setting_pwd_txt));
        tap(account, R.id.setting_login_pwd);
        ForgetPwdActivity forget = follow(account, ForgetPwdActivity.class);
        assertEquals("设置密码", text(forget, R.id.center_txt));
        EditText phone = forget.findViewById(R.id.et_mobile_forget);
        // The set-password screen is filled with the logged-in phone and does not let it be
        // edited.
        assertEquals(mobile, phone.getText().toString());
        assertFalse(phone.isEnabled());
        tap(account, R.id.setting_pwd);
        // The trade-password row opens ResetPwdActivity.
        assertEquals(ResetPwdActivity.class.getName(), nextStarted(account).getComponent().getClassName());
    }

    @Test
    public void updateCheckOffersTheNewestVersionTheServerHolds() {
        // Both versions are above the app's own v4.3.0. The newest is chosen by comparing version
        // parts as numbers, so 4.10.0 beats 4.3.5 even though "4.3.5" sorts after "4.10.0" as
        // text.
        State.Version older = server.state().addVersion("3", "4.3.5", false, "修复问题", "http://127.0.0.1/a.apk");
        State.Version newest = server.state().addVersion("3", "4.10.0", false, "<p>新增通用设置</p>", "http://127.0.0.1/b.apk");
        try {
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            tap(setting, R.id.rl_about);
            SettingAboutActivity about = follow(setting, SettingAboutActivity.class);
            // The About screen shows the app's own version as v4.3.0.
            assertEquals("v4.3.0", text(about, R.id.setting_version));
            tap(about, R.id.rv_setting_update);
            Dialog dialog = dialogWith(R.id.update_new_version);
            assertEquals("v4.10.0", dialogText(dialog, R.id.update_new_version));
            // The dialog shows the release notes with the HTML tags removed; trim drops
            // surrounding whitespace.
            assertEquals("新增通用设置", dialogText(dialog, R.id.update_content).trim());
        } finally {
            server.state().withdrawVersion(older);
            server.state().withdrawVersion(newest);
        }
    }

    @Test
    public void updateCheckSaysTheAppIsTheNewest() {
        State.Version same = server.state().addVersion("3", "4.3.0", true, "当前版本", "http://127.0.0.1/c.apk");
        try {
            SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
            // A server version equal to the app's own gives the "latest version" toast instead of
            // a dialog.
            assertEquals("当前是最新版本", toastAfterTap(about, R.id.rv_setting_update));
        } finally {
            server.state().withdrawVersion(same);
        }
    }

    @Test
    public void teachingVideoPlaysTheServersVideo() {
        server.state().setTeachingVideo("http://127.0.0.1/guide.mp4", "http://127.0.0.1/guide.jpg");
        try {
            SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
            tap(about, R.id.setting_video);
            Intent video = nextStarted(about);
            assertEquals(ShowVideoActivity.class.getName(), video.getComponent().getClassName());
            assertEquals("http://127.0.0.1/guide.mp4", video.getStringExtra("data"));
        } finally {
            // Cleared in finally, so the rest of this test and later tests see no video; a tap
            // then gives the "no teaching video" toast.
            server.state().setTeachingVideo("", "");
        }
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        assertEquals("暂无教学视频", toastAfterTap(about, R.id.setting_video));
        // With user_type 2 stored, a newly built About screen hides the video row.
        SpUtils.put(app, "user_type", 2);
        SettingAboutActivity carriers = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        assertEquals(View.GONE, carriers.findViewById(R.id.setting_video).getVisibility());
    }

    @Test
    public void generalSettingsKeepTheSwitchesTheAppReads() {
        // open_read set to true checks the sound box. The light box is checked while open_light is
        // unset, and the detail box is unchecked while go_detail is unset.
        SpUtils.put(app, "open_read", true);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.rl_general);
        SettingGeneralAboutActivity general = follow(setting, SettingGeneralAboutActivity.class);
        CheckBox sound = general.findViewById(R.id.setting_play_sound);
        CheckBox light = general.findViewById(R.id.setting_screen_light);
        CheckBox detail = general.findViewById(R.id.setting_to_detail_form_notif);
        assertTrue(sound.isChecked());
        assertTrue(light.isChecked());
        assertFalse(detail.isChecked());
        sound.performClick();
        light.performClick();
        detail.performClick();
        // Each click flips its box and writes the new value at once under the key the app reads.
        assertEquals(false, SpUtils.get(app, "open_read", true));
        assertEquals(false, SpUtils.get(app, "open_light", true));
        assertEquals(true, SpUtils.get(app, "go_detail", false));

        tap(general, R.id.setting_notify);
        Intent notify = shadowOf(general).getNextStartedActivity();
        // The notification row opens the system's notification settings for this app's package.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.getAction());
        assertEquals(app.getPackageName(), notify.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        shadowOf(getMainLooper()).idle();
        tap(general, R.id.setting_share);
        // With the WeChat app missing, the share is not sent and the ShareAction log records why;
        // the first entry under that tag is checked.
        assertEquals("not shared to WEIXIN: the platform app is not available",
                ShadowLog.getLogsForTag("ShareAction").get(0).msg);
    }

    @Test
    public void fontSizeIsAppliedByTheNextScreen() {
        SettingGeneralAboutActivity general = Robolectric.buildActivity(SettingGeneralAboutActivity.class).setup().get();
        tap(general, R.id.setting_font_size);
        PluginSettingFontSizeActivity font = follow(general, PluginSettingFontSizeActivity.class);
        ((SeekBar) font.findViewById(R.id.seekBar)).setProgress(2);
        // Seek bar progress 2 stores a font_scale of 1.2.
        assertEquals(1.2f, (float) SpUtils.get(app, "font_scale", 1f), 0f);
        font.onBackPressed();
        // Leaving the font screen shows a dialog saying that the new size needs a restart.
        assertEquals("更改字体需要重启才能生效",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        try {
            SettingActivity next = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // A screen built after the change applies the stored font_scale to its own
            // configuration.
            assertEquals(1.2f, next.getResources().getConfiguration().fontScale, 0.001f);
        } finally {
            // Resets the application's configuration to defaults so that later tests render at the
            // normal font size.
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            app.getResources().updateConfiguration(configuration, app.getResources().getDisplayMetrics());
        }
    }

    @Test
    public void agreementsOpenTheServersPages() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.rl_privacy);
        SettingAboutProvicyActivity privacy = follow(setting, SettingAboutProvicyActivity.class);
        assertEquals("协议政策", text(privacy, R.id.center_txt));
        // rows and titles are paired by index: each row must open a WebActivity2 whose title
        // extra, page heading and title bar match titles[i].
        int[] rows = {R.id.setting_yh_policy, R.id.setting_pri_policy};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < rows.length; i++) {
            tap(privacy, rows[i]);
            Intent page = nextStarted(privacy);
            assertEquals(WebActivity2.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
            assertTrue(page.getStringExtra("htm_code").contains("<h3>" + titles[i] + "</h3>"));
            WebActivity2 web = Robolectric.buildActivity(WebActivity2.class, page).setup().get();
            assertEquals(titles[i], text(web, R.id.center_txt));
        }
    }

    /** Logs in as a driver with an SMS code (a new number is registered), as the login screen does. */
    private MainSijiActivity logIn(String mobile) {
        // Each login starts from a fresh login screen whose startup toasts are already cleared.
        LoginSiJiActivity login = openLogin();
        type(login, R.id.phone_num, mobile);
        assertEquals("验证码已发送", toastAfterTap(login, R.id.getcode));
        // The SMS code is read from the server, as the user would read it from the message.
        type(login, R.id.verification_code, server.state().codeFor(mobile));
        tap(login, R.id.normal_login);
        Intent main = nextStarted(login);
        assertEquals(MainSijiActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainSijiActivity.class, main).setup().get();
    }

    private SettingAccountAboutActivity openAccount() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.rl_account);
        return follow(setting, SettingAccountAboutActivity.class);
    }

    private LoginSiJiActivity openLogin() {
        // The identity extra "siji" is the one the login screen is opened with here.
        Intent intent = new Intent(app, LoginSiJiActivity.class).putExtra("identity", "siji");
        LoginSiJiActivity login = Robolectric.buildActivity(LoginSiJiActivity.class, intent).setup().get();
        // Idling lets startup work and its toasts finish; the reset then leaves only toasts from
        // later taps.
        shadowOf(getMainLooper()).idle();
        ShadowToast.reset();
        return login;
    }

    /** The device id the app sends inside "sign", by which the server knows its session. */
    private String deviceId() {
        return AppUtils.getDeviceId2(app);
    }

    /** Waits for a showing dialog that holds the view, and returns it. */
    private static Dialog dialogWith(int id) {
        // A one-element array lets the lambda store what it finds; when several dialogs match, the
        // last one in the shown list wins.
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String toastAfterTap(Activity screen, int id) {
        ShadowToast.reset();
        tap(screen, id);
        // Waits for any toast after the reset, so a toast shown before the tap cannot match.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void assertStarted(Activity from, Class<? extends Activity> expected) {
        Intent next;
        do {
            // Skips intents without a component, such as those that carry only an action, until a
            // screen of the app is started.
            next = nextStarted(from);
        } while (next.getComponent() == null);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
