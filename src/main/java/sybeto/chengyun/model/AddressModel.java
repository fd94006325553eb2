package sybeto.chengyun.model;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * One stop of an order's route. The coordinates are kept as lat/lng, the keys that the API uses.
 */
public class AddressModel implements Serializable {
    String province;
    String city;
    String address;
    String ad_code;
    String name;
    String order_mobile;
    String contactFormat;
    double lat;
    double lng;

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getAd_code() {
        return ad_code;
    }

    public String getName() {
        return name;
    }

    public String getOrder_mobile() {
        return order_mobile;
    }

    public String getContactFormat() {
        return contactFormat;
    }
}
