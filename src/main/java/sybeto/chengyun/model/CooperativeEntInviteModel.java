/*
 * Read-only invitation entry: enterprise name, carrier signing status, id and creation time, all
 * strings behind getters.
 */
package sybeto.chengyun.model;

public class CooperativeEntInviteModel {
    String enterprise_name;
    String carrier_sign_status;
    String in_id;
    String create_time;

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public String getCarrier_sign_status() {
        return carrier_sign_status;
    }

    public String getIn_id() {
        return in_id;
    }

    public String getCreate_time() {
        return create_time;
    }
}
