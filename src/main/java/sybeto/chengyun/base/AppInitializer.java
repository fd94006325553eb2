package sybeto.chengyun.base;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;
import cn.lansabex.core.utils.SpUtils;

import com.amap.api.location.AMapLocation;
import com.umeng.commonsdk.UMConfigure;

import sybeto.chengyun.ui.location.LocationManager;

/**
 * Starts the SDKs the app uses. Called only after the user has agreed to the privacy policy
 * (IdentityActivity, and MyApplication on later launches).
 */
public class AppInitializer {
    private final Application application;

    public AppInitializer(Application application) {
        this.application = application;
    }

    /**
     * Umeng analytics (MobclickAgent) and JPush. Umeng's pre-init prepares the SDK locally and init
     * starts it; its app key and channel come from the manifest.
     */
    public void initThirdPartySdk(Application app) {
        UMConfigure.preInit(app, null, null);
        UMConfigure.init(app, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        JPushInterface.init(app);
    }

    /**
     * Takes one location fix so that screens opened next have a current position.
     */
    public void initServices(final Application app) {
        LocationManager.requestLocationOnce(app, new LocationManager.LocationLogListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                if (loc != null && loc.getErrorCode() == 0) {
                    SpUtils.put(app, "AdCode", loc.getAdCode());
                    MyApplication.setLocation(loc);
                }
            }
        });
    }

    /**
     * Creates the location manager here, on the main thread, because its Handler binds to the
     * creating thread's Looper.
     */
    public void initComponents(Application app) {
        LocationManager.getInstance();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
