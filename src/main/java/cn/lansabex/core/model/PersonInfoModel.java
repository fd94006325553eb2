/*
 * Holds a user's identity card, driver licence, qualification certificate and carrier data as one
 * Serializable record. It stores only private fields, read through getters, and eight fields can
 * also be changed through setters. The class does no parsing or checking of its own: values stay
 * exactly as they were filled in.
 */
package cn.lansabex.core.model;

import java.io.Serializable;

/**
 * The signed-in user's identity, licence and certification data (JSON keys = field names).
 */
public class PersonInfoModel implements Serializable {
    /**
     * The String fields stay null when never filled in, so a getter may return null for any of
     * them.
     */
    private String personal_front;
    private String personal_back;
    private String type;
    /**
     * This and the other int fields hold 0 when never filled in, so a 0 cannot be told apart from
     * a missing value.
     */
    private int carrier_status;
    private String carrier_auth_remark;
    private String road_operating_permit_num;
    private String road_operating_permit_pic;
    private String company_name;
    private String license_num;
    private String license_pic;
    private String pay_taxes_prove;
    private String ticket_approved;
    /**
     * The record has several separate int statuses, one per area (overall, personal, driver
     * licence, qualification certificate and carrier), each read on its own.
     */
    private int status;
    private int personal_status;
    private int driver_license_status;
    private String has_protocol;
    private int qualification_certificate_status;
    private String check_status;
    private String prompt_msg;
    private String name;
    private String identity;
    private String vehicle_class;
    /**
     * Validity dates are kept as text, so no date format or range is checked here.
     */
    private String driver_license_valid_from;
    private String driver_license_valid_to;
    private String valid_is_long;
    private String driver_license_issuing_organizations;
    private String driver_front;
    private String driver_back;
    private String qualification_certificate_pic;
    private String driver_license_auth_remark;
    private String record;
    private String file_number;
    private String valid_from;
    private String issue_date;
    private String valid_to;
    private String nationality;
    /**
     * identity_num is written through setIdentity_num.
     */
    private String identity_num;
    private String personal_auth_remark;
    private String front_remark;
    private String back_remark;
    private String ver_remark;
    private String birth;
    private String ethnicity;
    private String issue;
    private String sex;
    private String address;
    private String qualification_certificate;
    private String qualification_certificate_auth_remark;

    /**
     * Getters hand back the stored value directly; String values cannot be changed through them.
     */
    public String getPersonal_front() {
        return personal_front;
    }

    public String getPersonal_back() {
        return personal_back;
    }

    public String getType() {
        return type;
    }

    public int getCarrier_status() {
        return carrier_status;
    }

    public String getCarrier_auth_remark() {
        return carrier_auth_remark;
    }

    public String getRoad_operating_permit_num() {
        return road_operating_permit_num;
    }

    public String getRoad_operating_permit_pic() {
        return road_operating_permit_pic;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getLicense_num() {
        return license_num;
    }

    public String getLicense_pic() {
        return license_pic;
    }

    public String getPay_taxes_prove() {
        return pay_taxes_prove;
    }

    public String getTicket_approved() {
        return ticket_approved;
    }

    /**
     * Returns 0 when this status was never filled in.
     */
    public int getStatus() {
        return status;
    }

    public int getPersonal_status() {
        return personal_status;
    }

    public int getDriver_license_status() {
        return driver_license_status;
    }

    public String getHas_protocol() {
        return has_protocol;
    }

    public int getQualification_certificate_status() {
        return qualification_certificate_status;
    }

    public String getCheck_status() {
        return check_status;
    }

    public String getPrompt_msg() {
        return prompt_msg;
    }

    public String getName() {
        return name;
    }

    /**
     * Setters exist only for name, identity, vehicle_class, the three driver licence validity
     * fields, the issuing organizations and identity_num; every other field keeps the value it got
     * when filled in.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getVehicle_class() {
        return vehicle_class;
    }

    public void setVehicle_class(String vehicle_class) {
        this.vehicle_class = vehicle_class;
    }

    public String getDriver_license_valid_from() {
        return driver_license_valid_from;
    }

    public void setDriver_license_valid_from(String driver_license_valid_from) {
        this.driver_license_valid_from = driver_license_valid_from;
    }

    public String getDriver_license_valid_to() {
        return driver_license_valid_to;
    }

    public void setDriver_license_valid_to(String driver_license_valid_to) {
        this.driver_license_valid_to = driver_license_valid_to;
    }

    /**
     * Stored as text, so whatever form it arrives in is returned as is.
     */
    public String getValid_is_long() {
        return valid_is_long;
    }

    public void setValid_is_long(String valid_is_long) {
        this.valid_is_long = valid_is_long;
    }

    public String getDriver_license_issuing_organizations() {
        return driver_license_issuing_organizations;
    }

    public void setDriver_license_issuing_organizations(String driver_license_issuing_organizations) {
        this.driver_license_issuing_organizations = driver_license_issuing_organizations;
    }

    public String getDriver_front() {
        return driver_front;
    }

    public String getDriver_back() {
        return driver_back;
    }

    public String getQualification_certificate_pic() {
        return qualification_certificate_pic;
    }

    public String getDriver_license_auth_remark() {
        return driver_license_auth_remark;
    }

    public String getRecord() {
        return record;
    }

    public String getFile_number() {
        return file_number;
    }

    public String getValid_from() {
        return valid_from;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getValid_to() {
        return valid_to;
    }

    public String getNationality() {
        return nationality;
    }

    /**
     * Overwrites the stored value with no checks; null is accepted.
     */
    public void setIdentity_num(String identity_num) {
        this.identity_num = identity_num;
    }

    public String getPersonal_auth_remark() {
        return personal_auth_remark;
    }

    public String getFront_remark() {
        return front_remark;
    }

    public String getBack_remark() {
        return back_remark;
    }

    public String getVer_remark() {
        return ver_remark;
    }

    public String getBirth() {
        return birth;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getIssue() {
        return issue;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getQualification_certificate() {
        return qualification_certificate;
    }

    public String getQualification_certificate_auth_remark() {
        return qualification_certificate_auth_remark;
    }
}
