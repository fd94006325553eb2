/*
 * Holds the full details of one freight order: parties, vehicle, cargo and weights, money and
 * payment states, timestamps, route addresses and the driver's recorded path. The class is a plain
 * data holder whose getters and setters store and return fields unchanged, with one exception:
 * getRemark substitutes a placeholder text. Nearly every value is kept as a String, so any
 * arithmetic or comparison needs parsing by the caller. The nested DriverPathBean keeps each path
 * point as two doubles and builds an AMap LatLng from them on request. The class and its nested
 * bean implement Serializable, so an instance can travel whole through Java serialization.
 */
package sybeto.chengyun.model;

import cn.lansabex.core.utils.StringUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including both lists, so serializing an
 * instance succeeds only if the route list and its AddressModel elements are serializable as well.
 */
public class CyOrderDetailModel implements Serializable {

    //用车类型 2 企业用车 1个人用车
    private int carriage_type;
    private String status;
    private String driver_id;
    private String plate_num;
    /**
     * Fields without an access modifier, such as driver_name, are package-private, so other
     * classes in this package can read and write them directly without going through the setters.
     */
    String driver_name;
    String driver_mobile;
    String carrier_mobile;
    private String is_carr;//1-有空车，0-无空车
    String company_name;
    private String allocate_time;
    /**
     * Money values here and in the prepaid, cash-on-delivery and pay-back fields are text;
     * arithmetic needs parsing, and Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on text such as "abc".
     */
    private String amount;
    private String cargo_category;
    private String cargo;
    private String order_code;
    private String remark;
    /**
     * Address entries of the order; stored and returned by reference with no copy, so a list
     * changed through getRoute changes this object, and it stays null until setRoute is called.
     */
    private List<AddressModel> route;
    private String send_time;
    private String complete_time;
    /**
     * Unlike the String timestamps beside it, and unlike CyOrderListModel where create_time is a
     * String, this is a long, so moving the value between the two models needs a conversion such
     * as Long.parseLong.
     */
    private long create_time;
    private String make_time;
    private String cargo_weight;
    private String business_type;
    private String distance;
    private String mobile;
    private String category;
    private String enterprise_name;
    private String pay_status;
    private String prepaid_money;
    private String prepaid_status;
    private String cash_on_delivery_money;
    private String cash_on_delivery_status;
    private String pay_back_money;
    private String pay_back_status;
    private String take_time;
    private String success_time;
    private String del_time;
    /**
     * Recorded points of the driver's path; each element becomes a map point through
     * DriverPathBean.getLatLng, and the field is null until set.
     */
    private List<DriverPathBean> driver_path;
    String close_time;
    String carrier_take_time;
    String car_type;
    String order_type; //1新用户个人 2 平台企业用车单 3 专属司机用车单 4 撮合平台司机下单
    /**
     * Unloading, estimated loading and actual loading weights are stored independently; nothing
     * here checks that they agree or that any of them is numeric.
     */
    String unloading_weight;
    String estimated_loading_weight;
    String loading_weight;
    String unit_cargo_weight;
    /**
     * The cargo damage price, weight, allowed weight, unit price and status are separate stored
     * values; no code here computes the price from weight and unit price, so callers see exactly
     * what was last set.
     */
    String cargo_damage_price;
    String cargo_damage_weight;
    String cargo_damage_allow_weight;
    String settlement_type;
    String cargo_damage_status;
    String cargo_weight_type;
    String unit_money;

    public String getUnit_money() {
        return unit_money;
    }

    public void setUnit_money(String unit_money) {
        this.unit_money = unit_money;
    }

    public String getSettlement_type() {
        return settlement_type;
    }

    public void setSettlement_type(String settlement_type) {
        this.settlement_type = settlement_type;
    }

    public String getCargo_damage_status() {
        return cargo_damage_status;
    }

    public void setCargo_damage_status(String cargo_damage_status) {
        this.cargo_damage_status = cargo_damage_status;
    }

    public String getCargo_weight_type() {
        return cargo_weight_type;
    }

    public void setCargo_weight_type(String cargo_weight_type) {
        this.cargo_weight_type = cargo_weight_type;
    }

    /**
     * These accessors come before the field they use; Java permits members in any order, so moving
     * the declaration further down changes nothing.
     */
    public String getCargo_damage_unit_price() {
        return cargo_damage_unit_price;
    }

    public void setCargo_damage_unit_price(String cargo_damage_unit_price) {
        this.cargo_damage_unit_price = cargo_damage_unit_price;
    }

    /**
     * Declared among the methods rather than with the other cargo damage fields, but it behaves
     * like them as a package-private String.
     */
    String cargo_damage_unit_price;

    public String getCargo_damage_allow_weight() {
        return cargo_damage_allow_weight;
    }

    public void setCargo_damage_allow_weight(String cargo_damage_allow_weight) {
        this.cargo_damage_allow_weight = cargo_damage_allow_weight;
    }

    public String getLoading_weight() {
        return loading_weight;
    }

    public void setLoading_weight(String loading_weight) {
        this.loading_weight = loading_weight;
    }

    public String getUnit_cargo_weight() {
        return unit_cargo_weight;
    }

    public void setUnit_cargo_weight(String unit_cargo_weight) {
        this.unit_cargo_weight = unit_cargo_weight;
    }

