/*
 * Holds a set of identifiers and display switches as plain get/set pairs, with no logic of its
 * own. Every value, including the yes/no switches, is a String, so callers decide how to read it.
 */
package sybeto.chengyun.model;

/**
 * Not Serializable, unlike several of the sibling models, so it cannot be passed where
 * java.io.Serializable is required unless the declaration changes.
 */
public class SwitchModel {

    /**
     * id, name and status have package-private access, so classes in this package can read or
     * assign them without going through the accessors.
     */
    String id;
    String name;
    String status;
    //获取司机可切换的角色
    String driver_type;
    //是否显示新消息小点
    String hasNew;
    //个人版首页是否显示我的企业按钮
    String showMyEnt;
    //我是个人有司机角色的情况下申请证默认选择是否选中申请企业
    String showApplyEnt;
    //个人版首页发布货源及司机选择参加活动处是都显示 提醒完善
    String showPerfectInfo;
    //是否显示活动按钮
    String is_show_activity;

    public String getDriver_type() {
        return driver_type;
    }

    public void setDriver_type(String driver_type) {
        this.driver_type = driver_type;
    }

    public String getHasNew() {
        return hasNew;
    }

    public void setHasNew(String hasNew) {
        this.hasNew = hasNew;
    }

    public String getShowMyEnt() {
        return showMyEnt;
    }

    public void setShowMyEnt(String showMyEnt) {
        this.showMyEnt = showMyEnt;
    }

    public String getShowApplyEnt() {
        return showApplyEnt;
    }

    public void setShowApplyEnt(String showApplyEnt) {
        this.showApplyEnt = showApplyEnt;
    }

    public String getShowPerfectInfo() {
        return showPerfectInfo;
    }

    public void setShowPerfectInfo(String showPerfectInfo) {
        this.showPerfectInfo = showPerfectInfo;
    }

    public String getIs_show_activity() {
        return is_show_activity;
    }

    public void setIs_show_activity(String is_show_activity) {
        this.is_show_activity = is_show_activity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
