/*
 * Selectable option holding a caption, an id and a checked flag that a list row flips in place.
 */
package sybeto.chengyun.model;

public class ConfirmGoodsTypeModel {
    String show;
    String id;
    boolean checked;

    public ConfirmGoodsTypeModel(String show, String id, boolean checked) {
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

    /**
     * Mutable so a row can toggle its item and redraw without rebuilding the list.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
