// Stand-in for JPush 3.x (cn.jpush.android), not served by any registry: there is no push server here, so init gives the device a locally made registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static volatile String registrationId = "";

    /** Registers the device: JPush's servers are out of reach, so the id is made here. */
    public static void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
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
