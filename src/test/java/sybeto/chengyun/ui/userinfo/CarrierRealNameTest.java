/*
 * Drives a carrier's ID card verification end to end against the shared test API server. Each test
 * logs in its own mobile number, reaches PersonInfoActivity2 through the Me tab, and feeds gallery
 * pictures whose OCR readings were registered on the server beforehand. It then taps the next
 * button and follows the result to the server's user record and the screen. openRealName and
 * uploadIdCard are static so the same path can be reused. The server is started once for the class
 * and shared by every test, while users are kept apart by their numbers.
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

import apiserver.ApiServer;
import apiserver.User;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.main.me.MeFragmentTest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.ui.userinfo.PaperPhotos.chooseAlbum;
import static sybeto.chengyun.ui.userinfo.PaperPhotos.photo;
import static sybeto.chengyun.ui.userinfo.PaperPhotos.pickInGallery;

/** A carrier's real-name verification with the ID card's pictures (upload, OCR, check, submit). */
@RunWith(RobolectricTestRunner.class)
public class CarrierRealNameTest {
    /**
     * Shared by all tests in the class; photo registers OCR readings on its state, so it must be
     * set before any test builds a picture.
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

    /** Me tab → the status (待完善) → 实名认证. */
    static PersonInfoActivity2 openRealName() {
        MainSijiActivity main = MeFragmentTest.openMeTab();
        // Waits for the status label to be filled before tapping it, so the tap acts on a status
        // that has loaded.
        idleUntil(() -> !MeFragmentTest.text(main, R.id.me_status).isEmpty());
        main.findViewById(R.id.me_status).performClick();
        return MeFragmentTest.followScreen(main, PersonInfoActivity2.class);
    }

    /** Picks the ID card's front and back from the gallery; the front's OCR fills the name and number. */
    static void uploadIdCard(PersonInfoActivity2 screen, File front, File back) {
        screen.findViewById(R.id.up_id_f_iv).performClick();
        chooseAlbum();
        pickInGallery(screen, front);
        // The back picture is only picked after the front has uploaded and the loading dialog has
        // closed, so the two uploads never overlap; the front's OCR reading is what fills the name
        // and number fields.
        idleUntil(() -> screen.frontUploaded && !screen.getLoadingDialog().isShowing());
        screen.findViewById(R.id.up_id_b_iv).performClick();
        chooseAlbum();
        pickInGallery(screen, back);
        // Only backUploaded is awaited for the back, so callers reading fields right after rely on
        // the front's wait above for the OCR-filled values.
        idleUntil(() -> screen.backUploaded);
    }

    static String text(PersonInfoActivity2 screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theIdCardReadsTheNameAndTheCarrierIsVerified() throws Exception {
        String mobile = "13900150101";
        User user = AppTestSupport.loginAs(mobile, User.CARRIER);
        PersonInfoActivity2 screen = openRealName();
        // The two pictures carry different type codes and field sets; photo registers each under
        // the picture's bytes, so the screen's OCR request for that picture returns those fields.
        uploadIdCard(screen,
                photo(server, "1", "name", "王建国", "identity_num", "110101198001011234", "sex", "男", "ethnicity", "汉",
                        "birth", "19800101", "address", "北京市东城区"),
                photo(server, "2", "issue", "北京市公安局东城分局", "valid_from", "20150101", "valid_to", "20350101"));
        assertEquals("王建国", text(screen, R.id.step1_persion_name));
        assertEquals("110101198001011234", text(screen, R.id.step1_persion_id_num));
        screen.findViewById(R.id.register_next).performClick();
        // The server's user reaching status 3 shows the submission passed; the title is awaited
        // separately because it changes on the screen after the response.
        idleUntil(() -> user.personalStatus == 3);
        idleUntil(() -> screen.showCenterText().getText().toString().equals("已认证"));
        // The issuing authority appears only in the back picture's OCR fields, so finding it on
        // the server's record shows the back's reading was submitted too.
        assertEquals("北京市公安局东城分局", user.personal.get("issue").getAsString());
    }

    @Test
    public void aNameThatDiffersFromTheCardGoesToAPerson() throws Exception {
        String mobile = "13900150102";
        User user = AppTestSupport.loginAs(mobile, User.CARRIER);
        PersonInfoActivity2 screen = openRealName();
        uploadIdCard(screen, photo(server, "1", "name", "李四", "identity_num", "110101199002021234"),
                photo(server, "2", "issue", "北京市公安局", "valid_from", "20160101", "valid_to", "20360101"));
        ((EditText) screen.findViewById(R.id.step1_persion_name)).setText("李斯");
        screen.findViewById(R.id.register_next).performClick();
        // The latest dialog is only taken once it is showing and contains bumen_ok, which tells
        // the confirmation dialog apart from other dialogs such as the loading one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bumen_ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("实名认证校验失败，请重新上传，如确认无误，请提交后等待人工审核", ((TextView) dialog.findViewById(R.id.bumen_name)).getText().toString());
        assertEquals("姓名或身份证号与身份证照片不一致", text(screen, R.id.remark3));
        // Confirming submits anyway, so the user goes to status 1 and the title to 认证中 instead of
        // the verified state.
        dialog.findViewById(R.id.bumen_ok).performClick();
        idleUntil(() -> user.personalStatus == 1);
        idleUntil(() -> screen.showCenterText().getText().toString().equals("认证中"));
    }

    @Test
    public void theFormsRulesAndAnUnreadablePicture() throws Exception {
        AppTestSupport.loginAs("13900150103", User.CARRIER);
        PersonInfoActivity2 screen = openRealName();
        // With nothing uploaded, next fails on the front picture before any field is checked.
        screen.findViewById(R.id.register_next).performClick();
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.up_id_f_iv).performClick();
        chooseAlbum();
        // photo with only a type registers no OCR reading, so recognition fails and a toast asks
        // for a clearer picture.
        pickInGallery(screen, photo(server, "1"));
        idleUntil(() -> ShadowToast.showedToast("未能识别证件，请上传清晰的证件照片"));
        idleUntil(() -> !screen.getLoadingDialog().isShowing());
        // Runs the main-thread work still posted after the loading dialog closes; the next tap
        // then passes the front-picture check but stops at the empty name, as the asserted toast
        // shows.
        shadowOf(getMainLooper()).idle();
        screen.findViewById(R.id.register_next).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }
}
