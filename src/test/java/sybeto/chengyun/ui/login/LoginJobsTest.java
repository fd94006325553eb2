/*
 * Walks the driver's login screen through SMS-code login, the password rules, one-key login with
 * and without a token, an expired login, WeChat login with phone binding, password reset and the
 * agreement pages. The helpers build on each other. openLogin gives a fresh screen with its toasts
 * cleared, requestCode types the phone and reads the sent code back from the server state,
 * toastAfterTap waits for the toast after a tap, and assertStarted and follow check which screen
 * opens next. Test hooks on the SDKs supply the platform results (push id, one-key token, WeChat
 * openid). tearDown clears the token and openid hooks so they do not leak into later tests.
 */
package sybeto.chengyun.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import apiserver.ApiServer;
import apiserver.User;
import cn.jpush.android.api.JPushInterface;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.setting.WebActivity2;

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
 * The login jobs as a driver does them on the login screen, against the stand-in API server.
 * ApiCallback's answers come through them: 200 parsed into DriverLoginModel (SMS login), 601 shown
 * as the server's message (wrong password), a non-200 HTTP status as "code:message url" (WeChat 606),
 * 604 as a logout (an expired login).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Static and shared by all tests, so users registered by one test stay on the server for the
     * others.
     */
    private static ApiServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    /**
     * Runs before every test so each screen finds the permissions already granted.
     */
    @Before
    public void setUp() {
        // The screen asks for these before trying one-key login; the user allows them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        // Gives the push SDK a fixed registration id before any login screen opens.
        JPushInterface.setRegistrationID("test-rid");
    }

    @After
    public void tearDown() {
        AppTestSupport.finishRequests();
        UMShareAPI.setTestPlatformInfo(null);
        PhoneNumberAuthHelper.setTestLoginToken(null);
    }

    @Test
    public void smsCodeLoginOpensTheMainScreenAndKeepsTheToken() {
        String mobile = "13900080002";
        // A new number is registered by its first SMS login.
        smsLogin(mobile);
        User user = server.state().user(mobile);
        assertEquals(user.token, SpUtils.get(app, "token", ""));
        assertEquals(user.userId, SpUtils.get(app, "user_id", ""));
        // The saved is_password flag is "0" after this login.
        assertEquals("0", SpUtils.get(app, "is_password", ""));
    }

    @Test
    public void passwordLoginChecksTheRulesAndShowsTheServersRefusal() {
        LoginSiJiActivity login = openLogin();
        // Switches to password mode; the same link then reads 验证码登录, the way back to code login.
        tap(login, R.id.tv_code_login);
        assertEquals("验证码登录", text(login, R.id.tv_code_login));
        type(login, R.id.phone_num, "13900080003");
        // The first three passwords are refused by local checks in this order: length 6 to 20, not
        // all digits, not all letters. Only abc12345 reaches the server, which has no password for
        // this number and answers with its 601 message.
        assertEquals("请输入6-20位登录密码", loginWithPassword(login, "ab1"));
        assertEquals("登录密码不可以是纯数字", loginWithPassword(login, "12345678"));
        assertEquals("登录密码不可以是纯字母", loginWithPassword(login, "abcdefgh"));
        assertEquals("账号或密码错误", loginWithPassword(login, "abc12345"));
        // No refusal opens another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void oneKeyLoginUnavailableLeavesTheScreenUsable() {
        LoginSiJiActivity login = openLogin();
        // No one-key token is set, so the attempt fails after the loading dialog has been shown.
        tap(login, R.id.wx_yijian);
        assertTrue(login.getLoadingDialog().isShowing());
        shadowOf(getMainLooper()).idle();
        assertFalse(login.getLoadingDialog().isShowing());
        // A failed one-key attempt shows no toast; the user just stays on the screen.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void oneKeyLoginWithACarrierTokenLogsIn() {
        String mobile = "13900080004";
        LoginSiJiActivity login = openLogin();
        // The SDK hook hands back this token, and the server maps it to the number, so the login
        // goes through as that user.
        PhoneNumberAuthHelper.setTestLoginToken("carrier-token-4");
        server.state().allowOneKeyToken("carrier-token-4", mobile);
        tap(login, R.id.wx_yijian);
        assertStarted(login, MainSijiActivity.class);
        assertEquals(server.state().user(mobile).token, SpUtils.get(app, "token", ""));
    }

    @Test
    public void anExpiredLoginIsSentBackToTheLoginScreen() {
        String mobile = "13900080006";
        smsLogin(mobile);
        // From now on the server answers this user's calls with 604, which the app handles as a
        // logout.
        server.state().expire(mobile);
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        // The logout clears the saved token; the test waits for that before checking the toast and
        // the next screen.
        idleUntil(() -> "".equals(SpUtils.get(app, "token", "")));
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        Intent next;
        // Skips started intents that have no component until the explicit one, which must be the
        // login screen.
        do {
            next = nextStarted(main);
        } while (next.getComponent() == null);
        assertEquals(LoginSiJiActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void weChatLoginOfANewUserBindsAPhone() {
        String mobile = "13900080005";
        // The WeChat hook returns this openid. The server does not know it and answers with HTTP
        // 606, shown as "606:message url", then the app moves on to binding a phone.
        UMShareAPI.setTestPlatformInfo(Collections.singletonMap("openid", "wx-open-5"));
        LoginSiJiActivity login = openLogin();
        tap(login, R.id.wx_login);
        BindPhoneActivity bind = follow(login, BindPhoneActivity.class);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("606:") && toast.endsWith(" WeChatLogin"));

        String code = requestCode(bind, mobile);
        type(bind, R.id.verification_code, code);
        tap(bind, R.id.normal_login);
        assertStarted(bind, MainSijiActivity.class);
        User user = server.state().user(mobile);
        // Binding stores the openid on the user of the phone number it was bound to.
        assertEquals("wx-open-5", user.openId);
        assertEquals(user.token, SpUtils.get(app, "token", ""));
        // The login screen finishes once binding logs the user in.
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAndThenLogsIn() {
        String mobile = "13900080006";
        // Logs in first so the number exists on the server before its password is reset.
        smsLogin(mobile);
        LoginSiJiActivity login = openLogin();
        tap(login, R.id.tv_code_login);
        // The forgotten-password link is reached from password mode, so the mode is switched
        // first.
        tap(login, R.id.tv_forget_pwd);
        ForgetPwdActivity forget = follow(login, ForgetPwdActivity.class);
        assertEquals("忘记密码", text(forget, R.id.center_txt));

        type(forget, R.id.et_mobile_forget, mobile);
        assertEquals("验证码已发送", toastAfterTap(forget, R.id.tv_code_send));
        type(forget, R.id.et_code_forget, server.state().codeFor(mobile));
        type(forget, R.id.re_pwd, "road2024");
        type(forget, R.id.re_re_pwd, "road2024");
        assertEquals("密码设置成功", toastAfterTap(forget, R.id.btn_forget));
        assertTrue(forget.isFinishing());
        // The reset stored a password hash for the user, and the password login below uses it.
        assertFalse(server.state().user(mobile).passwordHash.isEmpty());

        type(login, R.id.phone_num, mobile);
        type(login, R.id.et_pwd_login, "road2024");
        tap(login, R.id.normal_login);
        assertStarted(login, MainSijiActivity.class);
        assertEquals(server.state().user(mobile).token, SpUtils.get(app, "token", ""));
        assertEquals("0", SpUtils.get(app, "is_password", ""));
    }

    @Test
    public void agreementAndPrivacyOpenTheServersPages() {
        LoginSiJiActivity login = openLogin();
        // Each link index matches the title its page should show.
        int[] links = {R.id.tv_protocolOwner_login, R.id.tv_yinsi};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < links.length; i++) {
            tap(login, links[i]);
            WebActivity2 web = follow(login, WebActivity2.class);
            assertEquals(titles[i], text(web, R.id.center_txt));
            WebView view = web.findViewById(R.id.mWebView);
            ShadowWebView page = shadowOf(view);
            // Robolectric does not call the WebViewClient by itself, so the test calls
            // onPageFinished. The screen then loads a javascript:addContent URL that carries the
            // server's page, whose h3 heading is the title.
            page.getWebViewClient().onPageFinished(view, page.getLastLoadedUrl());
            assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:addContent('")
                    && page.getLastLoadedUrl().contains("<h3>" + titles[i] + "</h3>"));
        }
    }

    /** Logs in with an SMS code on a fresh login screen; a new number is registered by it. */
    private void smsLogin(String mobile) {
        LoginSiJiActivity login = openLogin();
        type(login, R.id.verification_code, requestCode(login, mobile));
        tap(login, R.id.normal_login);
        assertStarted(login, MainSijiActivity.class);
    }

    /** The login screen as IdentityActivity opens it for a driver, after its one-key attempt. */
    private LoginSiJiActivity openLogin() {
        // The identity extra "siji" opens the screen the way it is opened for a driver.
        Intent intent = new Intent(app, LoginSiJiActivity.class).putExtra("identity", "siji");
        LoginSiJiActivity login = Robolectric.buildActivity(LoginSiJiActivity.class, intent).setup().get();
        // Idling lets the one-key attempt made at start finish, and the reset drops any toast it
        // left.
        shadowOf(getMainLooper()).idle();
        ShadowToast.reset();
        return login;
    }

    /** Types the phone on a screen with phone_num and getcode, asks for a code, and reads it from the server. */
    private String requestCode(Activity screen, String mobile) {
        // The screen must have phone_num and getcode; both the login and bind screens have them.
        type(screen, R.id.phone_num, mobile);
        assertEquals("验证码已发送", toastAfterTap(screen, R.id.getcode));
        return server.state().codeFor(mobile);
    }

    /** Types the password and taps login, past the button's double-tap guard; returns the toast shown. */
    private String loginWithPassword(Activity login, String password) {
        type(login, R.id.et_pwd_login, password);
        try {
            // All four password tries tap the same button on one screen, so each waits 550 ms of
            // real time to get past the double-tap guard.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            // Turns an interrupted sleep into a test failure rather than going on early.
            throw new AssertionError(e);
        }
        return toastAfterTap(login, R.id.normal_login);
    }

    private static String toastAfterTap(Activity screen, int id) {
        ShadowToast.reset();
        tap(screen, id);
        // Answers come asynchronously, so the test waits for any toast before returning it; null
        // stands for none yet.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void assertStarted(Activity from, Class<? extends Activity> expected) {
        // Compares only the class name of the next intent the screen started.
        assertEquals(expected.getName(), nextStarted(from).getComponent().getClassName());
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
