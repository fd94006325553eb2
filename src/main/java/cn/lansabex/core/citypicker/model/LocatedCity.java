package cn.lansabex.core.citypicker.model;

/**
 * The city the device is in, with the position it was located at.
 */
public class LocatedCity extends City {
    private double lat;
    private double lng;

    public LocatedCity(String cityName, String adcode, double lat, double lng) {
        super(cityName, adcode);
        this.lat = lat;
        this.lng = lng;
    }
}
