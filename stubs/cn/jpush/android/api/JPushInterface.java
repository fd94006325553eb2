// Stand-in for JPush 3.x (cn.jpush.android), not served by any registry: there is no push server here, so no device registers.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static volatile String registrationId = "";

    /** Registration needs JPush's servers, which are out of reach here, so no id arrives. */
    public static void init(Context context) {
    }

    /** The id JPush gave this device; "" until one is set. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /** For tests: the id a registration with JPush would have produced. */
    public static void setRegistrationID(String id) {
        registrationId = id == null ? "" : id;
    }
}
