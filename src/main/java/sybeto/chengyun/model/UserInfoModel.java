/*
 * Gathers a user's profile, vehicle, bank, wallet and review state in one Serializable bean. Most
 * members are plain accessors, but a few derived ones turn codes into Chinese display labels.
 * getStatusName reads status with type and has_protocol, getColorStr maps color, getLengthStr
 * looks length up in TruckLengths.metres, and getTypeStr hands type to AllCarType.getNameById.
 * getStatusName and getLengthStr call equals on their String fields without null checks, so those
 * fields must be set first.
 */
package sybeto.chengyun.model;

import android.content.Context;

import java.io.Serializable;

import sybeto.chengyun.utils.TruckLengths;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the computed one, and
 * copies serialized before the change no longer deserialize.
 */
public class UserInfoModel implements Serializable {
    private String mobile;

    private String name;

    private String pic;

    private String identify;

    private String emergency;
    private String emergency_mobile;
    /**
     * getStatusName reads this with String.equals, so it must be non-null there. Codes compare as
     * exact text: "3" matches but " 3" does not.
     */
    private String status;
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    private String category;

    public String getReason() {
        return reason;
    }

    public String getPersonal_auth_remark() {
        return personal_auth_remark;
    }

    public void setPersonal_auth_remark(String personal_auth_remark) {
        this.personal_auth_remark = personal_auth_remark;
    }

    private String personal_auth_remark;

    public void setReason(String reason) {
        this.reason = reason;
    }

    private String reason;

    /**
     * The only field with an initializer, so a fresh instance returns "" rather than null until
     * setIs_ent_driver is called.
     */
    private String is_ent_driver = "";

    /**
     * An int code, separate from the vehicle type held in type; only getColorStr turns it into
     * text.
     */
    private int color;
    private String plate_number;
    //车长，取值为 TruckLengths.metres 中的序号（从1开始）
    String length;

    /**
     * float money holds binary approximations, while inside_money is a separate String field;
     * nothing in this class reconciles the two.
     */
    private float money;

    //车辆图片列表
    private ImagesModel image;
    private String bank_name;               //开户银行
    private String bank_address;        //    开户银行所在地
    private String bank_branch;    //          开户支行名称
    private String bank_account;        //      银行账户
    private String bank_card;           //      银行卡号（设置过开户行，账户，预留手机）
    private String is_signing;          //  是否已签约

    public String getIs_set_pwd() {
        return is_set_pwd;
    }

    public void setIs_set_pwd(String is_set_pwd) {
        this.is_set_pwd = is_set_pwd;
    }

    String is_set_pwd;
    public String getCarrier_status() {
        return carrier_status;
    }

    public void setCarrier_status(String carrier_status) {
        this.carrier_status = carrier_status;
    }

    String carrier_status;              //是否可加入大众搬运 1可以加入 0不可

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String avatar;

    public String getPerfect_percentage() {
        return perfect_percentage;
    }

    public void setPerfect_percentage(String perfect_percentage) {
        this.perfect_percentage = perfect_percentage;
    }

    /**
     * A String, so a value like "80" must be parsed before any numeric comparison.
     */
    private String perfect_percentage;
    //货主模块信息
    private String order_sum;

    public String getOrder_sum() {
        return order_sum;
    }

    public void setOrder_sum(String order_sum) {
        this.order_sum = order_sum;
    }

    //个人资质认证状态
    int personal_status;

    public int getPersonal_status() {
        return personal_status;
    }

    public void setPersonal_status(int personal_status) {
        this.personal_status = personal_status;
    }

    //驾驶证审核状态
    String driver_license_status;
    //车辆证审核状态
    String car_license_status;
    //是否签约
    String has_protocol;
    String owner;
    //司机提现可用余额
    String inside_money;

    String unprocessed;          //工商版首页 待受理数
    String review_status;  //工商版首页显示‘认证中’

    public String getReview_status() {
        return review_status;
    }

    public void setReview_status(String review_status) {
        this.review_status = review_status;
    }

    public String getUnprocessed() {
        return unprocessed;
    }

    public void setUnprocessed(String unprocessed) {
        this.unprocessed = unprocessed;
    }

    public String getDriver_license_status() {
        return driver_license_status;
    }

    public void setDriver_license_status(String driver_license_status) {
        this.driver_license_status = driver_license_status;
    }

    public String getCar_license_status() {
        return car_license_status;
    }

    public void setCar_license_status(String car_license_status) {
        this.car_license_status = car_license_status;
    }

    public String getHas_protocol() {
        return has_protocol;
    }

