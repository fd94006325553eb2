/*
 * Drives the Me tab's info screens under Robolectric against one API server that is started once
 * for the class and shared by its tests. Each test first creates or logs in a user on that server,
 * then walks the screens the way a user would. Finally it checks both what the screens show and
 * what the server recorded. The helpers are chained from the main screen to My Info and then to
 * the change-phone screen. The phone change runs twice through that one screen: the old number's
 * code is checked first, then the new number's code. Each test uses its own phone numbers, because
 * accounts and codes stay in the shared server state between tests.
 */
package sybeto.chengyun.ui.main.me;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.User;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.userinfo.BigPicActivity;
import sybeto.chengyun.ui.userinfo.PaperPhotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;

/** My info from the Me tab, and changing the phone number in two steps (the next login uses the new one). */
@RunWith(RobolectricTestRunner.class)
public class MyInfoJobsTest {
    /**
     * Static and shared with the static helpers, so sendAndTypeCode can read the codes the server
     * issued without a parameter.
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
     * The id must name an EditText in the activity, otherwise the cast fails.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap as a user makes it: after the last one's debounce has passed (ButterKnife re-enables clicks on the main looper). */
    static void tap(Activity activity, int id) {
        shadowOf(getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Me tab → 编辑资料 → 我的信息 → 更换手机号. */
    static ChangePhoneActivity openChangePhone(String mobile) {
        MainSijiActivity main = MeFragmentTest.openMeTab();
        // The phone field on the Me tab fills only once the user's info has loaded, and the check
        // on phone_tv below needs that loaded number.
        idleUntil(() -> !MeFragmentTest.text(main, R.id.me_phone).isEmpty());
        main.findViewById(R.id.myinfo_tv).performClick();
        MyInfoActivity info = follow(main, MyInfoActivity.class);
        assertEquals(mobile, text(info, R.id.phone_tv));
        info.findViewById(R.id.change_phone_ll).performClick();
        return follow(info, ChangePhoneActivity.class);
    }

    /** Taps 获取验证码 and types the code the server sent to the number in the field. */
    static void sendAndTypeCode(ChangePhoneActivity change) {
        // The number is read from the field, so one helper serves both passes: the prefilled old
        // number and, once the test retypes the field, the new one.
        String mobile = text(change, R.id.et_mobile_forget);
        // This is the code already on record for the number, or null if there is none.
        String before = server.state().codeFor(mobile);
        tap(change, R.id.tv_code_send);
        // Polls until the server holds a non-null code that differs from the earlier one, so a
        // code left over from an earlier send to the same number is never typed.
        idleUntil(() -> server.state().codeFor(mobile) != null && !server.state().codeFor(mobile).equals(before));
        type(change, R.id.et_code_forget, server.state().codeFor(mobile));
    }

    @Test
    public void changingThePhoneMovesTheAccountToTheNewNumber() {
        // These numbers are not used by the other tests, so the move can be checked on the server
        // without interference.
        String mobile = "13900140201";
        String newMobile = "13900140211";
        User user = AppTestSupport.loginAs(mobile, User.DRIVER);
        ChangePhoneActivity change = openChangePhone(mobile);
        assertEquals(mobile, text(change, R.id.et_mobile_forget));
        sendAndTypeCode(change);
        // The first pass checks the old number's code, and the button's text changing to 确定 shows
        // that the screen has moved to its second step.
        tap(change, R.id.btn_forget);
        idleUntil(() -> text(change, R.id.btn_forget).equals("确定"));

        // The second pass reuses the same field for the new number and sends a fresh code to it.
        type(change, R.id.et_mobile_forget, newMobile);
        sendAndTypeCode(change);
        tap(change, R.id.btn_forget);
        // On success the screen finishes and returns the new number in its result under phoneNum.
        idleUntil(change::isFinishing);
        assertEquals(newMobile, shadowOf(change).getResultIntent().getStringExtra("phoneNum"));
        // The same User object is now filed under the new number, and nothing remains under the
        // old one.
        assertSame(user, server.state().user(newMobile));
        assertNull(server.state().user(mobile));
    }

    @Test
    public void aWrongCodeAndATakenNumberAreRefused() {
        String mobile = "13900140202";
        // The other number is registered first, so it is already taken when the second step tries
        // to move the account to it.
        AppTestSupport.loginAs("13900140212", User.DRIVER);
        AppTestSupport.loginAs(mobile, User.DRIVER);
        ChangePhoneActivity change = openChangePhone(mobile);
        // With the code field empty, the screen refuses at once with a toast, which is checked
        // without idling.
        tap(change, R.id.btn_forget);
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        // The server rejects a code that was never sent, and the screen stays on its first step
        // with its button still reading 下一步.
        type(change, R.id.et_code_forget, "000000");
        tap(change, R.id.btn_forget);
        idleUntil(() -> ShadowToast.showedToast("验证码错误"));
        assertEquals("下一步", text(change, R.id.btn_forget));

        sendAndTypeCode(change);
        tap(change, R.id.btn_forget);
        idleUntil(() -> text(change, R.id.btn_forget).equals("确定"));
        type(change, R.id.et_mobile_forget, "13900140212");
        // Asking for a code for a number that already has an account is refused before any code is
        // typed.
        tap(change, R.id.tv_code_send);
        idleUntil(() -> ShadowToast.showedToast("该手机号已注册"));
    }

    @Test
    public void aNewAvatarIsUploadedKeptAndOpensLarge() throws Exception {
        User user = AppTestSupport.loginAs("13900140203", User.DRIVER);
        MainSijiActivity main = MeFragmentTest.openMeTab();
        idleUntil(() -> !MeFragmentTest.text(main, R.id.me_phone).isEmpty());
        main.findViewById(R.id.myinfo_tv).performClick();
        MyInfoActivity info = follow(main, MyInfoActivity.class);
        info.findViewById(R.id.change_headimg_ll).performClick();
        // Picks the album option in the photo chooser, then hands the activity a photo from the
        // server as if the gallery had returned it.
        PaperPhotos.chooseAlbum();
        PaperPhotos.pickInGallery(info, PaperPhotos.photo(server, ""));
        // The upload is complete once the server's User record holds an avatar URL, and that URL
        // must sit under the server's /files/ path.
        idleUntil(() -> !user.avatar.isEmpty());
        assertTrue(user.avatar.startsWith(server.baseUrl() + "/files/"));
        idleUntil(() -> !info.getLoadingDialog().isShowing());
        // Unlike tap, this drains the main looper and then also waits 600 ms of wall-clock time
        // before clicking the head image.
        shadowOf(getMainLooper()).idle();
        Thread.sleep(600);
        info.findViewById(R.id.head_iv).performClick();
        BigPicActivity big = follow(info, BigPicActivity.class);
        // The large-picture screen receives the uploaded avatar URL in its pic extra.
        assertEquals(user.avatar, big.getIntent().getStringExtra("pic"));
    }
}
