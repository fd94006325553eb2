/*
 * Holds one order listing with its cargo, remaining and per-unit weights, settlement type and
 * prices, start and end addresses with the start coordinates, route waypoints, the names and
 * phones of the sender, shipper and carrier, and the cargo-damage billing settings. Every field
 * except route is a String, so no numeric or format check happens when values are set. Callers
 * must parse weights, money and coordinates themselves. The only getter with logic is getRemark,
 * which substitutes a display placeholder when the remark is empty.
 */
package sybeto.chengyun.model;

import cn.lansabex.core.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, every field must serialize too. For route that means each
 * ZsRouteModel in the list must also be serializable, or writing the object fails at runtime.
 */
public class ZSOrderListModel implements Serializable{
    private String qor_id;
    private String cargo;
    /**
     * Remaining weight as text. Parse it before comparing or subtracting. An empty or non-numeric
     * value is stored unchanged.
     */
    private String surplus_weight;
    private String settlement_type;//结算方式
    /**
     * Unit price and order amount are both free text. Nothing here keeps amount consistent with
     * unit_money times any weight.
     */
    private String unit_money;//单价:
    private String amount;//本单金额:
    private String distance;//距离
    private String avatar;
    /**
     * Start longitude and latitude are strings, so map code has to convert them to numbers. There
     * is no end coordinate, only the end address text.
     */
    private String send_lng ;//起点经度
    private String send_lat;//起点纬度
    private String send_add ;//起点
    private String end_add ;//终点
    /**
     * Package-private and null until setRoute is called. getRoute hands out this same list
     * reference, so a caller that edits the returned list changes the model.
     */
    List<ZsRouteModel> route;//途经点
    private String create_time;//发货时间
    private String remark ;//备注:
    private String enterprise_name;
    private String mobile;//发货方电话
    private String unit_cargo_weight;
    /**
     * Package-private, so classes in the same package can read or write it directly as well as
     * through the accessors.
     */
    String maxInput;
    public String getMaxInput() {
        return maxInput;
    }

    public void setMaxInput(String maxInput) {
        this.maxInput = maxInput;
    }
    private String shipper_mobile;
    public String getUnit_cargo_weight() {
        return unit_cargo_weight;
    }

    public void setUnit_cargo_weight(String unit_cargo_weight) {
        this.unit_cargo_weight = unit_cargo_weight;
    }

    public String getShipper_mobile() {
        return shipper_mobile;
    }
    private String route_name;//路线名称
    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public void setShipper_mobile(String shipper_mobile) {
        this.shipper_mobile = shipper_mobile;
    }

    public String getSender_mobile() {
        return sender_mobile;
    }

    public void setSender_mobile(String sender_mobile) {
        this.sender_mobile = sender_mobile;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getShipper_name() {
        return shipper_name;
    }

    public void setShipper_name(String shipper_name) {
        this.shipper_name = shipper_name;
    }

    /**
     * Fields declared between methods behave exactly like those declared at the top. Declaration
     * order does not affect initialization, because none has an initializer.
     */
    private String sender_name;
    private String sender_mobile;
    private String shipper_name;
    private String user_name;//承运人名称
    private String user_mobile;//承运人电话
    private String cargo_damage_unit_price;//货物损耗单价
    private String cargo_damage_allow_weight;//货物损耗允许重量
    /**
     * Toggle for damage billing, kept as text. Whatever values mean on or off are decided by the
     * code that reads it, not here.
     */
    private String cargo_damage_status;//货物损耗计费开关
    private String cargo_category;//货物类别
    private String business_type;//业务类型
    private String cargo_weight_type;//货物计量单位

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getCargo_damage_unit_price() {
        return cargo_damage_unit_price;
    }

    public void setCargo_damage_unit_price(String cargo_damage_unit_price) {
        this.cargo_damage_unit_price = cargo_damage_unit_price;
    }

    public String getCargo_damage_allow_weight() {
        return cargo_damage_allow_weight;
    }

    public void setCargo_damage_allow_weight(String cargo_damage_allow_weight) {
        this.cargo_damage_allow_weight = cargo_damage_allow_weight;
    }

    public String getCargo_damage_status() {
        return cargo_damage_status;
    }

    public void setCargo_damage_status(String cargo_damage_status) {
        this.cargo_damage_status = cargo_damage_status;
    }

    public String getCargo_category() {
        return cargo_category;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setCargo_category(String cargo_category) {
        this.cargo_category = cargo_category;
    }
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
    /**
     * Returns the stored reference, not a copy. It is null when no route was set.
     */
    public List<ZsRouteModel> getRoute() {
        return route;
    }

    public void setRoute(List<ZsRouteModel> route) {
        this.route = route;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getCargo_weight_type() {
        return cargo_weight_type;
    }

    public void setCargo_weight_type(String cargo_weight_type) {
        this.cargo_weight_type = cargo_weight_type;
    }

    private String project_name;//项目名称
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getQor_id() {
        return qor_id;
    }

    public void setQor_id(String qor_id) {
        this.qor_id = qor_id;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getSettlement_type() {
        return settlement_type;
    }

    public void setSettlement_type(String settlement_type) {
        this.settlement_type = settlement_type;
    }

    public String getUnit_money() {
        return unit_money;
    }

    public void setUnit_money(String unit_money) {
        this.unit_money = unit_money;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSurplus_weight() {
        return surplus_weight;
    }

    public void setSurplus_weight(String surplus_weight) {
        this.surplus_weight = surplus_weight;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        // When the helper reports the remark as empty, the getter returns the placeholder 暂无
        // ("none") so screens always get text to show. The field itself keeps the raw value, and
        // setRemark does not replace it.
        if (StringUtils.isEmpty(remark))return "暂无";
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
