// Stand-in for the app's backend API, which can't be had here: one account as the server keeps it.
package apiserver;

public class User {
    public static final int DRIVER = 1;
    public static final int CARRIER = 2;

    public final String id;
    public final String userId;
    public final String mobile;
    /** DRIVER or CARRIER, fixed when the account is made. */
    public final int type;
    /** The MD5 hex the app sends; "" until a password is set. */
    public String passwordHash = "";
    public String openId = "";
    public String token = "";
    public String registrationId = "";
    public String isWork = "0";
    public String allotIsWork = "0";

    User(String id, String userId, String mobile, int type) {
        this.id = id;
        this.userId = userId;
        this.mobile = mobile;
        this.type = type;
    }

    /** Closed by Logout (注销账号): the account can't log in again. */
    public boolean closed;
}
