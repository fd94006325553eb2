/*
 * Message or announcement entry; is_have_read and is_show have setters so a list can mark an entry
 * read or hidden in place, while ids, title, content, summary, order code and time stay read-only.
 */
package sybeto.chengyun.model;

public class MessageItemModel {
    /**
     * Flags are strings, not booleans; the setters store whatever text they receive.
     */
    String is_have_read;
    String is_show;
    String order_code;
    String title;
    String content;
    String ann_id;
    String msg_id;
    String create_time;
    String summary;

    public String getIs_have_read() {
        return is_have_read;
    }

    public void setIs_have_read(String is_have_read) {
        this.is_have_read = is_have_read;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAnn_id() {
        return ann_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSummary() {
        return summary;
    }
}
