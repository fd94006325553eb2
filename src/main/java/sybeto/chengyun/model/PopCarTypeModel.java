/*
 * A caption and id pair fixed at construction and read through getters.
 */
package sybeto.chengyun.model;

public class PopCarTypeModel {
    String show;
    String id;
    boolean checked;

    public PopCarTypeModel(String show, String id, boolean checked) {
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
}
