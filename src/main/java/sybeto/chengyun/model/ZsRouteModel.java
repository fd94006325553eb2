/*
 * Route end point as province, city, county, address, name and order phone, read-only;
 * Serializable so a whole entry can be put into an Intent or Bundle.
 */
package sybeto.chengyun.model;

import java.io.Serializable;

public class ZsRouteModel implements Serializable {
    String province;
    String city;
    String county;
    String address;
    String name;
    String order_mobile;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getOrder_mobile() {
        return order_mobile;
    }
}
