/*
 * Driver entry of a payout list: name, phone, money as a string and shipment id.
 */
package sybeto.chengyun.model;

public class OutcashGetDriverListModel {
    String name;
    String mobile;
    String money;
    String shipment_id;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getShipment_id() {
        return shipment_id;
    }
}
