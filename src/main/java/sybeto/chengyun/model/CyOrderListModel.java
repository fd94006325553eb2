/*
 * Holds the summary of one order as shown in an order list: order code, times, sender location and
 * addresses, contact, distance, amount and a few flags. Every field is a String that is stored and
 * returned unchanged, so numeric or coordinate use needs parsing by the caller. The class
 * implements Serializable, and because all its fields are Strings, serialization needs nothing
 * further.
 */
package sybeto.chengyun.model;

import java.io.Serializable;

public class CyOrderListModel implements Serializable {

    private String is_carr;//1-有空车，0-无空车  状态
    private String order_code;//订单code
    /**
     * A String here but a long in CyOrderDetailModel, so copying between the two models requires
     * conversion.
     */
    private String create_time;//创建时间
    private String send_time;//发车时间
    /**
     * Longitude and latitude arrive here as text, unlike DriverPathBean's doubles; building a
     * LatLng needs Double.parseDouble on each, passed latitude first, and a null value makes
     * parsing throw.
     */
    private String send_lng;//发货位置经度
    private String send_lat;//发货位置纬度
    private String send_add;//发货地址
    private String end_add;//到货地址
    private String send_mobile;//发货人手机
    private String distance;//距离
    private String enterprise_name;//发货单位名称
    private String amount;//订单金额
    private String company_name;
    private String is_more;
    private String avatar;
    private String exclusive_order_num;
    /**
     * Testing the parity described beside this field needs the text parsed first: "3" parses to 3,
     * and 3 % 2 == 1, so it is odd; a null or non-numeric value makes Integer.parseInt throw.
     */
    private String home_type;//订单身份;奇数表示专排用户;偶数表示专排客户

    public String getIs_carr() {
        return is_carr;
    }

    public void setIs_carr(String is_carr) {
        this.is_carr = is_carr;
    }


    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getSend_lng() {
        return send_lng;
    }

    public void setSend_lng(String send_lng) {
        this.send_lng = send_lng;
    }

    public String getSend_lat() {
        return send_lat;
    }

    public void setSend_lat(String send_lat) {
        this.send_lat = send_lat;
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

    public String getSend_mobile() {
        return send_mobile;
    }

    public void setSend_mobile(String send_mobile) {
        this.send_mobile = send_mobile;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }


    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }


    public String getIs_more() {
        return is_more;
    }

    public void setIs_more(String is_more) {
        this.is_more = is_more;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getExclusive_order_num() {
        return exclusive_order_num;
    }

    public void setExclusive_order_num(String exclusive_order_num) {
        this.exclusive_order_num = exclusive_order_num;
    }

    public String getHome_type() {
        return home_type;
    }

    public void setHome_type(String home_type) {
        this.home_type = home_type;
    }
}
