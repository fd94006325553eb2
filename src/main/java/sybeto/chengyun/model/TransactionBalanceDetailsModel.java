/*
 * Models one balance transaction: an operate code, amount, settlement time, refusal reason,
 * account, order code, enterprise and plate. It also holds a list of ListModel rows, each with the
 * route and payment parts of one order. Both the outer class and the nested ListModel implement
 * Serializable, and every method is a plain accessor with no checks.
 */
package sybeto.chengyun.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field changes it, and instances serialized earlier then fail to
 * deserialize with InvalidClassException.
 */
public class TransactionBalanceDetailsModel implements Serializable {

    /**
     * An int code, returned as-is; nothing in this class maps it to a meaning.
     */
    private int operate;
    /**
     * The amount is kept as text, unlike the float money in TixianOrderModel, so it keeps whatever
     * formatting it arrived with.
     */
    private String money;
    /**
     * Stored as a long rather than as text; nothing in this class fixes its unit.
     */
    private long settlement_time;
    private String refuse_reason;
    private String bank_account;
    private String order_code;

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    private String enterprise_name;
    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }
    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    private String plate_num;
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getSettlement_time() {
        return settlement_time;
    }

    public void setSettlement_time(long settlement_time) {
        this.settlement_time = settlement_time;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    /**
     * Null until setList is called. The getter returns the stored reference itself, so a caller
     * that edits the returned list changes this model's list.
     */
    private List<ListModel> list;

    public List<ListModel> getList() {
        return list;
    }

    public void setList(List<ListModel> list) {
        this.list = list;
    }

    /**
     * Static, so rows can be built and deserialized without an outer instance. It implements
     * Serializable on its own, which the outer list field needs for serialization to succeed.
     */
    public static class ListModel implements Serializable{

        private String order_code;

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getSend_add() {
            return send_add;
        }

        public void setSend_add(String send_add) {
            this.send_add = send_add;
        }

        public String getEnd_add() {
            return end_add;
        }

        public void setEnd_add(String end_add) {
            this.end_add = end_add;
        }

        /**
         * The short send_add/end_add and the full send_address/end_address are separate fields, so
         * setting one pair leaves the other untouched.
         */
        private String send_add;
        private String end_add;

        public String getSend_address() {
            return send_address;
        }

        public void setSend_address(String send_address) {
            this.send_address = send_address;
        }

        public String getEnd_address() {
            return end_address;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        private String send_address;
        private String end_address;

        private String driver_name;
        private String plate_num;
        /**
         * The three payment parts are Strings, so parse them before adding. With string +, "10" +
         * "5" gives "105".
         */
        private String prepaid_money;
        private String cash_on_delivery_money;
        private String pay_back_money;
        private String is_more;

        public String getPrepaid_money() {
            return prepaid_money;
        }

        public void setPrepaid_money(String prepaid_money) {
            this.prepaid_money = prepaid_money;
        }

        public String getCash_on_delivery_money() {
            return cash_on_delivery_money;
        }

        public void setCash_on_delivery_money(String cash_on_delivery_money) {
            this.cash_on_delivery_money = cash_on_delivery_money;
        }

        public String getPay_back_money() {
            return pay_back_money;
        }

        public void setPay_back_money(String pay_back_money) {
            this.pay_back_money = pay_back_money;
        }


        public String getPlate_num() {
            return plate_num;
        }

        public void setPlate_num(String plate_num) {
            this.plate_num = plate_num;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        public String getIs_more() {
            return is_more;
        }

        public void setIs_more(String is_more) {
            this.is_more = is_more;
        }
    }
}