    public void setHas_protocol(String has_protocol) {
        this.has_protocol = has_protocol;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getInside_money() {
        return inside_money;
    }

    public void setInside_money(String inside_money) {
        this.inside_money = inside_money;
    }

    public String getIs_ent_driver() {
        return is_ent_driver;
    }

    public void setIs_ent_driver(String is_ent_driver) {
        this.is_ent_driver = is_ent_driver;
    }

    public String getPath_count() {
        return path_count;
    }

    public void setPath_count(String path_count) {
        this.path_count = path_count;
    }

    private String path_count;

    public String getIs_signing() {
        return is_signing;
    }

    public void setIs_signing(String is_signing) {
        this.is_signing = is_signing;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Role 1 has its own five labels for codes "0" to "4". Any other role uses a second set, in
     * which "3" splits on type and has_protocol. Codes outside a set come back unchanged, so role
     * 1 with status "7" gives "7".
     */
    public String getStatusName(int role) {
        if (role == 1) {
            if (status.equals("0")) {
                return "待完善";
            } else if (status.equals("1")) {
                return "审核中";
            } else if (status.equals("2")) {
                return "审核拒绝";
            } else if (status.equals("3")) {
                return "审核通过";
            } else if (status.equals("4")) {
                return "待激活";
            }
            // Role 1 never consults type or has_protocol, so only status must be non-null on this
            // path.
            return status;
        }
        // The second label set, used for every role other than 1, including 0 and negative values.
        // Its wording differs from role 1: "1" gives 认证中 here but 审核中 there.
        if (status.equals("0")) {
            return "待完善";
        } else if (status.equals("1")) {
            return "认证中";
        } else if (status.equals("2")) {
            return "认证拒绝";
        }else if (status.equals("3")) {
            // type 5 gives 已认证 without looking at has_protocol. For example, role 2 with status
            // "3" and type 5 gives 已认证, while type 1 with has_protocol "0" gives 未签约.
            if(type==5){
                return "已认证";
            }else{
                // has_protocol must be non-null on this path. Any value other than "1", including
                // "", gives 未签约.
                if(has_protocol.equals("1")){
                    return "已签约";
                }else{
                    return "未签约";
                }
            }

        }
        // Reached by "4", by higher codes and by non-numeric text for roles other than 1.
        // Returning the raw code means an unknown value shows as itself instead of failing.
        return status;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_address() {
        return bank_address;
    }

    public void setBank_address(String bank_address) {
        this.bank_address = bank_address;
    }

    public String getBank_branch() {
        return bank_branch;
    }

    public void setBank_branch(String bank_branch) {
        this.bank_branch = bank_branch;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    /**
     * Separate from is_set_pwd; each has its own accessors, and setting one does not change the
     * other.
     */
    private String is_password;


    public String getIs_password() {
        return is_password;
    }

    public void setIs_password(String is_password) {
        this.is_password = is_password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public String getEmergency_mobile() {
        return emergency_mobile;
    }

    public void setEmergency_mobile(String emergency_mobile) {
        this.emergency_mobile = emergency_mobile;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLengthStr() {
        // length is matched as text against "1", "2" and so on; length "3" selects
        // TruckLengths.metres[2] and gets 米 appended. "03" or " 3" match nothing and give "". A null
        // length throws NullPointerException when TruckLengths.metres has any entry.
        for (int i = 0; i < TruckLengths.metres.length; i++) {
            if (length.equals(String.valueOf(i + 1))) {
                return TruckLengths.metres[i] + "米";
            }
        }
        return "";
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Checks codes 1 to 4 in order and falls back to "", so an instance whose color was never set
     * (the int default 0) shows no label.
     */
    public String getColorStr() {
        if (color == 1) {
            return "蓝牌";
        } else if (color == 2) {
            return "黄牌";
        } else if (color == 3) {
            return "绿牌";
        } else if (color == 4) {
            return "黄绿牌";
        }
        return "";
    }

    /**
     * Read by two methods: getStatusName compares it with 5 to choose 已认证, and getTypeStr converts
     * it with String.valueOf, so an unset 0 becomes "0".
     */
    private int type;      //车辆类型

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Passes the text form of type, so 3 becomes "3"; the label itself comes from
     * AllCarType.getNameById with the given Context.
     */
    public String getTypeStr(Context context) {
        return AllCarType.getNameById(context, String.valueOf(type));
    }

    public ImagesModel getImage() {
        return image;
    }

    public void setImage(ImagesModel image) {
        this.image = image;
    }
}
