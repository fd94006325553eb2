package cn.lansabex.core.citypicker.model;

import java.io.Serializable;

/**
 * A city in the picker: its shown name and its administrative code.
 */
public class City implements Serializable {
    private String city_name;
    private String adcode;

    public City(String city_name, String adcode) {
        this.city_name = city_name;
        this.adcode = adcode;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getAdcode() {
        return adcode;
    }
}
