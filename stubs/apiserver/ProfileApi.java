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
        server.api("ocrIdentify", ProfileApi::ocrIdentify);
        server.api("checkPersonalInfo", ProfileApi::checkPersonalInfo);
        server.api("personalAuth", ProfileApi::personalAuth);
        server.api("checkDriverInfo", ProfileApi::checkDriverInfo);
        server.api("driverLicenseAuth", ProfileApi::driverLicenseAuth);
        server.api("getDriverQuCer", ProfileApi::getDriverQuCer);
        server.api("checkQuCer", ProfileApi::checkQuCer);
        server.api("DriverQuCerAuth", ProfileApi::driverQuCerAuth);
        server.api("carrierAuth", ProfileApi::carrierAuth);
        server.api("updateAvatarPhone", ProfileApi::updateAvatarPhone);
        server.plain("eqbSign", ProfileApi::eqbSign);
        server.plain("eqbDocument", ProfileApi::eqbDocument);
    }


    /** The PersonInfoModel answer: every paper's fields as sent, and each paper's review state. */
    static JsonObject statusJson(User user) {
        JsonObject json = new JsonObject();
        for (JsonObject paper : new JsonObject[]{user.carrier, user.driverLicense, user.qualification, user.personal}) {
            for (Map.Entry<String, JsonElement> field : paper.entrySet()) {
                json.add(field.getKey(), field.getValue());
            }
        }
        // before the licence is filed: no dates (0) and no pages ("")
        for (String[] none : new String[][]{{"driver_license_valid_from", "0"}, {"driver_license_valid_to", "0"},
                {"driver_front", ""}, {"driver_back", ""}, {"qualification_certificate_pic", ""}}) {
            if (!json.has(none[0])) {
                json.addProperty(none[0], none[1]);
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
        json.addProperty("type", user.carrierType.isEmpty() ? "0" : user.carrierType);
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
            return Answer.noSession();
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
            return Answer.noSession();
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
        java.math.BigDecimal income = java.math.BigDecimal.ZERO.setScale(2);
        for (Wallet.Settlement settlement : state.wallet(user).settlements) {
            income = income.add(settlement.money());
        }
        int delivered = 0;
        for (Order order : state.orders()) {
            if ((order.driver == user || order.carrier == user) && order.status >= 60 && order.status <= 90) {
                delivered++;
            }
        }
        json.addProperty("money", income.toPlainString());
        json.addProperty("order_sum", String.valueOf(delivered));
        json.addProperty("unprocessed", user.unprocessed);
        json.addProperty("type", user.carrierType.isEmpty() ? 0 : Integer.parseInt(user.carrierType));
        json.addProperty("is_password", state.wallet(user).payPasswordHash.isEmpty() ? "0" : "1");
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
            return Answer.noSession();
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
            return Answer.noSession();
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
            return Answer.noSession();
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
            return Answer.noSession();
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

    /** The params a paper keeps: everything sent but the protocol's own fields. */
    private static void keep(JsonObject paper, Call call) {
        for (String key : new java.util.ArrayList<>(paper.keySet())) {
            if (!key.equals("is_me_upload") && !key.startsWith("period_")) {
                paper.remove(key);
            }
        }
        for (Map.Entry<String, JsonElement> param : call.params.entrySet()) {
            if (!param.getKey().equals("sign") && !param.getKey().equals("token") && !param.getKey().equals("is_driver")) {
                paper.add(param.getKey(), param.getValue());
            }
        }
    }

    /** What the OCR service reads from the uploaded picture at url, when it is a document of this type; null otherwise. */
    private static JsonObject ocr(State state, String url, String type) {
        JsonObject result = url.isEmpty() ? null : state.ocr(url);
        return result != null && type.equals(field(result, "type")) ? result : null;
    }

    /** The fields the answer copies from a document (each "" when the document has none). */
    private static void copy(JsonObject into, JsonObject document, String... keys) {
        for (String key : keys) {
            into.addProperty(key, document == null ? "" : field(document, key));
        }
    }

    private static Answer ocrIdentify(Call call, State state) {
        if (state.caller(call) == null) {
            return Answer.noSession();
        }
        String image = call.param("image");
        if (image.isEmpty()) {
            return Answer.error(601, "请上传证件照片");
        }
        JsonObject result = ocr(state, image, call.param("type"));
        if (result == null) {
            return Answer.error(601, "未能识别证件，请上传清晰的证件照片");
        }
        return Answer.ok("", result);
    }

    /** The real-name check: the name and number typed against what the ID card's pictures read (check_status 1 passes, 2 needs a person). */
    private static JsonObject personalCheck(State state, Call call) {
        String front = call.param("personal_front");
        String back = call.param("personal_back");
        JsonObject frontOcr = ocr(state, front, "1");
        JsonObject backOcr = ocr(state, back, "2");
        JsonObject result = new JsonObject();
        result.addProperty("front_remark", front.isEmpty() ? "" : frontOcr == null ? "身份证正面照片无法识别，请重新上传" : "");
        result.addProperty("back_remark", back.isEmpty() ? "请上传身份证反面" : backOcr == null ? "身份证反面照片无法识别，请重新上传" : "");
        result.addProperty("ver_remark", frontOcr == null ? "未能核验姓名和身份证号，需人工审核"
                : !call.param("name").equals(field(frontOcr, "name")) || !call.param("identity_num").equals(field(frontOcr, "identity_num"))
                ? "姓名或身份证号与身份证照片不一致" : "");
        boolean pass = field(result, "front_remark").isEmpty() && field(result, "back_remark").isEmpty() && field(result, "ver_remark").isEmpty();
        result.addProperty("check_status", pass ? "1" : "2");
        result.addProperty("prompt_msg", pass ? "" : "实名认证校验失败，请重新上传，如确认无误，请提交后等待人工审核");
        copy(result, frontOcr, "sex", "ethnicity", "birth", "address");
        copy(result, backOcr, "issue", "valid_from", "valid_to");
        return result;
    }

    private static Answer checkPersonalInfo(Call call, State state) {
        if (state.caller(call) == null) {
            return Answer.noSession();
        }
        if (call.param("name").isEmpty() || call.param("identity_num").isEmpty()) {
            return Answer.error(601, "请输入姓名和身份证号");
        }
        return Answer.ok("", personalCheck(state, call));
    }

    /** Stores the real-name paper: passed at once when the check passes, else in review. */
    private static Answer personalAuth(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        if (call.param("name").isEmpty() || call.param("identity_num").isEmpty()) {
            return Answer.error(601, "请输入姓名和身份证号");
        }
        if (user.personalStatus == 1 || user.personalStatus == 3) {
            return Answer.error(601, user.personalStatus == 1 ? "实名认证审核中，请耐心等待" : "您已通过实名认证");
        }
        boolean pass = field(personalCheck(state, call), "check_status").equals("1");
        keep(user.personal, call);
        user.personalStatus = pass ? 3 : 1;
        return Answer.ok("提交成功", new JsonArray());
    }

    /** The licence check: the fields typed against the licence's pages and the real name (check_status 1 passes, 2 needs a person). */
    private static JsonObject licenceCheck(State state, Call call, User user) {
        JsonObject front = ocr(state, call.param("driver_front"), "3");
        JsonObject back = ocr(state, call.param("driver_back"), "4");
        String realName = field(user.personal, "name");
        boolean pass = front != null && back != null
                && call.param("name").equals(field(front, "name"))
                && call.param("identity_num").equals(field(front, "number"))
                && call.param("vehicle_class").equals(field(front, "vehicle_class"))
                && (realName.isEmpty() || realName.equals(call.param("name")));
        JsonObject result = new JsonObject();
        result.addProperty("check_status", pass ? "1" : "2");
        result.addProperty("prompt_msg", pass ? "" : "驾驶证信息与证件照片不一致，请重新上传，如确认无误，请提交人工审核");
        result.addProperty("vehicle_class", call.param("vehicle_class"));
        copy(result, front, "issue_date", "nationality");
        copy(result, back, "record", "file_number", "valid_from", "valid_to");
        return result;
    }

    /** 601 unless the caller is a driver whose real-name paper is in or through review; null when it may go on. */
    private static Answer refuseLicence(User user, Call call) {
        if (user.type != User.DRIVER) {
            return Answer.error(601, "仅司机可操作");
        }
        if (user.personalStatus != 1 && user.personalStatus != 3) {
            return Answer.error(601, "请先完成实名认证");
        }
        if (call.param("driver_front").isEmpty() || call.param("driver_back").isEmpty()) {
            return Answer.error(601, "请上传驾驶证主页和副页");
        }
        if (call.param("name").isEmpty() || call.param("identity_num").isEmpty() || call.param("vehicle_class").isEmpty()) {
            return Answer.error(601, "请填写完整的驾驶证信息");
        }
        return null;
    }

    private static Answer checkDriverInfo(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Answer refused = refuseLicence(user, call);
        return refused != null ? refused : Answer.ok("", licenceCheck(state, call, user));
    }

    private static Answer driverLicenseAuth(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Answer refused = refuseLicence(user, call);
        if (refused != null) {
            return refused;
        }
        if (user.driverLicenseStatus == 1 || user.driverLicenseStatus == 3) {
            return Answer.error(601, user.driverLicenseStatus == 1 ? "驾驶证审核中，请耐心等待" : "驾驶证已认证");
        }
        boolean pass = field(licenceCheck(state, call, user), "check_status").equals("1");
        keep(user.driverLicense, call);
        user.driverLicenseStatus = pass ? 3 : 1;
        return Answer.ok("提交成功", new JsonArray());
    }

    /** The certificate on file: the authority's record (locked, is_me_upload 0) or what the driver sent. */
    private static Answer getDriverQuCer(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        JsonObject data = new JsonObject();
        copy(data, user.qualification, "qualification_certificate", "period_start_date", "period_end_date");
        data.addProperty("is_me_upload", user.qualification.has("is_me_upload") ? field(user.qualification, "is_me_upload") : "1");
        return Answer.ok("", data);
    }

    /** The certificate number against the authority's record, or else against what its picture reads. */
    private static JsonObject qualificationCheck(State state, Call call, User user) {
        String number = call.param("qualification_certificate");
        JsonObject picture = ocr(state, call.param("qualification_certificate_pic"), "9");
        boolean onRecord = field(user.qualification, "is_me_upload").equals("0");
        boolean pass = onRecord ? number.equals(field(user.qualification, "qualification_certificate"))
                : picture != null && number.equals(field(picture, "qualification_certificate"));
        JsonObject result = new JsonObject();
        result.addProperty("check_status", pass ? "1" : "2");
        result.addProperty("check_remark", pass ? "" : "从业资格证号与证件不一致");
        result.addProperty("prompt_msg", pass ? "" : "从业资格证校验失败，请重新上传，如确认无误，请提交人工审核");
        return result;
    }

    private static Answer refuseQualification(User user, Call call) {
        if (user.type != User.DRIVER) {
            return Answer.error(601, "仅司机可操作");
        }
        if (call.param("qualification_certificate").isEmpty()) {
            return Answer.error(601, "请填写道路运输从业资格证号");
        }
        if (!call.param("is_me_upload").equals("0") && call.param("qualification_certificate_pic").isEmpty()) {
            return Answer.error(601, "请上传道路运输从业资格证");
        }
        return null;
    }

    private static Answer checkQuCer(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Answer refused = refuseQualification(user, call);
        return refused != null ? refused : Answer.ok("", qualificationCheck(state, call, user));
    }

    private static Answer driverQuCerAuth(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Answer refused = refuseQualification(user, call);
        if (refused != null) {
            return refused;
        }
        if (user.qualificationStatus == 1 || user.qualificationStatus == 3) {
            return Answer.error(601, user.qualificationStatus == 1 ? "从业资格证审核中，请耐心等待" : "从业资格证已认证");
        }
        boolean pass = field(qualificationCheck(state, call, user), "check_status").equals("1");
        keep(user.qualification, call);
        user.qualificationStatus = pass ? 3 : 1;
        return Answer.ok("提交成功", new JsonArray());
    }

    /**
     * The carrier certification of a type: 5 委托人 (the real name suffices: passed at once), 1 个人
     * (road operating permit), 2 企业 and 3 会员 (company, licence and permit with their pictures); the
     * others wait for review.
     */
    private static Answer carrierAuth(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        if (user.type == User.DRIVER) {
            return Answer.error(601, "仅承运人可操作");
        }
        if (user.personalStatus != 3) {
            return Answer.error(601, "请先完成实名认证");
        }
        if (user.carrierStatus == 1 || user.carrierStatus == 3) {
            return Answer.error(601, user.carrierStatus == 1 ? "承运人认证审核中，请耐心等待" : "您已通过承运人认证");
        }
        String type = call.param("type");
        if (type.equals("1") && call.param("road_operating_permit_num").isEmpty()) {
            return Answer.error(601, "请输入道路经营许可证号");
        }
        if ((type.equals("2") || type.equals("3")) && (call.param("company_name").isEmpty() || call.param("license_num").isEmpty()
                || call.param("road_operating_permit_num").isEmpty() || call.param("license_pic").isEmpty())) {
            return Answer.error(601, "请填写完整的企业信息");
        }
        if (!type.matches("[1235]")) {
            return Answer.error(601, "请选择承运人类型");
        }
        keep(user.carrier, call);
        user.carrierType = type;
        user.carrierStatus = type.equals("5") ? 3 : 1;
        return Answer.ok("提交成功", new JsonArray());
    }
}
