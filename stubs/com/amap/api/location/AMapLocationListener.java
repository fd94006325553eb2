// Stand-in for AMap location 4.x (com.amap.api.location); the served jar needs a device and AMap's servers to locate.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
