/*
 * Vehicle entry of the user's list: checked is a boolean for selection in the list, the rest
 * strings; is_default has a setter so the default mark can move between entries without reloading.
 */
package sybeto.chengyun.model;

public class MyCarModel {
    /**
     * False for every entry until setChecked is called.
     */
    boolean checked;
    String is_default;
    String truck_id;
    String review_status;
    String status;
    String category;
    String plate_num;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getTruck_id() {
        return truck_id;
    }

    public String getReview_status() {
        return review_status;
    }

    public String getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public String getPlate_num() {
        return plate_num;
    }
}
