package sybeto.chengyun.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.model.UserInfoModel;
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
 * J50: the screens nothing in the app opens, started directly with the extras they read (those
 * without a server call; the withdrawal, driver-list, question and password screens have their own
 * tests).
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
        UserInfoModel info = new Gson().fromJson("{\"category\":\"2\",\"image\":{"
                + "\"driving_image\":\"https://img.example/driving.jpg\",\"identify_image\":\"https://img.example/id.jpg\","
                + "\"person_car_image\":\"https://img.example/person_car.jpg\",\"road_transport_pic\":\"https://img.example/road.jpg\"}}",
                UserInfoModel.class);
        Intent intent = new Intent(app, PicInfoActivity.class).putExtra("data", info);
        PicInfoActivity pictures = Robolectric.buildActivity(PicInfoActivity.class, intent).setup().get();
        assertEquals("照片信息", ((TextView) pictures.findViewById(R.id.center_txt)).getText().toString());

        pictures.findViewById(R.id.car_daoluyunshuzheng).performClick();
        Intent big = shadowOf(pictures).getNextStartedActivity();
        assertEquals(BigPicActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("https://img.example/road.jpg", big.getStringExtra("pic"));
    }

    @Test
    public void clipImageCropsThePictureAndReturnsTheCompressedFile() throws Exception {
        File picture = new File(app.getCacheDir(), "to_clip.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(app, ClipImageActivity.class).putExtra("inputPath", picture.getPath())
                .putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("maxWidth", 200);
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        clip.findViewById(R.id.clip).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(clip::isFinishing);
        ShadowActivity shadow = shadowOf(clip);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        File result = new File(shadow.getResultIntent().getStringExtra("result"));
        assertTrue(result.getPath(), result.length() > 0);
    }

    @Test
    public void bonusWithdrawalStopsAtItsBindingConflict() {
        Intent intent = new Intent(app, ChouchengWithDrawActivity.class).putExtra("accountMoney", "500");
        try {
            Robolectric.buildActivity(ChouchengWithDrawActivity.class, intent).setup();
            fail("the zuidi binding should fail");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("zuidi"));
        }
    }
}
