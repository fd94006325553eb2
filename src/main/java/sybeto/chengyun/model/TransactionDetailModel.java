/*
 * Transaction list line: title, money, time, a total string and tr_id, all read-only.
 */
package sybeto.chengyun.model;

public class TransactionDetailModel {
    String title;
    String money;
    String time;
    String total;
    String tr_id;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getTotal() {
        return total;
    }

    public String getTr_id() {
        return tr_id;
    }
}
