// Stand-in for the app's backend API, which can't be had here: one account as the server keeps it.
package apiserver;

import com.google.gson.JsonObject;

public class User {
    public static final int DRIVER = 1;
    public static final int CARRIER = 2;

    public final String id;
    public final String userId;
    public String mobile;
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

    // papers
    public String avatar = "";
    /** Review states: 0 to fill in, 1 in review, 2 refused, 3 passed; personal also 4, the face to activate. */
    public int personalStatus;
    public int driverLicenseStatus;
    public int qualificationStatus;
    public int carrierStatus;
    /** The carrier type ApplyActivity sent: 5 委托人, 1 个人, 2 企业, 3 会员; "" before. */
    public String carrierType = "";
    /** The platform contract, signed through the e-sign page (has_protocol). */
    public boolean signed;
    /** What each paper's auth call sent, by the app's param names, with the reviewer's remark. */
    public final JsonObject personal = new JsonObject();
    public final JsonObject driverLicense = new JsonObject();
    public final JsonObject qualification = new JsonObject();
    public final JsonObject carrier = new JsonObject();
    /** "1" when something waits for the user to handle (the Me tab's dot). */
    public String unprocessed = "0";

    /** Closed by Logout (注销账号): the account can't log in again. */
    public boolean closed;

    /** The current number's code was checked (checkIdentify): the number may now be changed. */
    boolean mobileChecked;
}
