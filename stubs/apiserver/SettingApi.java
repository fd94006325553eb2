// Stand-in for the app's backend API, which can't be had here: settings and the contact centre (log out, close account, versions, teaching video, help questions, feedback).
package apiserver;

import com.google.gson.JsonArray;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingApi {

    static void register(ApiServer server) {
        server.api("checkVersion", SettingApi::checkVersion);
        server.api("teachingVideoUrl", SettingApi::teachingVideoUrl);
        server.api("loginOut", SettingApi::loginOut);
        server.api("checkLogout", SettingApi::checkLogout);
        server.api("Logout", SettingApi::logout);
        server.api("customerServiceList", SettingApi::customerServiceList);
        server.api("questionInfo", SettingApi::questionInfo);
        server.api("feedBackQuestion", SettingApi::feedBackQuestion);
        server.api("myfeedback", SettingApi::myFeedback);
    }

    /** The order statuses of a job under way (accepted and not yet received): 20, 120, 30, 40, 50. */
    private static final List<Integer> UNDER_WAY = Arrays.asList(20, 120, 30, 40, 50);
    private static final List<String> QUESTION_TYPES = Arrays.asList("1", "2", "3");


    /**
     * UpdateDialog's check (current_version, type): the newest version held for the type when it is newer than the
     * caller's; otherwise code 706, which ApiCallback turns into an error without a toast, and the dialog calls isNew.
     */
    private static Answer checkVersion(Call call, State state) {
        State.Version newest = state.newestVersion(call.param("type"));
        if (newest == null || State.compareVersions(newest.version, call.param("current_version")) <= 0) {
            return Answer.error(706, "当前已是最新版本");
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("new_version", newest.version);
        data.put("is_force", newest.force ? "1" : "0");
        data.put("notice", newest.notice);
        data.put("apk_url", newest.apkUrl);
        return Answer.ok("", data);
    }

    /** The video the platform offers (url, pic for ShowVideoActivity). */
    private static Answer teachingVideoUrl(Call call, State state) {
        if (state.teachingVideoUrl().isEmpty()) {
            return Answer.error(601, "暂无教学视频");
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("url", state.teachingVideoUrl());
        data.put("pic", state.teachingVideoPic());
        return Answer.ok("", data);
    }

    /** 退出: ends the caller's session. */
    private static Answer loginOut(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        state.expire(user.mobile);
        return Answer.ok("退出成功", new JsonArray());
    }

    /**
     * What keeps the account open, as checkLogout's type with its message: 2 an order under way (view orders), 1 money
     * in the wallet or a withdrawal not yet paid out (call customer service); null when nothing does.
     */
    private static Map.Entry<Integer, String> closingBlock(User user, State state) {
        for (Order order : state.orders()) {
            if ((order.driver == user || order.carrier == user) && UNDER_WAY.contains(order.status)) {
                return new AbstractMap.SimpleEntry<>(2, "您还有未完成的订单（" + order.code + "），请完成后再注销账号");
            }
        }
        Wallet wallet = state.wallet(user);
        boolean paying = false;
        for (Wallet.Withdrawal withdrawal : wallet.withdrawals) {
            paying |= withdrawal.status == Wallet.Withdrawal.PENDING;
        }
        if (wallet.balance.signum() > 0 || paying) {
            return new AbstractMap.SimpleEntry<>(1, "您的账户还有余额或未到账的提现，请联系客服处理后再注销账号");
        }
        return null;
    }

    /** Before 注销账号: type 1 (call customer service), 2 (view orders) or 3 (may close). */
    private static Answer checkLogout(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Map.Entry<Integer, String> block = closingBlock(user, state);
        Map<String, Integer> data = new LinkedHashMap<>();
        data.put("type", block == null ? 3 : block.getKey());
        return Answer.ok(block == null ? "可以注销" : block.getValue(), data);
    }

    /** 注销账号: closes the account (checked again) and ends its session; it can't log in again. */
    private static Answer logout(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Map.Entry<Integer, String> block = closingBlock(user, state);
        if (block != null) {
            return Answer.error(601, block.getValue());
        }
        user.closed = true;
        state.expire(user.mobile);
        return Answer.ok("账号已注销", new JsonArray());
    }

    private static Map<String, String> questionJson(HelpQuestion question) {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("id", question.id);
        json.put("title", question.title);
        json.put("content", question.content);
        return json;
    }

    /** The help questions of one tab (type 1 基础, 2 订单, 3 支付). */
    private static Answer customerServiceList(Call call, State state) {
        String type = call.param("type");
        if (!QUESTION_TYPES.contains(type)) {
            return Answer.error(601, "参数错误");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (HelpQuestion question : state.helpQuestions()) {
            if (question.type.equals(type)) {
                list.add(questionJson(question));
            }
        }
        return Answer.ok("", list);
    }

    /** One help question by its id (Qid). */
    private static Answer questionInfo(Call call, State state) {
        String id = call.param("Qid");
        for (HelpQuestion question : state.helpQuestions()) {
            if (question.id.equals(id)) {
                return Answer.ok("", questionJson(question));
            }
        }
        return Answer.error(601, "问题不存在");
    }

    /** 问题反馈 (mobile, content, type): kept as the caller's, unanswered. */
    private static Answer feedBackQuestion(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        String type = call.param("type");
        String mobile = call.param("mobile");
        String content = call.param("content").trim();
        if (!QUESTION_TYPES.contains(type)) {
            return Answer.error(601, "请选择问题类型");
        }
        if (content.isEmpty()) {
            return Answer.error(601, "请填写反馈内容");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Answer.error(601, "手机号格式不正确");
        }
        state.addFeedback(user, type, mobile, content);
        return Answer.ok("提交成功", new JsonArray());
    }

    /**
     * 我的问题 (page, pageSize, search_status 1 已处理 / 0 未处理), with OrderFilterDialog's filters: search_type
     * (question type), search_mobile, search_start_time / search_end_time (epoch seconds of days; the end day is
     * included) on the create time, or on the handle time when date_type is 2. Newest first.
     */
    private static Answer myFeedback(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        int page = (int) number(call.param("page"), 1);
        int pageSize = (int) number(call.param("pageSize"), 15);
        if (page < 1 || pageSize < 1) {
            return Answer.error(601, "参数错误");
        }
        boolean handled = call.param("search_status").equals("1");
        String type = call.param("search_type");
        String mobile = call.param("search_mobile");
        boolean byHandleTime = call.param("date_type").equals("2");
        long start = number(call.param("search_start_time"), 0);
        long end = number(call.param("search_end_time"), 0);
        List<Map<String, String>> list = new ArrayList<>();
        List<Feedback> mine = state.feedbackOf(user);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Feedback item = mine.get(i);
            long time = byHandleTime ? item.handleTime : item.createTime;
            if (item.handled != handled || (!type.isEmpty() && !type.equals(item.type))
                    || (!mobile.isEmpty() && !item.mobile.contains(mobile))
                    || (start > 0 && time < start) || (end > 0 && time >= end + 86400)) {
                continue;
            }
            Map<String, String> json = new LinkedHashMap<>();
            json.put("type", item.type);
            json.put("mobile", item.mobile);
            json.put("create_time", String.valueOf(item.createTime));
            json.put("handle_time", item.handled ? String.valueOf(item.handleTime) : "");
            json.put("content", item.content);
            json.put("reply", item.reply);
            json.put("is_handle", item.handled ? "1" : "0");
            list.add(json);
        }
        int from = Math.min((page - 1) * pageSize, list.size());
        return Answer.ok("", new ArrayList<>(list.subList(from, Math.min(from + pageSize, list.size()))));
    }

    private static long number(String text, long otherwise) {
        try {
            return text.isEmpty() ? otherwise : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
