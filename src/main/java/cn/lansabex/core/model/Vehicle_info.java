/*
 * Holds one truck's licence, registration and transport permit data as a Serializable record.
 * Fields are private; only plate_num has a setter, and every other field is read through its
 * getter unchanged.
 */
package cn.lansabex.core.model;

import java.io.Serializable;

/**
 * A truck's licence and registration data (JSON keys = field names).
 */
public class Vehicle_info implements Serializable {
    private String truck_id;
    private String road_transport_pic;
    private String car_license_front;
    private String car_license_back;
    private String road_transport_num;
    private String road_operating_permit_num;
    private String plate_num;
    private String color;
    private String category;
    private String owner;
    private String use_character;
    private String vin;
    private String issuing_authority;
    private String register_date;
    private String issue_date;
    private String vehicle_energy_type;
    /**
     * approved_load is kept as text while gross_mass is an int, which reads as 0 when never filled
     * in.
     */
    private String approved_load;
    private int gross_mass;
    private String remarks;
    /**
     * Also 0 when never filled in.
     */
    private int status;

    public String getTruck_id() {
        return truck_id;
    }

    public String getRoad_transport_pic() {
        return road_transport_pic;
    }

    public String getCar_license_front() {
        return car_license_front;
    }

    public String getCar_license_back() {
        return car_license_back;
    }

    public String getRoad_transport_num() {
        return road_transport_num;
    }

    public String getRoad_operating_permit_num() {
        return road_operating_permit_num;
    }

    public String getPlate_num() {
        return plate_num;
    }

    /**
     * The only field that can be changed after the record is filled in; null is accepted.
     */
    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getColor() {
        return color;
    }

    public String getCategory() {
        return category;
    }

    public String getOwner() {
        return owner;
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

    public String getVehicle_energy_type() {
        return vehicle_energy_type;
    }

    public String getApproved_load() {
        return approved_load;
    }

    /**
     * Returns 0 when the mass was never filled in.
     */
    public int getGross_mass() {
        return gross_mass;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getStatus() {
        return status;
    }
}
