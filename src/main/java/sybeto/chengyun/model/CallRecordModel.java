/*
 * Read-only record of one call entry: nine string fields with getters only and no setters or
 * constructor, so values get in only by reflection or from code in the same package.
 */
package sybeto.chengyun.model;

public class CallRecordModel {
    String mobile;
    String order_code;
    String avatar;
    String send_add;
    String send_time;
    String end_add;
    /**
     * is_accept is text, not a boolean, so callers compare its string value.
     */
    String is_accept;
    String update_time;
    String enterprise_name;

    public String getMobile() {
        return mobile;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getAvatar() {
        return avatar;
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

    public String getIs_accept() {
        return is_accept;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }
}
