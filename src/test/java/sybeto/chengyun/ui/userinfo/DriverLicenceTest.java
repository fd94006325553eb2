/*
 * Exercises the driver's licence screen JszInfoActivity reached from the profile hub. Pages are
 * picked from the gallery with OCR readings registered on the shared test server, the form is
 * checked, and the submission is followed to the server-side user's status and the dialogs that
 * come after. mainPage, uploadPages and shownDialog are static so other test classes can reuse
 * them. Most tests set the user's papers with setPapers before opening the screen; the one that
 * does not expects submission to be refused until the real name is done.
 */
package sybeto.chengyun.ui.userinfo;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import apiserver.ApiServer;
import apiserver.User;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.sign.SignActivity;
import sybeto.chengyun.view.TimePicker.PickerTimeDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.ui.userinfo.PaperPhotos.chooseAlbum;
import static sybeto.chengyun.ui.userinfo.PaperPhotos.photo;
import static sybeto.chengyun.ui.userinfo.PaperPhotos.pickInGallery;

/** The driver's licence from the hub (the pages' upload and OCR, the check, the submission, then signing). */
@RunWith(RobolectricTestRunner.class)
public class DriverLicenceTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    /** 个人资料 → 证件信息. */
    static JszInfoActivity openLicence() {
        UserInfoIndexActivity hub = UserInfoIndexActivityTest.openHub();
        hub.findViewById(R.id.ll_jsz_info).performClick();
        return follow(hub, JszInfoActivity.class);
    }

    /** The licence's main page (read: 陈明, number, C1, 2020-01-01 to 2026-01-01, long-term no) and secondary page. */
    static File mainPage() throws IOException {
        // valid_from and valid_to are given as second counts; the first test checks that the
        // screen shows the start as the date asserted in value4.
        return photo(server, "3", "name", "陈明", "number", "320102198505051234", "vehicle_class", "C1",
                "valid_from", "1577836800", "valid_to", "1767225600", "valid_is_long", "2", "issuing_authority", "南京市公安局交通管理局");
    }

    static void uploadPages(JszInfoActivity screen, File main, File secondary) {
        screen.findViewById(R.id.up_jsz_f_iv).performClick();
        chooseAlbum();
        pickInGallery(screen, main);
        // Each page is awaited until its delete icon is shown and loading has ended, so the next
        // step never starts during an upload.
        idleUntil(() -> screen.findViewById(R.id.up_jsz_f_del).isShown() && !screen.getLoadingDialog().isShowing());
        // The secondary page is only tapped after the main page is in, because the screen refuses
        // the secondary page first, as the last test checks.
        screen.findViewById(R.id.up_jsz_b_iv).performClick();
        chooseAlbum();
        pickInGallery(screen, secondary);
        idleUntil(() -> screen.findViewById(R.id.up_jsz_b_del).isShown() && !screen.getLoadingDialog().isShowing());
    }

    static String text(JszInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Dialog shownDialog() {
        // Only a showing dialog that contains bumen_ok is accepted, which separates the
        // confirmation dialog from others such as the loading dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bumen_ok) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePagesFillTheFormAndTheLicencePassesThenSigningOpens() throws Exception {
        String mobile = "13900150201";
        User user = AppTestSupport.loginAs(mobile, User.DRIVER);
        // Gives the user papers on the server before the screen opens; without this the submission
        // stops with a request to finish the real name first, as the last test shows.
        server.state().setPapers(mobile, 3, 0, 0, 0);
        JszInfoActivity screen = openLicence();
        uploadPages(screen, mainPage(), photo(server, "4", "record", "无", "file_number", "320100123456"));
        assertEquals("陈明", text(screen, R.id.value1));
        assertEquals("C1", text(screen, R.id.value3));
        assertEquals("2020-01-01", text(screen, R.id.value4));
        screen.findViewById(R.id.register_next).performClick();
        // Status 3 on the server's user follows a passed check; the file number read from the
        // secondary page is then expected on that record.
        idleUntil(() -> user.driverLicenseStatus == 3);
        assertEquals("320100123456", user.driverLicense.get("file_number").getAsString());
        Dialog next = shownDialog();
        assertEquals("恭喜您，证件信息认证成功，可继续进行签约操作！", ((TextView) next.findViewById(R.id.bumen_name)).getText().toString());
        next.findViewById(R.id.bumen_ok).performClick();
        // Confirming the success dialog leads to SignActivity, whose web view must have loaded an
        // address containing eqbSign.
        SignActivity sign = sybeto.chengyun.ui.main.me.MeFragmentTest.followScreen(screen, SignActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) sign.findViewById(R.id.mWebView)).getLastLoadedUrl().contains("eqbSign"));
    }

    @Test
    public void aLicenceThatDiffersFromItsPagesGoesToAPerson() throws Exception {
        String mobile = "13900150202";
        User user = AppTestSupport.loginAs(mobile, User.DRIVER);
        server.state().setPapers(mobile, 3, 0, 0, 0);
        JszInfoActivity screen = openLicence();
        uploadPages(screen, mainPage(), photo(server, "4", "record", "无", "file_number", "320100654321"));
        ((EditText) screen.findViewById(R.id.value3)).setText("A2");
        screen.findViewById(R.id.register_next).performClick();
        Dialog dialog = shownDialog();
        assertEquals("驾驶证信息与证件照片不一致，请重新上传，如确认无误，请提交人工审核",
                ((TextView) dialog.findViewById(R.id.bumen_name)).getText().toString());
        // Confirming sends the licence to manual review: the server status becomes 1 and a toast
        // says review is under way.
        dialog.findViewById(R.id.bumen_ok).performClick();
        idleUntil(() -> user.driverLicenseStatus == 1);
        idleUntil(() -> ShadowToast.showedToast("人工审核中，请耐心等待"));
    }

    @Test
    public void anUnfiledLicenceOpensWithItsTitleAndDatePickers() {
        String mobile = "13900150204";
        AppTestSupport.loginAs(mobile, User.DRIVER);
        server.state().setPapers(mobile, 3, 0, 0, 0);
        JszInfoActivity screen = openLicence();
        // The title is awaited because it is set after the screen loads; the start date is still
        // blank since nothing was uploaded.
        idleUntil(() -> text(screen, R.id.center_txt).equals("证件信息"));
        assertEquals("", text(screen, R.id.value4));
        // Tapping the start date opens a PickerTimeDialog, which must be the newest dialog and
        // already showing.
        screen.findViewById(R.id.value4).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PickerTimeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePagesAreRequiredAndTheRealNameComesFirst() throws Exception {
        String mobile = "13900150203";
        AppTestSupport.loginAs(mobile, User.DRIVER);
        JszInfoActivity screen = openLicence();
        // Both toasts here come straight from the tap, so they are read at once with no waiting.
        screen.findViewById(R.id.register_next).performClick();
        assertEquals("请上传驾驶证主页", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.up_jsz_b_iv).performClick();
        assertEquals("请先上传驾驶证正面", ShadowToast.getTextOfLatestToast());
        uploadPages(screen, mainPage(), photo(server, "4", "file_number", "320100000001"));
        // Runs the main-thread work the uploads left posted before the pause.
        shadowOf(getMainLooper()).idle();
        // Sleeps in wall-clock time, which looper idling does not advance, before the next tap.
        Thread.sleep(1100);
        screen.findViewById(R.id.register_next).performClick();
        // No papers were set for this user, so the submission is refused with a request to finish
        // the real name first; this toast is awaited rather than read at once.
        idleUntil(() -> ShadowToast.showedToast("请先完成实名认证"));
    }
}
