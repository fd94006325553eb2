package sybeto.chengyun.model;

/**
 * Section title row (item type 0).
 */
public class MeTitleModel extends MutiItemModel {
    String title;

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
