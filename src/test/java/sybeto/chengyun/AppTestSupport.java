package sybeto.chengyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.User;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SpUtils;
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
            System.setProperty("qiniu.upload.url", server.baseUrl() + "/qiniu/upload");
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
     * from @After where screens make requests of their own). OkGo sends a request from a task on the
     * main looper, so the looper is run first and again until no request is left.
     */
    public static void finishRequests() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        do {
            shadowOf(getMainLooper()).idle();
            idleUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
            shadowOf(getMainLooper()).idle();
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0);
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
     * Logs the user of this phone in on this device (made a driver or carrier when new), and keeps
     * what the app keeps after a login (token, user_type, ids); returns the server's user.
     */
    public static User loginAs(String mobile, int type) {
        Context app = RuntimeEnvironment.getApplication();
        User user = startServer().state().signIn(mobile, type, AppUtils.getDeviceId2(app));
        SpUtils.put(app, "token", user.token);
        SpUtils.put(app, "user_type", type == User.DRIVER ? 1 : 2);
        SpUtils.put(app, "user_id", user.userId);
        SpUtils.put(app, "id", user.id);
        return user;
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
