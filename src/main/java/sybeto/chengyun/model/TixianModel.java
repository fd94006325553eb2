/*
 * One record of method, bank card, money and creation time, all read-only strings.
 */
package sybeto.chengyun.model;

public class TixianModel {
    String method;
    String bank_card;
    String money;
    String create_time;

    public String getMethod() {
        return method;
    }

    public String getBank_card() {
        return bank_card;
    }

    public String getMoney() {
        return money;
    }

    public String getCreate_time() {
        return create_time;
    }
}
