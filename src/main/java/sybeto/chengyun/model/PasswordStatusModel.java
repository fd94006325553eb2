/*
 * Reply carrying one flag string, is_lock, read through its getter.
 */
package sybeto.chengyun.model;

public class PasswordStatusModel {
    String is_lock;

    public String getIs_lock() {
        return is_lock;
    }
}
