/*
 * Carries the values of a loading-detail screen: remaining weight, settlement type, total amount,
 * unit price, weight unit, a carrier flag, a max-input value and per-unit cargo weight. All of
 * them are stored as plain strings with direct accessors. Unlike ZSOrderListModel it does not
 * implement Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package sybeto.chengyun.model;

public class finishExclusiveLoadingDetailModel {
    /**
     * Fields without a modifier are package-private and can be set directly from the same package,
     * bypassing the setters.
     */
    String surplus_weight;
    String settlement_type;//结算方式
    String amount;//货物总金额
    String unit_money;//金额
    String cargo_weight_type;
    /**
     * Carrier flag stored as text. Its accepted values are decided by callers.
     */
    private String is_carr;
    String maxInput;
    public String getMaxInput() {
        return maxInput;
    }

    public void setMaxInput(String maxInput) {
        this.maxInput = maxInput;
    }

    public String getUnit_cargo_weight() {
        return unit_cargo_weight;
    }

    public void setUnit_cargo_weight(String unit_cargo_weight) {
        this.unit_cargo_weight = unit_cargo_weight;
    }

    private String unit_cargo_weight;
    public String getIs_carr() {
        return is_carr;
    }

    public void setIs_carr(String is_carr) {
        this.is_carr = is_carr;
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

    public String getCargo_weight_type() {
        return cargo_weight_type;
    }

    public void setCargo_weight_type(String cargo_weight_type) {
        this.cargo_weight_type = cargo_weight_type;
    }
}
