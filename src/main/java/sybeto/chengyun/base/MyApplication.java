package sybeto.chengyun.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.lansabex.core.utils.SpUtils;

import com.amap.api.location.AMapLocation;
import com.lzy.okgo.OkGo;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The application: keeps the last known location and whether any screen is in the foreground,
 * points the API at {@code api.base} when that system property is set, and starts the SDKs on
 * launches after the user has agreed to the privacy policy.
 */
public class MyApplication extends Application {

    public static boolean isInForeground;
    private static AMapLocation location;
    private int startedActivities;

    /**
     * The last location set, or an empty one (latitude and longitude 0) before any fix.
     */
    public static AMapLocation getDefaultLocation() {
        if (location == null) {
            location = new AMapLocation("");
        }
        return location;
    }

    public static AMapLocation getLocation() {
        return getDefaultLocation();
    }

    public static void setLocation(AMapLocation newLocation) {
        if (newLocation != null) {
            location = newLocation;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        pointApiAtBase(System.getProperty("api.base"));
        // Before consent nothing is started; IdentityActivity starts the SDKs when the user agrees.
        if ((boolean) SpUtils.get(this, "index_policy_showed", false)) {
            AppInitializer initializer = new AppInitializer(this);
            initializer.initThirdPartySdk(this);
            initializer.initServices(this);
            initializer.initComponents(this);
        }
    }

    /**
     * Sends every request to the given scheme, host and port, keeping its path and query.
     */
    private void pointApiAtBase(String apiBase) {
        if (apiBase == null || apiBase.isEmpty()) {
            return;
        }
        final HttpUrl base = HttpUrl.parse(apiBase);
        if (base == null) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder()
                            .scheme(base.scheme())
                            .host(base.host())
                            .port(base.port())
                            .build();
                    return chain.proceed(request.newBuilder().url(url).build());
                })
                .build();
        OkGo.getInstance().setOkHttpClient(client);
    }

    private class ForegroundTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            isInForeground = true;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities = Math.max(0, startedActivities - 1);
            isInForeground = startedActivities > 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
