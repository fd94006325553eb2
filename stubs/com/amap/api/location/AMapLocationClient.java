// Stand-in for AMap location 4.x (com.amap.api.location); the served jar needs a device and AMap's servers to locate.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Takes the fix from Android's LocationManager: the newest last-known location over the enabled
 * providers (a GPS fix wins when gpsFirst is set). Each startLocation reports one AMapLocation to
 * the listener on the main thread: error code 0 with the position, or 12 without a location
 * permission, or 13 when no provider has a fix.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        main.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = locate();
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /** Drops a fix that startLocation has posted and not yet reported. */
    public void stopLocation() {
        main.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        AMapLocationQualityReport report = qualityReport();
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return failure(AMapLocation.ERROR_CODE_NO_PERMISSION, "no location permission", report);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only cached last-known fixes are read and no new fix is requested, so a device that
            // has not located recently gets error 13, whereas the SDK starts its own positioning.
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || better(fix, best))) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return failure(AMapLocation.ERROR_CODE_NO_PERMISSION, "no location permission", report);
        }
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location fix available", report);
        }
        // The coordinates are Android's own, passed on unchanged, whereas the SDK reports GCJ-02
        // coordinates inside mainland China.
        AMapLocation location = new AMapLocation(best);
        String provider = best.getProvider();
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(provider) ? AMapLocation.LOCATION_TYPE_GPS
                : LocationManager.NETWORK_PROVIDER.equals(provider) ? AMapLocation.LOCATION_TYPE_WIFI
                : AMapLocation.LOCATION_TYPE_LAST_LOCATION_CACHE);
        location.setLocationQualityReport(new AMapLocationQualityReport(report.isWifiAble(),
                location.getSatellites(), report.getNetworkType()));
        return location;
    }

    private boolean better(Location fix, Location best) {
        if (option.isGpsFirst()) {
            boolean fixGps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
            boolean bestGps = LocationManager.GPS_PROVIDER.equals(best.getProvider());
            if (fixGps != bestGps) {
                return fixGps;
            }
        }
        return fix.getTime() > best.getTime();
    }

    private AMapLocation failure(int code, String info, AMapLocationQualityReport report) {
        AMapLocation location = new AMapLocation("lbs");
        location.setError(code, info, info);
        location.setLocationQualityReport(report);
        return location;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private AMapLocationQualityReport qualityReport() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        String networkType = network == null ? null : network.getTypeName();
        return new AMapLocationQualityReport(wifi != null && wifi.isWifiEnabled(), 0,
                networkType == null ? "UNKNOWN" : networkType);
    }
}
