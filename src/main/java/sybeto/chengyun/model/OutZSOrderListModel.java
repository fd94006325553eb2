/*
 * List page: project, enterprise name and phone, followed by the ZSOrderListModel entries, all
 * read through getters.
 */
package sybeto.chengyun.model;

import java.util.List;

public class OutZSOrderListModel {
    String project_name;
    String enterprise_name;
    String mobile;
    List<ZSOrderListModel> list;

    public String getProject_name() {
        return project_name;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public String getMobile() {
        return mobile;
    }

    public List<ZSOrderListModel> getList() {
        return list;
    }
}
