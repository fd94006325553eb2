/*
 * Holds the details of an exclusive order being accepted: settlement type, unit and total money,
 * sender and receiver names, cargo and category, remaining weight, weight type and unit, and a
 * maximum input value. Every field is a package-private String with a plain getter and setter, and
 * nothing here validates or relates the values.
 */
package sybeto.chengyun.model;

/**
 * This class does not implement Serializable, unlike CyOrderDetailModel, so it cannot be passed
 * through Java serialization as it stands.
 */
public class ExclusiveAcceptOrderDetailModel {

    String settlement_type;
    String unit_money;
    String amount;
    String send_name;
    String cargo;
    String end_name;
    String cargo_category;
    /**
     * The remaining weight is text; no code here compares it with maxInput, so any limit between
     * them is left to the caller.
     */
    String surplus_weight;
    String cargo_weight_type;

    public String getUnit_cargo_weight() {
        return unit_cargo_weight;
    }

    public void setUnit_cargo_weight(String unit_cargo_weight) {
        this.unit_cargo_weight = unit_cargo_weight;
    }

    /**
     * Its camelCase name differs from the snake_case naming of every other field in this class, so
     * any lookup by field name must use it exactly as written.
     */
    String maxInput;
    String unit_cargo_weight;

    public String getMaxInput() {
        return maxInput;
    }

    public void setMaxInput(String maxInput) {
        this.maxInput = maxInput;
    }

    public String getCargo_weight_type() {
        return cargo_weight_type;
    }

    public void setCargo_weight_type(String cargo_weight_type) {
        this.cargo_weight_type = cargo_weight_type;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getCargo_category() {
        return cargo_category;
    }

    public void setCargo_category(String cargo_category) {
        this.cargo_category = cargo_category;
    }

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public String getEnd_name() {
        return end_name;
    }

    public void setEnd_name(String end_name) {
        this.end_name = end_name;
    }

    public String getSurplus_weight() {
        return surplus_weight;
    }

    public void setSurplus_weight(String surplus_weight) {
        this.surplus_weight = surplus_weight;
    }

    public String getSettlement_type() {
        return settlement_type;
    }

    public void setSettlement_type(String settlement_type) {
        this.settlement_type = settlement_type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnit_money() {
        return unit_money;
    }

    public void setUnit_money(String unit_money) {
        this.unit_money = unit_money;
    }
}
