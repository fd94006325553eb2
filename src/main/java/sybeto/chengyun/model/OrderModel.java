/*
 * An order entry: vehicle type, cargo and its weight, amount, sender phone, distance, route and
 * send time, all read-only strings.
 */
package sybeto.chengyun.model;

public class OrderModel {
    String car_type;
    String cargo;
    /**
     * Weight, amount and distance are strings, so callers must parse them before any arithmetic.
     */
    String cargo_weight;
    String amount;
    String send_mobile;
    String order_code;
    String distance;
    String send_add;
    String send_time;
    String end_add;
    /**
     * is_more is a flag kept as text.
     */
    String is_more;

    public String getCar_type() {
        return car_type;
    }

    public String getCargo() {
        return cargo;
    }

    public String getCargo_weight() {
        return cargo_weight;
    }

    public String getAmount() {
        return amount;
    }

    public String getSend_mobile() {
        return send_mobile;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getDistance() {
        return distance;
    }

    public String getSend_add() {
        return send_add;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getEnd_add() {
        return end_add;
    }

    public String getIs_more() {
        return is_more;
    }
}
