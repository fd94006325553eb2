/*
 * Serializable holder for an order code string and a float total, with a count taken from the
 * comma-separated codes.
 */
package sybeto.chengyun.ui.newtype.model;

import cn.lansabex.core.utils.StringUtils;

import java.io.Serializable;

public class AllCheckModel implements Serializable {
    String order_code;

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    float total;

    /**
     * Examples: "A,B,C" gives 3, "A" gives 1, and null or empty gives 0. The result comes from
     * order_code alone, not from the cnt field.
     */
    public int getCnt() {
        if (!StringUtils.isEmpty(order_code)) {
            return order_code.contains(",") ? order_code.split(",").length : 1;
        }
        return 0;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    int cnt;

}