    public String getCargo_damage_price() {
        return cargo_damage_price;
    }

    public void setCargo_damage_price(String cargo_damage_price) {
        this.cargo_damage_price = cargo_damage_price;
    }

    public String getCargo_damage_weight() {
        return cargo_damage_weight;
    }

    public void setCargo_damage_weight(String cargo_damage_weight) {
        this.cargo_damage_weight = cargo_damage_weight;
    }

    public String getEstimated_loading_weight() {
        return estimated_loading_weight;
    }

    public void setEstimated_loading_weight(String estimated_loading_weight) {
        this.estimated_loading_weight = estimated_loading_weight;
    }

    public String getUnloading_weight() {
        return unloading_weight;
    }

    public void setUnloading_weight(String unloading_weight) {
        this.unloading_weight = unloading_weight;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getCarrier_take_time() {
        return carrier_take_time;
    }

    public void setCarrier_take_time(String carrier_take_time) {
        this.carrier_take_time = carrier_take_time;
    }


    public int getCarriage_type() {
        return carriage_type;
    }

    public void setCarriage_type(int carriage_type) {
        this.carriage_type = carriage_type;
    }

    /**
     * The avatar field is declared just below these accessors; its position has no effect on
     * behaviour.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String avatar;

    public String getAllocate_time() {
        return allocate_time;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_mobile() {
        return driver_mobile;
    }

    public String getCarrier_mobile() {
        return carrier_mobile;
    }

    public void setCarrier_mobile(String carrier_mobile) {
        this.carrier_mobile = carrier_mobile;
    }

    public void setDriver_mobile(String driver_mobile) {
        this.driver_mobile = driver_mobile;
    }

    public void setAllocate_time(String allocate_time) {
        this.allocate_time = allocate_time;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns 0 for an instance whose create time was never set, since a long field cannot be
     * null.
     */
    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getCargo_category() {
        return cargo_category;
    }

    public void setCargo_category(String cargo_category) {
        this.cargo_category = cargo_category;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }


    /**
     * Returns the stored list itself, or null if none was set, so callers that iterate it need a
     * null check.
     */
    public List<AddressModel> getRoute() {
        return route;
    }

    public void setRoute(List<AddressModel> route) {
        this.route = route;
    }


    public String getCargo_weight() {
        return cargo_weight;
    }

    public void setCargo_weight(String cargo_weight) {
        this.cargo_weight = cargo_weight;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }


    /**
     * When StringUtils.isEmpty reports the stored remark as empty, a fixed placeholder text is
     * returned instead, so display code gets readable text rather than a blank.
     */
    public String getRemark() {
        if (StringUtils.isEmpty(remark)) {
            return "暂无";
        }
        return remark;
    }

    /**
     * Stores the raw value, so the getter can differ from the input: after setRemark(null),
     * getRemark returns the placeholder, not null.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPrepaid_money() {
        return prepaid_money;
    }

    public void setPrepaid_money(String prepaid_money) {
        this.prepaid_money = prepaid_money;
    }

    public String getPrepaid_status() {
        return prepaid_status;
    }

    public void setPrepaid_status(String prepaid_status) {
        this.prepaid_status = prepaid_status;
    }

    public String getCash_on_delivery_money() {
        return cash_on_delivery_money;
    }

    public void setCash_on_delivery_money(String cash_on_delivery_money) {
        this.cash_on_delivery_money = cash_on_delivery_money;
    }

    public String getCash_on_delivery_status() {
        return cash_on_delivery_status;
    }

    public void setCash_on_delivery_status(String cash_on_delivery_status) {
        this.cash_on_delivery_status = cash_on_delivery_status;
    }

    public String getPay_back_money() {
        return pay_back_money;
    }

    public void setPay_back_money(String pay_back_money) {
        this.pay_back_money = pay_back_money;
    }

    public String getPay_back_status() {
        return pay_back_status;
    }

    public void setPay_back_status(String pay_back_status) {
        this.pay_back_status = pay_back_status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public String getMake_time() {
        return make_time;
    }

    public void setMake_time(String make_time) {
        this.make_time = make_time;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public String getSuccess_time() {
        return success_time;
    }

    public void setSuccess_time(String success_time) {
        this.success_time = success_time;
    }

    public String getDel_time() {
        return del_time;
    }

    public void setDel_time(String del_time) {
        this.del_time = del_time;
    }

    public String getIs_carr() {
        return is_carr;
    }

    public void setIs_carr(String is_carr) {
        this.is_carr = is_carr;
    }

    /**
     * Returns the live list or null; adding to or removing from it alters this object's path
     * directly.
     */
    public List<DriverPathBean> getDriver_path() {
        return driver_path;
    }

    public void setDriver_path(List<DriverPathBean> driver_path) {
        this.driver_path = driver_path;
    }

    /**
     * Keeps each point as two primitive doubles rather than a LatLng, so its serialized form
     * consists only of those two numbers.
     */
    public static class DriverPathBean implements Serializable {

        private double lat;
        private double lng;

        /**
         * Builds a new LatLng on every call with latitude first and longitude second; swapping the
         * arguments would misplace the point, an unset bean yields (0.0, 0.0), and mapping a long
         * path this way allocates one object per point.
         */
        public LatLng getLatLng() {
            return new LatLng(lat, lng);
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }
}
