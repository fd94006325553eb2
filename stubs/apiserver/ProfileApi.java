// Stand-in for the app's backend API, which can't be had here: the profile and the papers (Me tab, statuses, real-name, licence, qualification, carrier certification, e-sign).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ProfileApi {

    static void register(ApiServer server) {
        server.api("getDriverStatus", ProfileApi::getDriverStatus);
        server.api("getCarrierStatus", ProfileApi::getCarrierStatus);
        server.api("getPersonalInfo", ProfileApi::getPersonalInfo);
        server.api("getCarrierInfo", ProfileApi::getCarrierInfo);
        server.api("getEqbUrl", (call, state) -> getEqbUrl(call, state, server.baseUrl()));
        server.api("getDocument", (call, state) -> getDocument(call, state, server.baseUrl()));
        server.api("checkIdentify", ProfileApi::checkIdentify);
        server.api("updateAvatarPhone", ProfileApi::updateAvatarPhone);
        server.plain("eqbSign", ProfileApi::eqbSign);
        server.plain("eqbDocument", ProfileApi::eqbDocument);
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

    private static final String[] CONTRACTS = {"", "司机运输服务协议", "承运人运输服务协议", "银行卡代收款协议", "银行卡代收款协议",
            "承运人合作协议", "", "", "", "承运人合作协议"};

    /**
     * The e-sign page for a contract: type 1 driver (personal and licence passed), 2 carrier
     * (personal and certification passed), 3/4 a bank card's collection agreement (bank_id), 5/9 a
     * carrier's invitation (cid). The url is a page on this server whose opening signs it.
     */
    private static Answer getEqbUrl(Call call, State state, String baseUrl) {
        User user = state.caller(call);
        if (user == null) {
            return noSession();
        }
        String type = call.param("type");
        String target = "";
        if (type.equals("1") || type.equals("2")) {
            boolean driver = type.equals("1");
            if (driver != (user.type == User.DRIVER)) {
                return Answer.error(601, "参数错误");
            }
            if (user.personalStatus != 3 || (driver ? user.driverLicenseStatus : user.carrierStatus) != 3) {
                return Answer.error(601, driver ? "请先完成实名认证和驾驶证认证" : "请先完成实名认证和承运人认证");
            }
            if (user.signed) {
                return Answer.error(601, "您已签约");
            }
        } else if (type.equals("3") || type.equals("4") || type.equals("5") || type.equals("9")) {
            target = call.param(type.equals("3") || type.equals("4") ? "bank_id" : "cid");
            if (target.isEmpty()) {
                return Answer.error(601, "参数错误");
            }
            Invitation invitation = state.invitation(target);
            if ((type.equals("5") || type.equals("9")) && (invitation == null || invitation.driver != user
                    || invitation.status.equals(Invitation.REFUSED))) {
                return Answer.error(601, "邀请不存在");
            }
        } else {
            return Answer.error(601, "参数错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", baseUrl + "/esign/eqbSign?ticket=" + state.newSignTicket(user, type, target));
        return Answer.ok("", data);
    }

    /** The signed platform contract (type 1 driver, 2 carrier) as a page. */
    private static Answer getDocument(Call call, State state, String baseUrl) {
        User user = state.caller(call);
        if (user == null) {
            return noSession();
        }
        String type = call.param("type");
        if (!type.equals("1") && !type.equals("2")) {
            return Answer.error(601, "参数错误");
        }
        if (!user.signed || !type.equals(user.type == User.DRIVER ? "1" : "2")) {
            return Answer.error(601, "您还未签约");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", baseUrl + "/esign/eqbDocument?ticket=" + state.newSignTicket(user, type, ""));
        return Answer.ok("", data);
    }

    /** Opening the page signs its contract once and tells SignActivity (window.sign.signSuccess). */
    private static Answer eqbSign(Call call, State state) {
        State.SignTicket ticket = state.takeSignTicket(call.fields.getOrDefault("ticket", ""));
        if (ticket == null) {
            return Answer.html(page("电子签约", "签约链接已失效，请返回重新获取。", ""));
        }
        state.recordContract(ticket);
        return Answer.html(page("电子签约", "《" + CONTRACTS[Integer.parseInt(ticket.type)] + "》已由 "
                + signer(ticket.user) + " 签署完成。", "<script>if (window.sign) { window.sign.signSuccess(); }</script>"));
    }

    private static Answer eqbDocument(Call call, State state) {
        State.SignTicket ticket = state.signTicket(call.fields.getOrDefault("ticket", ""));
        if (ticket == null) {
            return Answer.status(404, "Not Found");
        }
        return Answer.html(page(CONTRACTS[Integer.parseInt(ticket.type)], "签署人：" + signer(ticket.user), ""));
    }

    private static String signer(User user) {
        String name = field(user.personal, "name");
        return name.isEmpty() ? user.mobile : name;
    }

    private static String page(String title, String text, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><p>" + text + "</p>" + script + "</body></html>";
    }

    /** The first step of changing the number: the code sent to the current number. */
    private static Answer checkIdentify(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return noSession();
        }
        String mobile = call.param("mobile");
        if (!mobile.equals(user.mobile)) {
            return Answer.error(601, "请使用当前绑定的手机号");
        }
        if (!state.useCode(mobile, call.param("identify"))) {
            return Answer.error(601, "验证码错误");
        }
        user.mobileChecked = true;
        return Answer.ok("验证成功", new JsonArray());
    }

    /** type 1: the avatar (an uploaded file's URL); type 2: the new number, with its code, after checkIdentify. */
    private static Answer updateAvatarPhone(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return noSession();
        }
        String type = call.param("type");
        if (type.equals("1")) {
            String avatar = call.param("avatar");
            if (avatar.isEmpty()) {
                return Answer.error(601, "请上传头像");
            }
            user.avatar = avatar;
            return Answer.ok("修改成功", new JsonArray());
        }
        if (!type.equals("2")) {
            return Answer.error(601, "参数错误");
        }
        String mobile = call.param("mobile");
        if (!user.mobileChecked) {
            return Answer.error(601, "请先验证原手机号");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Answer.error(601, "手机号格式不正确");
        }
        if (state.user(mobile) != null) {
            return Answer.error(601, "该手机号已注册");
        }
        if (!state.useCode(mobile, call.param("identify"))) {
            return Answer.error(601, "验证码错误");
        }
        state.changeMobile(user, mobile);
        user.mobileChecked = false;
        return Answer.ok("修改成功", new JsonArray());
    }
}
