package sybeto.chengyun.ui.userinfo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import apiserver.ApiServer;
import sybeto.chengyun.R;

import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;

/** Photos of papers as a user picks them from the gallery, with what the OCR service reads from each. */
public final class PaperPhotos {
    private static int colour = 0x102030;

    private PaperPhotos() {
    }

    /** A new small picture (each one different), and what the OCR service reads from it: the document's type and fields. */
    public static File photo(ApiServer server, String type, String... fields) throws IOException {
        BufferedImage image = new BufferedImage(48, 30, BufferedImage.TYPE_INT_RGB);
        colour += 0x010203;
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, colour);
            }
        }
        File file = File.createTempFile("paper", ".png");
        ImageIO.write(image, "png", file);
        if (fields.length > 0) {
            JsonObject read = new JsonObject();
            for (int i = 0; i < fields.length; i += 2) {
                read.addProperty(fields[i], fields[i + 1]);
            }
            server.state().setOcr(Files.readAllBytes(file.toPath()), type, read);
        }
        return file;
    }

    /** Taps 从相册上传 in the picture-source sheet the screen showed (the user has allowed the camera and storage). */
    public static void chooseAlbum() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.offline).performClick();
    }

    /** Answers the gallery the screen opened with this picture, as picking it there would. */
    public static void pickInGallery(Activity screen, File photo) {
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (pick[0] = shadow.getNextStartedActivityForResult()) != null
                && Intent.ACTION_PICK.equals(pick[0].intent.getAction()));
        shadow.receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }
}
