// Stand-in for the app's backend API, which can't be had here: the profile and the papers (Me tab, statuses, real-name, licence, qualification, carrier certification, e-sign).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ProfileApi {

    static void register(ApiServer server) {
        server.api("getDriverStatus", ProfileApi::getDriverStatus);
        server.api("getCarrierStatus", ProfileApi::getCarrierStatus);
        server.api("getPersonalInfo", ProfileApi::getPersonalInfo);
        server.api("getCarrierInfo", ProfileApi::getCarrierInfo);
    }

    private static Answer noSession() {
        return Answer.error(604, "登录已失效，请重新登录");
    }

    /** The PersonInfoModel answer: every paper's fields as sent, and each paper's review state. */
    static JsonObject statusJson(User user) {
        JsonObject json = new JsonObject();
        for (JsonObject paper : new JsonObject[]{user.carrier, user.qualification, user.driverLicense, user.personal}) {
            for (Map.Entry<String, JsonElement> field : paper.entrySet()) {
                json.add(field.getKey(), field.getValue());
            }
        }
        json.addProperty("name", field(user.personal, "name"));
        json.addProperty("identity", field(user.personal, "identity_num"));
        json.addProperty("identity_num", field(user.personal, "identity_num"));
        json.addProperty("status", status(user));
        json.addProperty("personal_status", user.personalStatus);
        json.addProperty("driver_license_status", user.driverLicenseStatus);
        json.addProperty("qualification_certificate_status", user.qualificationStatus);
        json.addProperty("carrier_status", user.carrierStatus);
        json.addProperty("type", user.carrierType);
        json.addProperty("has_protocol", user.signed ? "1" : "0");
        return json;
    }

    static String field(JsonObject paper, String key) {
        JsonElement value = paper.get(key);
        return value == null ? "" : value.getAsString();
    }

    /** The account's review state: the first paper not yet passed (real-name, then the licence or the carrier certification). */
    static int status(User user) {
        if (user.personalStatus != 3) {
            return user.personalStatus;
        }
        return user.type == User.DRIVER ? user.driverLicenseStatus : user.carrierStatus;
    }

    private static boolean submitted(int status) {
        return status == 1 || status == 3;
    }

    /** The Me tab's completion: real-name, then the licence (driver) or certification (carrier), then the contract; a 委托人 (type 5) signs none. */
    static String perfectPercentage(User user) {
        int second = user.type == User.DRIVER ? user.driverLicenseStatus : user.carrierStatus;
        boolean twoSteps = user.type != User.DRIVER && user.carrierType.equals("5");
        if (!submitted(user.personalStatus)) {
            return "0";
        }
        if (!submitted(second)) {
            return twoSteps ? "0.5" : "0.33";
        }
        if (!twoSteps && !user.signed) {
            return "0.66";
        }
        return "1";
    }

    private static Answer getDriverStatus(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return noSession();
        }
        return Answer.ok("", statusJson(user));
    }

    private static Answer getCarrierStatus(Call call, State state) {
        return getDriverStatus(call, state);
    }

    /** The UserInfoModel answer of the Me tab. */
    private static Answer getPersonalInfo(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return noSession();
        }
        JsonObject json = new JsonObject();
        json.addProperty("mobile", user.mobile);
        json.addProperty("name", field(user.personal, "name"));
        json.addProperty("avatar", user.avatar);
        json.addProperty("status", String.valueOf(status(user)));
        json.addProperty("personal_status", user.personalStatus);
        json.addProperty("personal_auth_remark", field(user.personal, "personal_auth_remark"));
        json.addProperty("driver_license_status", String.valueOf(user.driverLicenseStatus));
        json.addProperty("carrier_status", String.valueOf(user.carrierStatus));
        json.addProperty("has_protocol", user.signed ? "1" : "0");
        json.addProperty("is_signing", user.signed ? "1" : "0");
        json.addProperty("perfect_percentage", perfectPercentage(user));
        json.addProperty("money", user.income);
        json.addProperty("order_sum", String.valueOf(user.orderCount));
        json.addProperty("unprocessed", user.unprocessed);
        json.addProperty("type", user.carrierType.isEmpty() ? 0 : Integer.parseInt(user.carrierType));
        json.addProperty("is_password", user.passwordHash.isEmpty() ? "0" : "1");
        return Answer.ok("", json);
    }

    private static Answer getCarrierInfo(Call call, State state) {
        return getPersonalInfo(call, state);
    }
}
