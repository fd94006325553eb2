package sybeto.chengyun;

import android.app.Activity;
import android.content.Intent;

import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import okhttp3.Dispatcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in API server on 127.0.0.1 (MyApplication points requests at it
 * through api.base, so call startServer from a @BeforeClass), waiting for answers on the main
 * looper, and opening the screen an activity started.
 */
public final class AppTestSupport {
    private static ApiServer server;

    private AppTestSupport() {
    }

    public static synchronized ApiServer startServer() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.base", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Lets the requests still running come back, so that none answers into the next test (call
     * from @After where screens make requests of their own).
     */
    public static void finishRequests() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        idleUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    /** Waits until the activity starts another screen, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen that the activity started, as the system would, and checks its class. */
    public static <A extends Activity> A follow(Activity from, Class<A> expected) {
        Intent intent = nextStarted(from);
        assertNotNull(intent.getComponent());
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Logs in with an SMS code on the login screen, as IdentityActivity opens it for the role
     * ("siji" driver, "chengyun" carrier); a new number is registered by it. Returns the server's
     * user; the app then holds its token and user_type as after any login.
     */
    public static apiserver.User logIn(String mobile, String identity) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, sybeto.chengyun.ui.login.LoginSiJiActivity.class).putExtra("identity", identity);
        Activity login = Robolectric.buildActivity(sybeto.chengyun.ui.login.LoginSiJiActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        ((android.widget.EditText) login.findViewById(R.id.phone_num)).setText(mobile);
        org.robolectric.shadows.ShadowToast.reset();
        login.findViewById(R.id.getcode).performClick();
        idleUntil(() -> "验证码已发送".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ((android.widget.EditText) login.findViewById(R.id.verification_code)).setText(server.state().codeFor(mobile));
        login.findViewById(R.id.normal_login).performClick();
        Intent main;
        do {
            main = nextStarted(login);
        } while (main.getComponent() == null);
        assertTrue(main.getComponent().getClassName().endsWith("MainSijiActivity"));
        finishRequests();
        return server.state().user(mobile);
    }

    /** The texts of the visible TextViews under view, in layout order. */
    public static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view == null || view.getVisibility() != android.view.View.VISIBLE) {
            return texts;
        }
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
