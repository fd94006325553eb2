// Stand-in for AMap location 4.x (com.amap.api.location); the served jar needs a device and AMap's servers to locate.
package com.amap.api.location;

import android.location.Location;

/**
 * A fix (latitude, longitude, accuracy, time... come from android.location.Location) plus AMap's
 * error and address fields. There is no geocoding server here, so the address fields stay empty.
 */
public class AMapLocation extends Location {
    static final int ERROR_CODE_SUCCESS = 0;
    /** AMap's code for a missing location permission. */
    static final int ERROR_CODE_NO_PERMISSION = 12;
    /** AMap's code for "no fix could be obtained". */
    static final int ERROR_CODE_FAILURE_LOCATION = 13;
    static final int LOCATION_TYPE_GPS = 1;
    static final int LOCATION_TYPE_WIFI = 5;
    static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 9;

    private int errorCode = ERROR_CODE_SUCCESS;
    private String errorInfo = "success";
    private String locationDetail = "";
    private int locationType;
    private AMapLocationQualityReport qualityReport = new AMapLocationQualityReport(false, 0, "UNKNOWN");

    public AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(Location fix) {
        super(fix);
    }

    void setError(int errorCode, String errorInfo, String locationDetail) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    void setLocationQualityReport(AMapLocationQualityReport report) {
        qualityReport = report;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    /** Satellites used by a GPS fix, from the fix's "satellites" extra; 0 when unknown. */
    public int getSatellites() {
        return getExtras() == null ? 0 : getExtras().getInt("satellites", 0);
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return qualityReport;
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getPoiName() {
        return "";
    }
}
