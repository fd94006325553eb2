/*
 * Invitation list entry; all fields are read-only strings except status, whose setter lets a row's
 * status change in place without reloading the entry.
 */
package sybeto.chengyun.model;

public class EntInviteListModel {
    String mobile;
    String company_name;
    String type;
    String create_time;
    String status;
    String is_sign;
    String cid;

    public String getMobile() {
        return mobile;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getType() {
        return type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public String getCid() {
        return cid;
    }
}
