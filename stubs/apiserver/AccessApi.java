// Stand-in for the app's backend API, which can't be had here: onboarding and access (SMS codes, the logins, password, agreements).
package apiserver;

import com.google.gson.JsonArray;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccessApi {

    static void register(ApiServer server) {
        server.api("getIdentify", AccessApi::getIdentify);
        server.api("IdentifyLogin", AccessApi::identifyLogin);
        server.api("PwdLogin", AccessApi::pwdLogin);
        server.api("forgetPassword", AccessApi::forgetPassword);
        server.api("WeChatLogin", AccessApi::weChatLogin);
        server.api("bandMobile", AccessApi::bandMobile);
        server.api("QuicklyLogin", AccessApi::quicklyLogin);
        server.plain("getPrivacy", AccessApi::getPrivacy);
        server.api("saveJpushRegid", AccessApi::saveJpushRegid);
    }

    /** The push registration id of the logged-in caller; a caller with no session is sent back to login (604). */
    private static Answer saveJpushRegid(Call call, State state) {
        User user = state.userByDevice(call.deviceId);
        if (user == null) {
            return Answer.noSession();
        }
        user.registrationId = call.param("registration_id");
        return Answer.ok("", "");
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** type 1 driver login, 2 carrier login, 3/4 forget password, 10/11 the current number and 12/13 the new one when changing it; none when binding a phone. */
    private static Answer getIdentify(Call call, State state) {
        String mobile = call.param("mobile");
        String type = call.param("type");
        if (!isMobile(mobile)) {
            return Answer.error(601, "手机号格式不正确");
        }
        if ((type.equals("3") || type.equals("4")) && state.user(mobile) == null) {
            return Answer.error(601, "该手机号未注册");
        }
        User caller = state.caller(call);
        if ((type.equals("10") || type.equals("11")) && (caller == null || !caller.mobile.equals(mobile))) {
            return Answer.error(601, "请使用当前绑定的手机号");
        }
        if ((type.equals("12") || type.equals("13")) && state.user(mobile) != null) {
            return Answer.error(601, "该手机号已注册");
        }
        state.newCode(mobile);
        return Answer.ok("验证码已发送", new JsonArray());
    }

    private static Answer identifyLogin(Call call, State state) {
        String mobile = call.param("mobile");
        if (!state.useCode(mobile, call.param("identify"))) {
            return Answer.error(601, "验证码错误");
        }
        User user = state.user(mobile);
        if (user == null) {
            user = state.addUser(mobile, call.param("is_driver").equals("1") ? User.DRIVER : User.CARRIER);
        }
        return loggedIn(call, state, user, "登录成功");
    }

    private static Answer pwdLogin(Call call, State state) {
        User user = state.user(call.param("mobile"));
        String password = call.param("password");
        if (user == null || user.passwordHash.isEmpty() || !user.passwordHash.equalsIgnoreCase(password)) {
            return Answer.error(601, "账号或密码错误");
        }
        return loggedIn(call, state, user, "登录成功");
    }

    private static Answer forgetPassword(Call call, State state) {
        String mobile = call.param("mobile");
        String password = call.param("password");
        User user = state.user(mobile);
        if (user == null) {
            return Answer.error(601, "该手机号未注册");
        }
        if (password.isEmpty() || !password.equals(call.param("passwordAgain"))) {
            return Answer.error(601, "两次密码输入不一致");
        }
        if (!state.useCode(mobile, call.param("identify"))) {
            return Answer.error(601, "验证码错误");
        }
        user.passwordHash = password;
        return Answer.ok("密码设置成功", new JsonArray());
    }

    /** An openId no account is bound to answers HTTP 606: FragmentLogin's onError then opens BindPhoneActivity. */
    private static Answer weChatLogin(Call call, State state) {
        String openId = call.param("openId");
        if (openId.isEmpty()) {
            return Answer.error(601, "参数错误");
        }
        User user = state.userByOpenId(openId);
        if (user == null) {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("type", "4");
            return Answer.envelope(606, 606, "该微信尚未绑定手机号，请先绑定", data);
        }
        return loggedIn(call, state, user, "登录成功");
    }

    private static Answer bandMobile(Call call, State state) {
        String openId = call.param("openId");
        String mobile = call.param("mobile");
        if (openId.isEmpty()) {
            return Answer.error(601, "参数错误");
        }
        if (!isMobile(mobile)) {
            return Answer.error(601, "手机号格式不正确");
        }
        User bound = state.userByOpenId(openId);
        if (bound != null && !bound.mobile.equals(mobile)) {
            return Answer.error(601, "该微信已绑定其他手机号");
        }
        User user = state.user(mobile);
        if (user != null && !user.openId.isEmpty() && !user.openId.equals(openId)) {
            return Answer.error(601, "该手机号已绑定其他微信");
        }
        if (!state.useCode(mobile, call.param("vcode"))) {
            return Answer.error(601, "验证码错误");
        }
        if (user == null) {
            user = state.addUser(mobile, call.param("is_driver").equals("1") ? User.DRIVER : User.CARRIER);
        }
        user.openId = openId;
        return loggedIn(call, state, user, "绑定成功");
    }

    private static Answer quicklyLogin(Call call, State state) {
        String mobile = state.takeOneKeyToken(call.param("accessToken"));
        if (mobile == null) {
            return Answer.error(601, "一键登录失败，请使用其他方式登录");
        }
        User user = state.user(mobile);
        if (user == null) {
            user = state.addUser(mobile, call.param("is_driver").equals("1") ? User.DRIVER : User.CARRIER);
        }
        return loggedIn(call, state, user, "登录成功");
    }

    /** The DriverLoginModel answer: a fresh token, and the device recorded as this user's; a closed account is refused. */
    private static Answer loggedIn(Call call, State state, User user, String msg) {
        if (user.closed) {
            return Answer.error(601, "该账号已注销");
        }
        String registrationId = call.param("registration_id");
        if (!registrationId.isEmpty()) {
            user.registrationId = registrationId;
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("user_id", user.userId);
        data.put("token", state.login(user, call.deviceId));
        data.put("is_work", user.isWork);
        data.put("id", user.id);
        data.put("allot_is_work", user.allotIsWork);
        data.put("is_password", state.wallet(user).payPasswordHash.isEmpty() ? "0" : "1");
        return Answer.ok(msg, data);
    }

    /** Plain GET: the page's HTML itself, no envelope. type 1 user agreement, 2 privacy policy. */
    private static Answer getPrivacy(Call call, State state) {
        String type = call.fields.getOrDefault("type", "");
        if (type.equals("1")) {
            return Answer.html(page("用户协议",
                    "本协议是你与平台之间关于使用本应用的约定。注册或登录即表示你同意遵守本协议。",
                    "你应当如实填写身份与车辆信息，并对账号下的操作负责。"));
        }
        if (type.equals("2")) {
            return Answer.html(page("隐私政策",
                    "我们只收集完成运输服务所需的信息，例如手机号、位置和证件资料。",
                    "这些信息仅用于身份核验、订单匹配和运输跟踪，未经你同意不会提供给第三方。"));
        }
        return Answer.status(404, "Not Found");
    }

    private static String page(String title, String first, String second) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><p>" + first + "</p><p>" + second + "</p></body></html>";
    }
}
