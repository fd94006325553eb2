/*
 * One route: names and adcodes of the sending and taking ends, all read-only strings.
 */
package sybeto.chengyun.model;

public class RouteModel {
    String send_name;
    String take_name;
    String send_adcode;
    String take_adcode;

    public String getSend_name() {
        return send_name;
    }

    public String getTake_name() {
        return take_name;
    }

    public String getSend_adcode() {
        return send_adcode;
    }

    public String getTake_adcode() {
        return take_adcode;
    }
}
