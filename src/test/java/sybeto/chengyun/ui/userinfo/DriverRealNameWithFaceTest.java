/*
 * Follows a driver's real-name path that starts with a face check. The Me tab's status leads to a
 * statement screen; agreeing, with the camera allowed, opens PersonInfoFaceLivenessActivity, and
 * each test completes the detection through FaceSDKManager directly. A successful result stores
 * the best image through SpUtils and opens the ID card form. A timeout closes the liveness screen
 * with its message. A separate test seeds a user whose papers are in review and checks that
 * PersonInfoSijiActivity shows the stored name.
 */
package sybeto.chengyun.ui.userinfo;

import android.Manifest;
import android.content.Context;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import apiserver.ApiServer;
import apiserver.User;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.main.me.MeFragmentTest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.ui.userinfo.PaperPhotos.chooseAlbum;
import static sybeto.chengyun.ui.userinfo.PaperPhotos.photo;
import static sybeto.chengyun.ui.userinfo.PaperPhotos.pickInGallery;

/**
 * A driver's real name with the face: the statement, the liveness check (the Baidu Face
 * stand-in completes it) handing the best image on, and the ID card form, which stops at its
 * blank upload URL; PersonInfoSijiActivity shows a stored result.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverRealNameWithFaceTest {
    /**
     * Handed to the detection as its best image; the same string must later come back from SpUtils
     * unchanged.
     */
    private static final String FACE = "/9j/4AAQSkZJRgABAQAAAQABAAD/2wBDAP//////////////////////////////////////////////////////////////////////////////////////wAALCAABAAEBAREA/8QAFAABAAAAAAAAAAAAAAAAAAAAA//EABQQAQAAAAAAAAAAAAAAAAAAAAD/2gAIAQEAAD8AN//Z";
    private static ApiServer server;
    /**
     * Application context used to read back the image the liveness screen stores.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    /** Me tab → the status (待完善) → 授权声明 → 同意 → 人脸验证. */
    static PersonInfoFaceLivenessActivity openLiveness() {
        MainSijiActivity main = MeFragmentTest.openMeTab();
        idleUntil(() -> !MeFragmentTest.text(main, R.id.me_status).isEmpty());
        main.findViewById(R.id.me_status).performClick();
        FaceAuthStatementActivity statement = MeFragmentTest.followScreen(main, FaceAuthStatementActivity.class);
        // The camera permission is granted before agreeing, since the next screen is the
        // camera-based liveness check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        statement.findViewById(R.id.agree_statement).performClick();
        return follow(statement, PersonInfoFaceLivenessActivity.class);
    }

    @Test
    public void theFaceCheckHandsTheBestImageToTheIdCardFormWhichStopsAtItsBlankUpload() throws Exception {
        AppTestSupport.loginAs("13900150501", User.DRIVER);
        PersonInfoFaceLivenessActivity liveness = openLiveness();
        assertEquals("人脸验证", liveness.showCenterText().getText().toString());
        // The call must return true; with status OK, the map's single entry is taken as the best
        // image and handed on to PersonInfoSijiWithFaceActivity.
        assertTrue(FaceSDKManager.getInstance().completeDetection(FaceStatusNewEnum.OK, "非常好",
                Collections.singletonMap("bestImage_4_0.98", FACE)));
        PersonInfoSijiWithFaceActivity form = follow(liveness, PersonInfoSijiWithFaceActivity.class);
        // The image string must come back from SpUtils exactly as it was handed to the detection.
        assertEquals(FACE, SpUtils.getValue(app, "face_img", "face_img", ""));

        form.findViewById(R.id.up_id_f_iv).performClick();
        chooseAlbum();
        pickInGallery(form, photo(server, "1", "name", "周强", "identity_num", "110101199101011234"));
        // After the upload attempt ends and posted work has run, next still asks for the front
        // picture, so the OCR reading alone does not mark the front as uploaded on this form.
        idleUntil(() -> !form.getLoadingDialog().isShowing());
        shadowOf(getMainLooper()).idle();
        form.findViewById(R.id.register_next).performClick();
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimedOutFaceCheckCloses() {
        AppTestSupport.loginAs("13900150502", User.DRIVER);
        PersonInfoFaceLivenessActivity liveness = openLiveness();
        // A timeout status with no images makes the liveness screen finish and show the
        // detection's message as a toast.
        FaceSDKManager.getInstance().completeDetection(FaceStatusNewEnum.DetectRemindCodeTimeout, "检测超时",
                Collections.<String, String>emptyMap());
        idleUntil(liveness::isFinishing);
        assertEquals("检测超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRealNameInReviewIsShownReadOnly() {
        String mobile = "13900150503";
        User user = AppTestSupport.loginAs(mobile, User.DRIVER);
        // Papers in review put the Me tab's label at 审核中, and the name and number added to the
        // user's personal record are what the read-only screen displays.
        server.state().setPapers(mobile, 1, 0, 0, 0);
        user.personal.addProperty("name", "吴刚");
        user.personal.addProperty("identity_num", "110101198203031234");
        MainSijiActivity main = MeFragmentTest.openMeTab();
        idleUntil(() -> MeFragmentTest.text(main, R.id.me_status).equals("审核中"));
        // In this state the label leads to PersonInfoSijiActivity instead of the statement screen
        // that openLiveness reaches.
        main.findViewById(R.id.me_status).performClick();
        PersonInfoSijiActivity shown = MeFragmentTest.followScreen(main, PersonInfoSijiActivity.class);
        assertEquals("实名认证-审核中", shown.showCenterText().getText().toString());
        assertEquals("吴刚", ((TextView) shown.findViewById(R.id.step1_persion_name)).getText().toString());
    }
}
