/*
 * Carries version-check data as four Strings with plain accessors; it is not Serializable.
 */
package sybeto.chengyun.model;

public class VersionModel {
    String new_version;
    /**
     * is_force is text, so a caller compares it against an exact string rather than reading a
     * boolean.
     */
    String is_force;
    String notice;

    public String getNew_version() {
        return new_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public String getIs_force() {
        return is_force;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    String apk_url;
}
