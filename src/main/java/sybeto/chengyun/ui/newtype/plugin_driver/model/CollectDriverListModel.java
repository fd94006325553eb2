/*
 * A plain holder for one collected-driver entry: eight string fields exposed only through getters,
 * with no setters or constructor, so every value is set from outside and none is checked or
 * converted here.
 */
package sybeto.chengyun.ui.newtype.plugin_driver.model;

public class CollectDriverListModel {
    String avatar;
    String create_time;
    String status;
    String mobile;
    String type;
    String name;
    String cd_id;
    String driver_id;

    public String getAvatar() {
        return avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCd_id() {
        return cd_id;
    }

    public String getDriver_id() {
        return driver_id;
    }
}
