/*
 * Page wrapper: the carrier_order_num string plus the CyOrderListModel entries; list stays null if
 * never assigned.
 */
package sybeto.chengyun.model;

import java.util.List;

public class OutCyOrderListModel {
    String carrier_order_num;
    List<CyOrderListModel> list;

    public String getCarrier_order_num() {
        return carrier_order_num;
    }

    public List<CyOrderListModel> getList() {
        return list;
    }
}
