/*
 * One order of the user's list: two pairs of origin and destination strings, creation time,
 * amount, payment status, order code and several flags, all read through getters.
 */
package sybeto.chengyun.model;

public class MyOrderModel {
    String send_add;
    String end_add;
    String send_address;
    String end_address;
    String is_more;
    String is_carr;
    String create_time;
    /**
     * The only int field; a missing value reads as 0, so 0 can't be told apart from absent.
     */
    int status;
    String amount;
    String pay_status;
    String order_code;
    String is_ent;

    public String getSend_add() {
        return send_add;
    }

    public String getEnd_add() {
        return end_add;
    }

    public String getSend_address() {
        return send_address;
    }

    public String getEnd_address() {
        return end_address;
    }

    public String getIs_more() {
        return is_more;
    }

    public String getIs_carr() {
        return is_carr;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getIs_ent() {
        return is_ent;
    }
}
