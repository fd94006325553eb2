/*
 * Login reply holding the session token, two ids and several flags; every field is a string, so
 * flags such as is_work are compared as text.
 */
package sybeto.chengyun.model;

public class DriverLoginModel {
    String user_id;
    String token;
    String is_work;
    String id;
    String allot_is_work;
    String is_password;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getIs_work() {
        return is_work;
    }

    public String getId() {
        return id;
    }

    public String getAllot_is_work() {
        return allot_is_work;
    }

    public String getIs_password() {
        return is_password;
    }
}
