/*
 * Describes one order row: route places and addresses, creation time, amount, car type and
 * category, plus a mutable checked flag for selection. Every method is a plain accessor except
 * getCarTypeStr, which hands car_type to AllCarType.getNameById with a Context.
 */
package sybeto.chengyun.model;

import android.content.Context;

public class TixianOrderModel {
    String order_code;
    String send_place;
    String send_address;
    String take_place;
    String take_address;
    String create_time;
    /**
     * A float holds binary approximations, so an amount such as 0.1 is stored as about
     * 0.100000001, and summing many checked orders carries that error into the total.
     */
    float money;
    String car_type;
    String category;
    /**
     * Defaults to false. setChecked and isChecked follow the JavaBeans boolean pattern, which
     * gives a property named checked.
     */
    boolean isChecked;
    /**
     * The only private field here; the rest are package-private and can be reached directly from
     * the same package.
     */
    private String end_address;
    String send_add;
    String end_add;

    public String getEnd_add() {
        return end_add;
    }

    public void setEnd_add(String end_add) {
        this.end_add = end_add;
    }

    public String getSend_add() {
        return send_add;
    }

    public void setSend_add(String send_add) {
        this.send_add = send_add;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getSend_place() {
        return send_place;
    }

    public void setSend_place(String send_place) {
        this.send_place = send_place;
    }

    public String getSend_address() {
        return send_address;
    }

    public void setSend_address(String send_address) {
        this.send_address = send_address;
    }

    public String getTake_place() {
        return take_place;
    }

    public void setTake_place(String take_place) {
        this.take_place = take_place;
    }

    public String getTake_address() {
        return take_address;
    }

    public void setTake_address(String take_address) {
        this.take_address = take_address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    /**
     * Passes car_type through unchanged, null included, so the label depends entirely on
     * AllCarType.getNameById.
     */
    public String getCarTypeStr(Context context){
        return AllCarType.getNameById(context,car_type);
    }
}
