/*
 * A read-only holder of forty String fields, with one getter each and no logic; any field left
 * unset reads as null. Nothing here checks or converts values, so dates, masses and flags all stay
 * as plain text.
 */
package sybeto.chengyun.model;

public class AuthoResponseInfo {
    String enterprise_name;
    String license_num;
    String business_certificate;
    /**
     * check_status is text, not a number, so any test against it has to compare strings.
     */
    String check_status;
    String prompt_msg;
    String address;
    String model;
    String engine_no;
    String file_no;
    String approved_passengers;
    String unladen_mass;
    String dimension;
    String traction_mass;
    String remarks;
    String inspection_record;
    String code_number;
    String business_scope;
    /**
     * owner_name and owner are separate fields, each read on its own.
     */
    String owner_name;
    String maximum_capacity;
    String vehicle_size;
    String load_issue_date;
    String owner_address;
    String economic_type;
    String number;
    String owner;
    String vehicle_type;
    String use_character;
    String vin;
    String issuing_authority;
    /**
     * register_date, issue_date, load_issue_date, valid_from and valid_to are stored unparsed, so
     * any date handling belongs to the caller.
     */
    String register_date;
    String issue_date;
    String gross_mass;
    String approved_load;
    /**
     * license_number is a separate field from license_num; neither is derived from the other.
     */
    String license_number;
    String name;
    String vehicle_class;
    String valid_from;
    String valid_to;
    /**
     * valid_is_long is a String rather than a boolean, so callers test its text.
     */
    String valid_is_long;
    String identity_num;

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public String getLicense_num() {
        return license_num;
    }

    public String getBusiness_certificate() {
        return business_certificate;
    }

    public String getCheck_status() {
        return check_status;
    }

    public String getPrompt_msg() {
        return prompt_msg;
    }

    public String getAddress() {
        return address;
    }

    public String getModel() {
        return model;
    }

    public String getEngine_no() {
        return engine_no;
    }

    public String getFile_no() {
        return file_no;
    }

    public String getApproved_passengers() {
        return approved_passengers;
    }

    public String getUnladen_mass() {
        return unladen_mass;
    }

    public String getDimension() {
        return dimension;
    }

    public String getTraction_mass() {
        return traction_mass;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getInspection_record() {
        return inspection_record;
    }

    public String getCode_number() {
        return code_number;
    }

    public String getBusiness_scope() {
        return business_scope;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getMaximum_capacity() {
        return maximum_capacity;
    }

    public String getVehicle_size() {
        return vehicle_size;
    }

    public String getLoad_issue_date() {
        return load_issue_date;
    }

    public String getOwner_address() {
        return owner_address;
    }

    public String getEconomic_type() {
        return economic_type;
    }

    public String getNumber() {
        return number;
    }

    public String getOwner() {
        return owner;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public String getUse_character() {
        return use_character;
    }

    public String getVin() {
        return vin;
    }

    public String getIssuing_authority() {
        return issuing_authority;
    }

    public String getRegister_date() {
        return register_date;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getGross_mass() {
        return gross_mass;
    }

    public String getApproved_load() {
        return approved_load;
    }

    public String getLicense_number() {
        return license_number;
    }

    public String getName() {
        return name;
    }

    public String getVehicle_class() {
        return vehicle_class;
    }

    public String getValid_from() {
        return valid_from;
    }

    public String getValid_to() {
        return valid_to;
    }

    public String getValid_is_long() {
        return valid_is_long;
    }

    public String getIdentity_num() {
        return identity_num;
    }
}
