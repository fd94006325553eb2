/*
 * Walks the app from SplashActivity as a new user would and prints every screen. start() stores
 * the requested flags, then repeats up to 12 times. act does the user's action, the next started
 * intent comes from the launching activity, and that activity is built and printed. The run ends
 * on MainSijiActivity after tapping each bottom tab, or on LoginSiJiActivity when no phone is
 * given. The static server is shared by setup and the SMS code lookup.
 */
package sybeto.chengyun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import apiserver.ApiServer;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.base.AppGuideActivity;
import sybeto.chengyun.ui.IdentityActivity;
import sybeto.chengyun.ui.SplashActivity;
import sybeto.chengyun.ui.login.LoginSiJiActivity;
import sybeto.chengyun.ui.main.MainSijiActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in API server on 127.0.0.1, launches SplashActivity
 * under Robolectric through MyApplication, follows the app's own routing and prints each screen it
 * reaches with its visible texts. It acts as a first-time user would: passes the guide, agrees to the
 * privacy dialog and picks a role; with -Dphone it logs in with an SMS code, reading the code from
 * the server's output. Stored flags may be given: -Dguide_showed, -Dindex_policy_showed, -Dtoken,
 * -Drole (siji or chengyun). Run: mvn -q test -Dtest=AppStart [-Dphone=13800000000]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Started once per class; act reads SMS codes from its state.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
        System.out.println("API server: " + server.baseUrl());
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // the user allows what the screens ask for
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        // Boolean.getBoolean is true only for a property set to "true"; when absent, the guide and
        // policy flags are false. The token defaults to an empty string.
        SpUtils.put(app, "guide_showed", Boolean.getBoolean("guide_showed"));
        SpUtils.put(app, "index_policy_showed", Boolean.getBoolean("index_policy_showed"));
        SpUtils.put(app, "token", System.getProperty("token", ""));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity current = splash;
        print(current);
        // Caps the walk at 12 screens so a routing loop cannot run forever.
        for (int step = 0; step < 12 && current != null; step++) {
            act(current, server);
            Activity from = current;
            // A finished guide returns its result to the splash, which then starts the next
            // screen, so the next intent is read from splash.
            if (current instanceof AppGuideActivity && current.isFinishing()) {
                // the guide was started for a result: the splash goes on from there
                shadowOf(splash).receiveResult(new Intent(splash, AppGuideActivity.class), Activity.RESULT_OK, null);
                from = splash;
            }
            Intent next = AppTestSupport.nextStarted(from);
            // Intents without an explicit component, such as system actions, are printed and
            // passed over.
            while (next.getComponent() == null) {
                System.out.println("  [system] " + next.getAction());
                next = AppTestSupport.nextStarted(from);
            }
            // Built with the intent that started it, so its extras reach the new screen.
            current = Robolectric.buildActivity(classOf(next), next).setup().get();
            print(current);
            if (current instanceof MainSijiActivity) {
                showTabs((MainSijiActivity) current);
                return;
            }
            // Login cannot go on without a phone number, so the walk stops here.
            if (current instanceof LoginSiJiActivity && System.getProperty("phone") == null) {
                return;
            }
        }
    }

    /** What the user does on each screen before the next one opens. */
    private static void act(Activity screen, ApiServer server) {
        if (screen instanceof AppGuideActivity) {
            ConvenientBanner banner = screen.findViewById(R.id.convenientBanner);
            // Moves the banner to index 3. shown() is used below, not findViewById, so only a
            // visible R.id.btn counts.
            banner.setcurrentitem(3);
            AppTestSupport.idleUntil(() -> shown(screen.getWindow().getDecorView(), R.id.btn) != null);
            System.out.println("  [tap] the guide's last page button");
            shown(screen.getWindow().getDecorView(), R.id.btn).performClick();
        } else if (screen instanceof IdentityActivity) {
            // The privacy dialog is found as the latest dialog and tapped only while showing.
            Dialog policy = ShadowDialog.getLatestDialog();
            if (policy != null && policy.isShowing()) {
                System.out.println("  privacy dialog: " + texts(policy.getWindow().getDecorView()));
                System.out.println("  [tap] agree");
                policy.findViewById(R.id.confirm_policy).performClick();
            }
            // Driver unless -Drole=chengyun.
            boolean carrier = "chengyun".equals(System.getProperty("role"));
            System.out.println("  [tap] " + (carrier ? "carrier" : "driver"));
            screen.findViewById(carrier ? R.id.cy_ll : R.id.siji_ll).performClick();
        } else if (screen instanceof LoginSiJiActivity) {
            String phone = System.getProperty("phone");
            ((EditText) screen.findViewById(R.id.phone_num)).setText(phone);
            System.out.println("  [tap] get code for " + phone);
            screen.findViewById(R.id.getcode).performClick();
            // Waits until the server has recorded a code for this number.
            AppTestSupport.idleUntil(() -> server.state().codeFor(phone) != null);
            String code = server.state().codeFor(phone);
            System.out.println("  [type] code " + code + " (as the server printed it)");
            ((EditText) screen.findViewById(R.id.verification_code)).setText(code);
            screen.findViewById(R.id.normal_login).performClick();
        }
    }

    private static void showTabs(MainSijiActivity main) {
        // The tab items are the children of the tab layout's first child.
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0);
        ViewPager pager = main.findViewById(R.id.main_content);
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).performClick();
            AppTestSupport.idleUntil(() -> true);
            Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            System.out.println("  [tab] " + ((BaseTabItem) items.getChildAt(i)).getTitle() + ": " + texts(page.getView()));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the class named by the intent; a missing class fails the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
    }

    private static View shown(View view, int id) {
        // Depth-first; isShown also requires the ancestors to be visible, so views inside hidden
        // parents are skipped.
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Set<String> texts(View view) {
        // Breadth-first, so outer texts come first. LinkedHashSet keeps first-seen order and drops
        // repeats. A hidden view's whole subtree is skipped.
        Set<String> out = new LinkedHashSet<>();
        List<View> queue = new ArrayList<>();
        queue.add(view);
        while (!queue.isEmpty()) {
            View v = queue.remove(0);
            if (!v.isShown()) continue;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) queue.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return out;
    }
}
