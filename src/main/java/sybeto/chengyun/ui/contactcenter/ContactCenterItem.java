/*
 * Plain data holder for one contact-center entry, with a title, a content and a remark string,
 * each read and written through a getter and setter pair.
 */
package sybeto.chengyun.ui.contactcenter;

public class ContactCenterItem {
    private String title;
    private String content;
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
