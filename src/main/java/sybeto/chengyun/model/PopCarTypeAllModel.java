/*
 * Same caption, id and checked trio as ConfirmGoodsTypeModel, but as a MutiItemModel row so it can
 * sit in a multi-type list beside other row kinds.
 */
package sybeto.chengyun.model;

/**
 * Vehicle-type choice in the filter grid (item type 5).
 */
public class PopCarTypeAllModel extends MutiItemModel {
    String show;
    String id;
    boolean checked;

    public PopCarTypeAllModel(String show, String id, boolean checked) {
        this.show = show;
        this.id = id;
        this.checked = checked;
    }

    public String getShow() {
        return show;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The constant 5 for every instance; the adapter picks this row's layout by that number.
     */
    @Override
    public int getItemType() {
        return 5;
    }
}
