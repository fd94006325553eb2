/*
 * Pairs an unread count, kept as text, with one NewMessageModel, exposed through plain accessors
 * and marked Serializable.
 */
package sybeto.chengyun.model;

import java.io.Serializable;

public class SystemMsgModel implements Serializable {
    /**
     * The count is stored as a String, so parse it before doing arithmetic.
     */
    String unread_sum;
    NewMessageModel new_msg;

    public String getUnread_sum() {
        return unread_sum;
    }

    public void setUnread_sum(String unread_sum) {
        this.unread_sum = unread_sum;
    }

    public NewMessageModel getNew_msg() {
        return new_msg;
    }

    public void setNew_msg(NewMessageModel new_msg) {
        this.new_msg = new_msg;
    }
}
