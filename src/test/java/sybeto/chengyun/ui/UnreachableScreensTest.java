/*
 * Starts screens directly with the extras each one reads, then checks what it shows, returns or
 * sends. The screens that call ApiServer share one server for the whole run, so each test logs in
 * with its own phone number to keep its wallet and questions apart. The After hook drains pending
 * requests between tests.
 */
package sybeto.chengyun.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import apiserver.HelpQuestion;
import apiserver.User;
import cn.lansabex.core.utils.Md5Utils;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.model.UserInfoModel;
import sybeto.chengyun.ui.contactcenter.QuesDetailActivity;
import sybeto.chengyun.ui.setting.SettingPwdActivity;
import sybeto.chengyun.ui.setting.TestActivity;
import sybeto.chengyun.ui.userinfo.BigPicActivity;
import sybeto.chengyun.ui.userinfo.PicInfoActivity;
import sybeto.chengyun.ui.wallet.ChouchengWithDrawActivity;
import sybeto.chengyun.utils.clipimage.ClipImageActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;

/**
 * The screens nothing in the app opens, started directly with the extras they read (the older
 * withdrawal and driver-list screens are in ui.wallet.OlderWithdrawScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachableScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void testScreenOpensEmpty() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertFalse(test.isFinishing());
        assertEquals("", ((TextView) test.findViewById(R.id.center_txt)).getText().toString());
    }

    @Test
    public void picInfoShowsThePapersPicturesAndOpensOneLarge() {
        // Gson fills UserInfoModel from JSON with category "2" and four picture URLs. The road
        // transport URL is the one the tap below must pass on.
        UserInfoModel info = new Gson().fromJson("{\"category\":\"2\",\"image\":{"
                + "\"driving_image\":\"https://img.example/driving.jpg\",\"identify_image\":\"https://img.example/id.jpg\","
                + "\"person_car_image\":\"https://img.example/person_car.jpg\",\"road_transport_pic\":\"https://img.example/road.jpg\"}}",
                UserInfoModel.class);
        Intent intent = new Intent(app, PicInfoActivity.class).putExtra("data", info);
        PicInfoActivity pictures = Robolectric.buildActivity(PicInfoActivity.class, intent).setup().get();
        assertEquals("照片信息", ((TextView) pictures.findViewById(R.id.center_txt)).getText().toString());

        pictures.findViewById(R.id.car_daoluyunshuzheng).performClick();
        // The started intent is read once, without waiting, so the start has to happen inside the
        // click itself.
        Intent big = shadowOf(pictures).getNextStartedActivity();
        assertEquals(BigPicActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("https://img.example/road.jpg", big.getStringExtra("pic"));
    }

    @Test
    public void clipImageCropsThePictureAndReturnsTheCompressedFile() throws Exception {
        // A 400 by 300 solid blue JPEG in the cache directory gives the cropper a real file to
        // decode.
        File picture = new File(app.getCacheDir(), "to_clip.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The extras supply the input path, a 1 to 1 aspect and a maxWidth of 200, which are the
        // keys the screen reads.
        Intent intent = new Intent(app, ClipImageActivity.class).putExtra("inputPath", picture.getPath())
                .putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("maxWidth", 200);
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();
        // Runs the tasks posted during start-up before the crop button is tapped.
        shadowOf(getMainLooper()).idle();

        clip.findViewById(R.id.clip).performClick();
        // Advances the clock by a second so delayed work can run, then polls until the screen
        // finishes itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(clip::isFinishing);
        ShadowActivity shadow = shadowOf(clip);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        File result = new File(shadow.getResultIntent().getStringExtra("result"));
        // A non-empty file at the returned path shows that the compressed output was written.
        assertTrue(result.getPath(), result.length() > 0);
    }

    @Test
    public void bonusWithdrawalStopsAtItsBindingConflict() {
        Intent intent = new Intent(app, ChouchengWithDrawActivity.class).putExtra("accountMoney", "500");
        try {
            // Setup is expected to throw IllegalStateException with a message naming zuidi.
            // Reaching fail means setup completed without throwing.
            Robolectric.buildActivity(ChouchengWithDrawActivity.class, intent).setup();
            fail("the zuidi binding should fail");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("zuidi"));
        }
    }

    @Test
    public void settingPwdSetsTheFirstTradePassword() {
        // A phone number not used elsewhere gives this test its own driver and wallet on the
        // server that all tests share.
        User driver = AppTestSupport.loginAs("13900500010", User.DRIVER);
        SettingPwdActivity setting = Robolectric.buildActivity(SettingPwdActivity.class).setup().get();
        // Five digits fail the six-digit check and a mismatched pair fails the repeat check. Each
        // is answered with a toast while the screen stays open.
        assertEquals("请输入6位数字交易密码", submitPassword(setting, "12345", "12345"));
        assertEquals("两次密码输入不一致", submitPassword(setting, "246802", "246801"));
        // A matching pair is sent. The screen finishes on success, so the wait below is on
        // isFinishing rather than on a toast.
        submitPassword(setting, "246802", "246802");
        idleUntil(setting::isFinishing);
        // The server keeps the MD5 of "246802" as the wallet's payPasswordHash, and the app stores
        // is_password as "1".
        assertEquals(Md5Utils.md5("246802"), AppTestSupport.startServer().state().wallet(driver).payPasswordHash);
        assertEquals("1", SpUtils.get(app, "is_password", ""));

        SettingPwdActivity again = Robolectric.buildActivity(SettingPwdActivity.class).setup().get();
        // This wallet already has a password, so the server's refusal comes back as the toast and
        // the screen stays open.
        assertEquals("已设置交易密码，请通过短信验证码重置", submitPassword(again, "135246", "135246"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void quesDetailShowsTheQuestionItIsGiven() {
        AppTestSupport.loginAs("13900500011", User.DRIVER);
        // The question is added on the server under category "2", and its id is the only extra the
        // detail screen receives.
        HelpQuestion question = AppTestSupport.startServer().state().addHelpQuestion("2", "如何更换车辆",
                "<p>在订单详情点击更换车辆</p>");
        Intent intent = new Intent(app, QuesDetailActivity.class).putExtra(QuesDetailActivity.EXTRA_ID, question.id);
        QuesDetailActivity detail = Robolectric.buildActivity(QuesDetailActivity.class, intent).setup().get();
        // The title only arrives after the detail request returns, so the test polls for it.
        idleUntil(() -> "如何更换车辆".equals(((TextView) detail.findViewById(R.id.show_title)).getText().toString()));
        assertEquals("问题详情", ((TextView) detail.findViewById(R.id.center_txt)).getText().toString());

        // Clears earlier toasts so that only the unknown id's answer can satisfy the wait.
        ShadowToast.reset();
        Intent unknown = new Intent(app, QuesDetailActivity.class).putExtra(QuesDetailActivity.EXTRA_ID, "no-such-id");
        Robolectric.buildActivity(QuesDetailActivity.class, unknown).setup();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("问题不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Types the password twice, taps submit, and returns the toast shown (the server's answer when it is asked). */
    private static String submitPassword(SettingPwdActivity screen, String password, String again) {
        ((EditText) screen.findViewById(R.id.et_pwd_setting)).setText(password);
        ((EditText) screen.findViewById(R.id.et_again_pwd_setting)).setText(again);
        // Pending work runs before the reset, so a toast left over from typing or from an earlier
        // submit cannot be read as this answer.
        shadowOf(getMainLooper()).idle();
        ShadowToast.reset();
        screen.findViewById(R.id.set_pwd_submit).performClick();
        // If the screen finishes without showing any toast, null is returned, and the successful
        // call above ignores that return value.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || screen.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }
}
