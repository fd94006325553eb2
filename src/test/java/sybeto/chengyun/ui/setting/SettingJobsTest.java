package sybeto.chengyun.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.State;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;

/** Settings (J40-J42): about and the update check, log out and closing the account, general settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    private static ApiServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void updateCheckOffersTheNewestVersionTheServerHolds() {
        State.Version older = server.state().addVersion("3", "4.3.5", false, "修复问题", "http://127.0.0.1/a.apk");
        State.Version newest = server.state().addVersion("3", "4.10.0", false, "<p>新增通用设置</p>", "http://127.0.0.1/b.apk");
        try {
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            tap(setting, R.id.rl_about);
            SettingAboutActivity about = follow(setting, SettingAboutActivity.class);
            assertEquals("v4.3.0", text(about, R.id.setting_version));
            tap(about, R.id.rv_setting_update);
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("v4.10.0", ((TextView) dialog.findViewById(R.id.update_new_version)).getText().toString());
            assertEquals("新增通用设置", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString().trim());
        } finally {
            server.state().withdrawVersion(older);
            server.state().withdrawVersion(newest);
        }
    }

    @Test
    public void updateCheckSaysTheAppIsTheNewest() {
        State.Version same = server.state().addVersion("3", "4.3.0", true, "当前版本", "http://127.0.0.1/c.apk");
        try {
            SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
            ShadowToast.reset();
            tap(about, R.id.rv_setting_update);
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
        } finally {
            server.state().withdrawVersion(same);
        }
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
