// Stand-in for AMap location 4.x (com.amap.api.location); the served jar needs a device and AMap's servers to locate.
package com.amap.api.location;

/** How a fix was obtained: Wi-Fi switch, satellites seen, network type and network time used. */
public class AMapLocationQualityReport {
    private final boolean wifiAble;
    private final int gpsSatellites;
    private final String networkType;

    AMapLocationQualityReport(boolean wifiAble, int gpsSatellites, String networkType) {
        this.wifiAble = wifiAble;
        this.gpsSatellites = gpsSatellites;
        this.networkType = networkType;
    }

    public boolean isWifiAble() {
        return wifiAble;
    }

    public int getGPSSatellites() {
        return gpsSatellites;
    }

    public String getNetworkType() {
        return networkType;
    }

    /** The fix comes from the device alone; no location request goes over the network. */
    public long getNetUseTime() {
        return 0;
    }
}
