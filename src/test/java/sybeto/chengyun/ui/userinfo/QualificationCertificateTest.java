/*
 * Tests the road-transport qualification certificate screen reached from the profile hub, against
 * the shared test server. openCertificate hands the screen over only after its certModel has
 * loaded, so each test starts from a form filled with whatever the server had. One test confirms a
 * certificate already on record. Another submits the driver's own picture, whose OCR number
 * differs, and sends it to manual review. A third checks a refused review on both hub and screen,
 * and the last checks the form's two required inputs.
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
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.User;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.ui.userinfo.PaperPhotos.chooseAlbum;
import static sybeto.chengyun.ui.userinfo.PaperPhotos.photo;
import static sybeto.chengyun.ui.userinfo.PaperPhotos.pickInGallery;

/** The road-transport qualification certificate from the hub (the authority's record, or the driver's own picture). */
@RunWith(RobolectricTestRunner.class)
public class QualificationCertificateTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    /** 个人资料 → 从业资格证, once its saved certificate has loaded. */
    static QualificationCertificateActivity openCertificate() {
        UserInfoIndexActivity hub = UserInfoIndexActivityTest.openHub();
        hub.findViewById(R.id.ll_cyzgz_info).performClick();
        QualificationCertificateActivity screen = follow(hub, QualificationCertificateActivity.class);
        // Returning only once certModel is set means the number field already holds whatever the
        // server had on record.
        idleUntil(() -> screen.certModel != null);
        return screen;
    }

    static String number(QualificationCertificateActivity screen) {
        return ((EditText) screen.findViewById(R.id.putong_dlys_number)).getText().toString();
    }

    @Test
    public void theCertificateOnRecordIsConfirmed() {
        String mobile = "13900150301";
        User user = AppTestSupport.loginAs(mobile, User.DRIVER);
        // Registers an authority record with its validity dates; the screen then shows that number
        // locked, and confirming copies the end date onto the user's record.
        server.state().setQualificationRecord(mobile, "320100202000123", "2020-06-01", "2026-06-01");
        QualificationCertificateActivity screen = openCertificate();
        assertEquals("320100202000123", number(screen));
        assertFalse(screen.findViewById(R.id.putong_dlys_number).isEnabled());
        screen.findViewById(R.id.up_comit).performClick();
        idleUntil(() -> user.qualificationStatus == 3);
        // After status 3 the screen finishes, and the record's end date must equal the one set on
        // the authority record above.
        idleUntil(screen::isFinishing);
        assertEquals("2026-06-01", user.qualification.get("period_end_date").getAsString());
    }

    @Test
    public void anOwnPictureWhoseNumberDiffersGoesToAPerson() throws Exception {
        String mobile = "13900150302";
        User user = AppTestSupport.loginAs(mobile, User.DRIVER);
        QualificationCertificateActivity screen = openCertificate();
        ((EditText) screen.findViewById(R.id.putong_dlys_number)).setText("320100209999999");
        screen.findViewById(R.id.up_geren_dlysz_iv).performClick();
        chooseAlbum();
        pickInGallery(screen, photo(server, "9", "qualification_certificate", "320100201111111"));
        // picPath becomes non-empty once the picked picture is taken; the looper is then drained
        // so the submit tap sees it.
        idleUntil(() -> !screen.picPath.isEmpty());
        shadowOf(getMainLooper()).idle();
        screen.findViewById(R.id.up_comit).performClick();
        // Reuses the licence test's wait for the confirmation dialog; before confirming, the
        // screen's remark already shows the mismatch.
        Dialog dialog = DriverLicenceTest.shownDialog();
        assertEquals("从业资格证号与证件不一致", ((TextView) screen.findViewById(R.id.remark_tv)).getText().toString());
        // Confirming sends the certificate to manual review: status 1, with the typed number
        // rather than the OCR's saved on the record.
        dialog.findViewById(R.id.bumen_ok).performClick();
        idleUntil(() -> user.qualificationStatus == 1);
        assertEquals("320100209999999", user.qualification.get("qualification_certificate").getAsString());
    }

    @Test
    public void aRefusedCertificateIsShownWithTheReviewersRefusal() {
        String mobile = "13900150304";
        User user = AppTestSupport.loginAs(mobile, User.DRIVER);
        user.qualification.addProperty("qualification_certificate", "320100203333333");
        user.qualification.addProperty("qualification_certificate_pic", "");
        // Papers and a refused review are set before the hub opens, so both the hub row and the
        // screen title show the refusal.
        server.state().setPapers(mobile, 3, 3, 1, 0);
        server.state().review(mobile, "qualification_certificate", false, "照片模糊，请重新上传");
        UserInfoIndexActivity hub = UserInfoIndexActivityTest.openHub();
        assertEquals("审核拒绝", ((TextView) hub.findViewById(R.id.cyzgz_state)).getText().toString());
        hub.findViewById(R.id.ll_cyzgz_info).performClick();
        QualificationCertificateActivity screen = follow(hub, QualificationCertificateActivity.class);
        assertEquals("从业资格信息-审核拒绝", screen.showCenterText().getText().toString());
        assertEquals("320100203333333", number(screen));
    }

    @Test
    public void theNumberAndAPictureAreRequired() throws Exception {
        AppTestSupport.loginAs("13900150303", User.DRIVER);
        QualificationCertificateActivity screen = openCertificate();
        // An empty form fails on the number first; once a number is typed, the same tap fails on
        // the missing picture.
        screen.findViewById(R.id.up_comit).performClick();
        assertEquals("请填写道路运输从业资格证号", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.putong_dlys_number)).setText("320100201111111");
        // A wall-clock pause between the two taps; looper idling does not advance this time.
        Thread.sleep(600);
        screen.findViewById(R.id.up_comit).performClick();
        assertEquals("请传道路运输从业资格证", ShadowToast.getTextOfLatestToast());
    }
}
