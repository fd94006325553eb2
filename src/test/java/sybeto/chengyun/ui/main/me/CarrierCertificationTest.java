/*
 * Drives the carrier certification screen (ApplyActivity), reached from the user-info hub, against
 * an ApiServer started once for the class, and checks what the server's User record and the
 * screens show after submitting. Each test logs in a new mobile, seeds its papers on the server
 * state and opens the screen through openCertification. It may pick a type with chooseType and
 * feed a photo back through PaperPhotos, then it calls submit. It then polls with idleUntil until
 * the user's carrierStatus or the screen's centre text changes. AppTestSupport.finishRequests runs
 * after every test.
 */
package sybeto.chengyun.ui.main.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import apiserver.ApiServer;
import apiserver.User;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.userinfo.PaperPhotos;
import sybeto.chengyun.ui.userinfo.UserInfoIndexActivity;
import sybeto.chengyun.ui.userinfo.UserInfoIndexActivityTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;

/** The carrier certification from the hub's 承运人认证 row, for a 委托人 and a 个人承运人. */
@RunWith(RobolectricTestRunner.class)
public class CarrierCertificationTest {
    /**
     * Shared by every test: set once in startServer and changed per test through state().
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
     * Goes through the hub instead of starting ApplyActivity directly: it clicks the ll_car_info
     * row, and follow builds the screen from the intent the hub started.
     */
    static ApplyActivity openCertification() {
        UserInfoIndexActivity hub = UserInfoIndexActivityTest.openHub();
        hub.findViewById(R.id.ll_car_info).performClick();
        return follow(hub, ApplyActivity.class);
    }

    /** 提交, then 确认 in the 是否确认提交审核 dialog. */
    static void submit(ApplyActivity screen) {
        screen.findViewById(R.id.up_comit).performClick();
        // Read right after the click, so the confirm dialog must already be the latest one. The
        // last test clicks up_comit by itself where validation stops with a toast.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bumen_ok).performClick();
    }

    /** Picks a carrier type in the type popup. */
    static void chooseType(ApplyActivity screen, int typeId) throws Exception {
        screen.findViewById(R.id.cyr_type).performClick();
        // popupView is a private field read by reflection. It is looked up after the cyr_type
        // click, which is what opens the popup.
        Field popup = ApplyActivity.class.getDeclaredField("popupView");
        popup.setAccessible(true);
        ((View) popup.get(screen)).findViewById(typeId).performClick();
    }

    @Test
    public void anEntrustedCarrierIsCertifiedOnItsRealName() {
        String mobile = "13900150401";
        User user = AppTestSupport.loginAs(mobile, User.CARRIER);
        server.state().setPapers(mobile, 3, 0, 0, 0);
        ApplyActivity screen = openCertification();
        // With no type chosen the field reads 委托人, and this path is submitted without any photo.
        assertEquals("委托人", ((android.widget.TextView) screen.findViewById(R.id.cyr_type)).getText().toString());
        submit(screen);
        // Here submission reaches status 3 directly, while the personal carrier below stops at 1
        // until a review on the server.
        idleUntil(() -> user.carrierStatus == 3);
        assertEquals("5", user.carrierType);
        idleUntil(() -> screen.showCenterText().getText().toString().equals("审核通过"));
    }

    @Test
    public void aPersonalCarriersPermitIsReadAndWaitsForReview() throws Exception {
        String mobile = "13900150402";
        User user = AppTestSupport.loginAs(mobile, User.CARRIER);
        server.state().setPapers(mobile, 3, 0, 0, 0);
        ApplyActivity screen = openCertification();
        chooseType(screen, R.id.geren);
        screen.findViewById(R.id.up_geren_dlysz_iv).performClick();
        // The permissions are granted on the application's shadow before item 0 of the chooser
        // raised by the image click is picked.
        shadowOf(RuntimeEnvironmentHolder.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The photo carries a business_certificate value, and the screen is expected to copy it
        // into putong_dlys_number.
        PaperPhotos.pickInGallery(screen, PaperPhotos.photo(server, "7", "business_certificate", "苏交运管许可宁字320100001234号"));
        EditText permit = screen.findViewById(R.id.putong_dlys_number);
        idleUntil(() -> permit.getText().toString().equals("苏交运管许可宁字320100001234号"));
        // Waits for the loading dialog from the read to close, so the confirm dialog is the latest
        // one when submit looks for it.
        idleUntil(() -> !screen.getLoadingDialog().isShowing());
        submit(screen);
        idleUntil(() -> user.carrierStatus == 1);
        assertEquals("1", user.carrierType);
        idleUntil(() -> screen.showCenterText().getText().toString().equals("审核中"));
        // The carrier review is approved on the server and the hub is opened again, so car_state
        // is checked as the hub reads it back.
        server.state().review(mobile, "carrier", true, "");
        UserInfoIndexActivity hub = UserInfoIndexActivityTest.openHub();
        assertEquals("审核通过", ((android.widget.TextView) hub.findViewById(R.id.car_state)).getText().toString());
    }

    @Test
    public void anEnterprisesLicenceIsReadAndItsPapersWaitForReview() throws Exception {
        String mobile = "13900150404";
        User user = AppTestSupport.loginAs(mobile, User.CARRIER);
        server.state().setPapers(mobile, 3, 0, 0, 0);
        ApplyActivity screen = openCertification();
        chooseType(screen, R.id.qiye);
        screen.findViewById(R.id.up_yingye_iv).performClick();
        shadowOf(RuntimeEnvironmentHolder.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The photo returns both enterprise_name and license_num. The name shows in company_name,
        // and the licence number is checked only on the server's carrier record after submitting.
        PaperPhotos.pickInGallery(screen, PaperPhotos.photo(server, "8", "enterprise_name", "南京顺达物流有限公司",
                "license_num", "91320100MA1XXXXX0A"));
        EditText company = screen.findViewById(R.id.company_name);
        idleUntil(() -> company.getText().toString().equals("南京顺达物流有限公司"));
        idleUntil(() -> !screen.getLoadingDialog().isShowing());
        ((EditText) screen.findViewById(R.id.xukezheng)).setText("苏交运管许可宁字320100007777号");
        Thread.sleep(1100);
        submit(screen);
        idleUntil(() -> user.carrierStatus == 1);
        assertEquals("91320100MA1XXXXX0A", user.carrier.get("license_num").getAsString());
        assertEquals("2", user.carrierType);
    }

    @Test
    public void thePermitNumberIsRequiredAndTheRealNameComesFirst() throws Exception {
        String mobile = "13900150403";
        AppTestSupport.loginAs(mobile, User.CARRIER);
        server.state().setPapers(mobile, 1, 0, 0, 0);
        ApplyActivity screen = openCertification();
        chooseType(screen, R.id.geren);
        // Clicked on its own instead of through submit: with the permit number empty the screen
        // shows a toast.
        screen.findViewById(R.id.up_comit).performClick();
        assertEquals("请输入道路经营许可证号", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.putong_dlys_number)).setText("苏交运管许可宁字320100009999号");
        Thread.sleep(1100);
        submit(screen);
        // ShadowToast.showedToast looks through every toast shown, not only the latest.
        idleUntil(() -> ShadowToast.showedToast("请先完成实名认证"));
    }

    /** The application, for permissions. */
    static final class RuntimeEnvironmentHolder {
        /**
         * The Application whose shadow receives the granted permissions.
         */
        static android.app.Application app() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
