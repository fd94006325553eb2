/*
 * Checks the update the server offers and how the app acts on it. The tests publish a version on
 * the server and build a screen, then wait for the update dialog. One test downloads the file and
 * gets an install intent, one shows that a forced version blocks closing the dialog, and one sees
 * the browser opened when the file is missing. setUp grants permissions and marks the guide as
 * shown so the update dialog is the one on top. tearDown withdraws every version in published from
 * the shared server and resets AppUtils.isUpdating. This way no offer or update state carries into
 * the next test.
 */
package sybeto.chengyun.ui.main;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;
import apiserver.State;
import apiserver.User;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.graborder.OrderTestSupport;
import sybeto.chengyun.ui.userinfo.UserInfoIndexActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;

/**
 * The update the server offers, from the main screen's start (and from any answer, code 9999,
 * when the app is older than a forced version); the download through OkGo's FileCallback into the
 * file UpdateDialog names, with its progress, and the install handed to the system.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    private static ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by each test with the versions it publishes so tearDown can withdraw them; JUnit
     * makes a new instance for each test.
     */
    private final List<State.Version> published = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marking the guide as shown keeps its dialog from opening, so the update dialog is the
        // one tests find.
        SpUtils.put(app, "index_guide_showed", true);
        OrderTestSupport.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        AppTestSupport.finishRequests();
        for (State.Version version : published) {
            server.state().withdrawVersion(version);
        }
        // A static flag, reset here so it does not carry into the next test.
        AppUtils.isUpdating = false;
    }

    @Test
    public void mainStartOffersTheUpdateDownloadsItAndHandsItToTheInstaller() throws Exception {
        AppTestSupport.loginAs("13900450001", User.DRIVER);
        // 300,000 bytes, all 7, served as the file and later compared byte for byte with what was
        // saved.
        byte[] apk = new byte[300_000];
        Arrays.fill(apk, (byte) 7);
        server.state().addDownload("chengyun_4.4.0.apk", apk);
        // The third argument, false, makes the update optional, so the close button stays visible;
        // the forced test passes true and sees it GONE.
        published.add(server.state().addVersion("3", "4.4.0", false, "<p>修复已知问题</p>",
                server.baseUrl() + "/download/chengyun_4.4.0.apk"));

        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        // The version check answers asynchronously, so the test waits for the dialog to exist and
        // show.
        idleUntil(() -> main.getUpdateDialog() != null && main.getUpdateDialog().isShowing());
        Dialog dialog = main.getUpdateDialog();
        assertEquals("v4.4.0", ((TextView) dialog.findViewById(R.id.update_new_version)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_close).getVisibility());

        dialog.findViewById(R.id.btn_update).performClick();
        // Skips any other intents until the one handing the apk to the installer.
        Intent install = nextInstall(main);
        // The download is saved as temp/update_ep.apk under the app's external Downloads
        // directory.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/temp/update_ep.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://sybeto.chengyun.fileprovider/", install.getData().toString().substring(0, 39));
        // The read grant lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog is the latest dialog shown and reads 100 once the whole file has
        // arrived.
        assertEquals(100, progress.getProgress());
    }

    @Test
    public void anOutdatedAppGetsTheForcedUpdateFromAnyAnswer() {
        AppTestSupport.loginAs("13900450002", User.DRIVER);
        published.add(server.state().addVersion("3", "4.5.0", true, "<p>必须更新</p>",
                server.baseUrl() + "/download/chengyun_4.5.0.apk"));

        // A screen other than the main one; an answer from any of its calls carries code 9999
        // while the app is older than the forced version.
        Robolectric.buildActivity(UserInfoIndexActivity.class).setup();
        // Other dialogs may come first, so the test waits until the latest one has the update
        // layout.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_new_version) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("v4.5.0", ((TextView) dialog.findViewById(R.id.update_new_version)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_close).getVisibility());
    }

    @Test
    public void aFileTheServerLacksOpensTheBrowserInstead() {
        AppTestSupport.loginAs("13900450003", User.DRIVER);
        // No download is added for this URL, so the server cannot serve the file.
        String url = server.baseUrl() + "/download/chengyun_4.6.0.apk";
        published.add(server.state().addVersion("3", "4.6.0", false, "<p>新版本</p>", url));
        // Registers a browser activity for ACTION_VIEW on the URL so that the view intent resolves
        // and the chooser can be started.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);

        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        idleUntil(() -> main.getUpdateDialog() != null && main.getUpdateDialog().isShowing());
        main.getUpdateDialog().findViewById(R.id.btn_update).performClick();
        Intent next;
        do {
            next = AppTestSupport.nextStarted(main);
        } while (!Intent.ACTION_CHOOSER.equals(next.getAction()));
        // The chooser wraps the browser intent, which opens the update URL itself.
        Intent browse = next.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, browse.getDataString());
    }

    /** The next intent the screen starts that hands an apk to the system. */
    private static Intent nextInstall(MainSijiActivity main) {
        Intent next;
        // Stops only at an ACTION_VIEW intent that has a MIME type, which is how the install
        // intent differs from a plain view of a URL.
        do {
            next = AppTestSupport.nextStarted(main);
        } while (!Intent.ACTION_VIEW.equals(next.getAction()) || next.getType() == null);
        return next;
    }
}
