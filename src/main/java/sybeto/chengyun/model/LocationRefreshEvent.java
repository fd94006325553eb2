/*
 * Holds one AMapLocation, set only by the constructor and read back through getLocation.
 */
package sybeto.chengyun.model;

import com.amap.api.location.AMapLocation;

/**
 * Posted with each new location fix.
 */
public class LocationRefreshEvent {
    AMapLocation location;

    public LocationRefreshEvent(AMapLocation location) {
        this.location = location;
    }

    public AMapLocation getLocation() {
        return location;
    }
}
