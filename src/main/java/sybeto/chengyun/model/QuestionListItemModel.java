/*
 * One submitted question entry with type, phone, content, reply and the create and handle times;
 * Serializable, so a whole entry can travel in an Intent or Bundle.
 */
package sybeto.chengyun.model;

import java.io.Serializable;

public class QuestionListItemModel implements Serializable {
    String type;
    String mobile;
    String create_time;
    String handle_time;
    String content;
    String reply;
    /**
     * A text flag, compared as a string like the other fields.
     */
    String is_handle;

    public String getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getHandle_time() {
        return handle_time;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public String getIs_handle() {
        return is_handle;
    }
}
