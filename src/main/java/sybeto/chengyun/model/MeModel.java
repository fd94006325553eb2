package sybeto.chengyun.model;

/**
 * Grid menu row (item type 1): res is a drawable id, message the unread count shown on it.
 */
public class MeModel extends MutiItemModel {
    int res;
    String title;
    int message;

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public int getMessage() {
        return message;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
