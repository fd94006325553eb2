/*
 * Drives UserInfoIndexActivity, the verification hub, under Robolectric against an API server that
 * is started once for the whole class. Each test logs a user in, sets that user's paper states on
 * the server, opens the hub and checks the labels it shows, then clicks its rows. openHub waits
 * until the signing label has text, so later reads see the hub after its data has loaded. Signing
 * goes hub, then SignActivity, then openSignPage, which fetches the page itself and calls the
 * page's bridge by hand. The sign result is then passed back to the hub by hand.
 * AppTestSupport.finishRequests runs after every test.
 */
package sybeto.chengyun.ui.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;

import apiserver.ApiServer;
import apiserver.User;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.sign.SignActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;

/**
 * The verification hub (each paper's state, the rows' screens) and signing from it: the
 * server's e-sign page signs when it is opened and its script tells SignActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoIndexActivityTest {
    /**
     * Set once in startServer and shared by every test in the class. Tests use it to set and read
     * state kept per mobile number.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    /**
     * Throws ClassCastException if the id is not a TextView. An empty label gives "", which
     * openHub relies on.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static UserInfoIndexActivity openHub() {
        UserInfoIndexActivity hub = Robolectric.buildActivity(UserInfoIndexActivity.class).setup().get();
        // The labels are read only after this wait, once the signing label has been filled from
        // the server's answer.
        idleUntil(() -> !text(hub, R.id.qianyue_statue).isEmpty());
        return hub;
    }

    /** Opens the page the way the WebView would, and runs its script's call. */
    static String openSignPage(SignActivity sign) throws Exception {
        WebView web = sign.findViewById(R.id.mWebView);
        // Robolectric's WebView records the URL it was asked to load but renders nothing, so the
        // page is fetched here with OkHttp.
        String url = shadowOf(web).getLastLoadedUrl();
        String html;
        // try-with-resources closes the response once its body has been read into a string.
        try (okhttp3.Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            html = page.body().string();
        }
        // The page's script never runs here, so this substring check stands in for it. Only a page
        // that contains the success call triggers the bridge; a contract page without it leaves
        // SignActivity open.
        if (html.contains("window.sign.signSuccess()")) {
            // Gets the object SignActivity registered under the name "sign". Its type is not known
            // here, so signSuccess is looked up by name and invoked by reflection.
            Object bridge = shadowOf(web).getJavascriptInterface("sign");
            Method signSuccess = bridge.getClass().getMethod("signSuccess");
            signSuccess.invoke(bridge);
        }
        // Returns the HTML so that callers can assert on what the server served.
        return html;
    }

    @Test
    public void driverSeesEachPaperAndSignsFromTheHub() throws Exception {
        // Each test uses its own mobile number, because server state lasts for the whole class.
        String mobile = "13900140101";
        User user = AppTestSupport.loginAs(mobile, User.DRIVER);
        // The four paper states set here decide the three paper labels asserted below. Signing has
        // not happened yet, so the signing label reads 未签约.
        server.state().setPapers(mobile, 3, 3, 1, 0);
        UserInfoIndexActivity hub = openHub();
        assertEquals("审核通过", text(hub, R.id.personal_info_statue_tv));
        assertEquals("审核通过", text(hub, R.id.jsz_state));
        assertEquals("审核中", text(hub, R.id.cyzgz_state));
        assertEquals("未签约", text(hub, R.id.qianyue_statue));

        hub.findViewById(R.id.ll_qianyue_now).performClick();
        SignActivity sign = follow(hub, SignActivity.class);
        assertEquals("签约", sign.showCenterText().getText().toString());
        assertTrue(openSignPage(sign).contains("签署完成"));
        // The bridge call ends SignActivity. Waiting for isFinishing comes before the server flag
        // and the result code are read.
        idleUntil(sign::isFinishing);
        assertTrue(user.signed);
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // Robolectric does not deliver activity results by itself. Handing RESULT_OK to the hub is
        // what the wait below depends on to see 已签约.
        shadowOf(hub).receiveResult(sign.getIntent(), Activity.RESULT_OK, null);
        idleUntil(() -> text(hub, R.id.qianyue_statue).equals("已签约"));
    }

    @Test
    public void rowsOpenTheirPapersScreens() {
        AppTestSupport.loginAs("13900140102", User.DRIVER);
        UserInfoIndexActivity hub = openHub();
        // No papers are set for this user, so the personal-info row reads 待完善.
        assertEquals("待完善", text(hub, R.id.personal_info_statue_tv));
        hub.findViewById(R.id.ll_personal_info).performClick();
        // nextStarted gives the intent the hub started last, so each click is checked against the
        // activity it opens.
        assertEquals(FaceAuthStatementActivity.class.getName(), AppTestSupport.nextStarted(hub).getComponent().getClassName());
        hub.findViewById(R.id.ll_jsz_info).performClick();
        assertEquals(JszInfoActivity.class.getName(), AppTestSupport.nextStarted(hub).getComponent().getClassName());
        hub.findViewById(R.id.ll_cyzgz_info).performClick();
        assertEquals(QualificationCertificateActivity.class.getName(), AppTestSupport.nextStarted(hub).getComponent().getClassName());
    }

    @Test
    public void signingBeforeTheLicencePassesIsRefused() {
        String mobile = "13900140103";
        AppTestSupport.loginAs(mobile, User.DRIVER);
        // The licence state set here has not passed, so the hub refuses to sign with a toast and
        // the server's signed flag stays false.
        server.state().setPapers(mobile, 3, 1, 0, 0);
        UserInfoIndexActivity hub = openHub();
        hub.findViewById(R.id.ll_qianyue_now).performClick();
        idleUntil(() -> ShadowToast.showedToast("请先完成实名认证和驾驶证认证"));
        assertFalse(server.state().user(mobile).signed);
    }

    @Test
    public void aSignedCarrierOpensTheContractAndASpentLinkSignsNothing() throws Exception {
        String mobile = "13900140104";
        AppTestSupport.loginAs(mobile, User.CARRIER);
        server.state().setPapers(mobile, 3, 0, 0, 3);
        // Carrier type "2" together with a car paper state makes the hub show the car row's label.
        server.state().setCarrierType(mobile, "2");
        server.state().setSigned(mobile, true);
        UserInfoIndexActivity hub = openHub();
        assertEquals("审核通过", text(hub, R.id.car_state));
        assertEquals("已签约", text(hub, R.id.qianyue_statue));
        hub.findViewById(R.id.ll_qianyue_now).performClick();
        SignActivity contract = follow(hub, SignActivity.class);
        // The contract page has no success call, so openSignPage invokes nothing and the activity
        // is still open afterwards.
        assertTrue(openSignPage(contract).contains("承运人运输服务协议"));
        assertFalse(contract.isFinishing());
    }
}
