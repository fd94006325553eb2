/*
 * Reply holding one string flag, is_unread.
 */
package sybeto.chengyun.model;

public class MessageModel {
    String is_unread;

    public String getIs_unread() {
        return is_unread;
    }
}
