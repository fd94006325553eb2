/*
 * A read-only holder for an order entry's fields, kept under their snake_case keys. Nothing in the
 * class assigns them, so each String stays null and status stays 0 until set from outside.
 */
package sybeto.chengyun.model;

public class AllowClickOrderModel {
    String avatar;
    String is_more;
    String end_add;
    String send_add;
    String create_time;
    String enterprise_name;
    /**
     * status is the only int field. Every other value, including loading_weight and the
     * cargo_damage_* values, is text that callers must parse themselves.
     */
    int status;
    String order_type;
    String order_code;
    String send_adcode;
    String end_adcode;
    String show_address;
    String cargo_weight_type;
    String cargo_damage_status;
    String loading_weight;
    String cargo_damage_allow_weight;
    String cargo_damage_unit_price;

    public String getAvatar() {
        return avatar;
    }

    public String getIs_more() {
        return is_more;
    }

    public String getEnd_add() {
        return end_add;
    }

    public String getSend_add() {
        return send_add;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public int getStatus() {
        return status;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getSend_adcode() {
        return send_adcode;
    }

    public String getEnd_adcode() {
        return end_adcode;
    }

    public String getShow_address() {
        return show_address;
    }

    public String getCargo_weight_type() {
        return cargo_weight_type;
    }

    public String getCargo_damage_status() {
        return cargo_damage_status;
    }

    public String getLoading_weight() {
        return loading_weight;
    }

    public String getCargo_damage_allow_weight() {
        return cargo_damage_allow_weight;
    }

    public String getCargo_damage_unit_price() {
        return cargo_damage_unit_price;
    }
}
