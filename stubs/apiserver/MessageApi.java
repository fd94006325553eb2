// Stand-in for the app's backend API, which can't be had here: the order records, call records and messages.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageApi {
    /** The statuses of the order tab's lists by list_type: 1 进行中, 2 已完成, 3 已取消, 4 已关闭. */
    private static final List<List<Integer>> LIST_STATUSES = Arrays.asList(
            Arrays.asList(20, 120, 30, 40, 50),
            Arrays.asList(60, 70, 80, 90),
            Arrays.asList(100),
            Arrays.asList(110));

    static void register(ApiServer server) {
        server.api("orderList", (call, state) -> orderList(call, state, User.DRIVER));
        server.api("carrierOrderList", (call, state) -> orderList(call, state, User.CARRIER));
        server.api("addCallRecords", MessageApi::addCallRecords);
        server.api("callRecordsList", MessageApi::callRecordsList);
        server.api("getDriverMessageInfo", (call, state) -> messageInfo(call, state, User.DRIVER));
        server.api("getCarrierMessageInfo", (call, state) -> messageInfo(call, state, User.CARRIER));
        server.api("myMessage", MessageApi::myMessage);
        server.api("getALLMsgList", MessageApi::allMsgList);
        server.api("getAnnMsgList", MessageApi::annMsgList);
        server.api("clickReadMsg", MessageApi::clickReadMsg);
        server.api("clickAllReadMsg", MessageApi::clickAllReadMsg);
    }


    /** A positive whole number param, or the default when absent; -1 when it is not one. */
    private static int number(Call call, String key, int absent) {
        String value = call.param(key);
        if (value.isEmpty()) {
            return absent;
        }
        try {
            int number = Integer.parseInt(value);
            return number > 0 ? number : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The rows of one page (page and pageSize from 1), or null when either is not a positive number. */
    private static <T> List<T> page(Call call, List<T> rows) {
        int page = number(call, "page", 1);
        int pageSize = number(call, "pageSize", 15);
        if (page < 0 || pageSize < 0) {
            return null;
        }
        long from = (long) (page - 1) * pageSize;
        return from >= rows.size() ? new ArrayList<>() : rows.subList((int) from, (int) Math.min(rows.size(), from + pageSize));
    }

    private static String text(JsonObject fields, String key, String absent) {
        JsonElement value = fields.get(key);
        return value == null || value.isJsonNull() ? absent : value.getAsString();
    }

    /** orderList (driver) / carrierOrderList (carrier): the caller's orders of one list_type, newest first (MyOrderModel). */
    private static Answer orderList(Call call, State state, int role) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        if (user.type != role) {
            return Answer.error(601, "账号身份不符");
        }
        int listType = number(call, "list_type", -1);
        if (listType < 1 || listType > LIST_STATUSES.size()) {
            return Answer.error(601, "参数错误");
        }
        List<Integer> statuses = LIST_STATUSES.get(listType - 1);
        List<Order> mine = new ArrayList<>();
        List<Order> orders = state.orders();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if ((role == User.DRIVER ? order.driver : order.carrier) == user && statuses.contains(order.status)) {
                mine.add(order);
            }
        }
        List<Order> rows = page(call, mine);
        if (rows == null) {
            return Answer.error(601, "参数错误");
        }
        JsonArray list = new JsonArray();
        for (Order order : rows) {
            JsonObject row = order.json();
            // is_carr: a carrier's order that its driver runs, whose price the driver does not see
            row.addProperty("is_carr", order.carrier != null && order.driver != null ? "1" : "0");
            row.addProperty("is_more", text(order.fields, "is_more", "0"));
            row.addProperty("is_ent", text(order.fields, "is_ent", "0"));
            row.addProperty("pay_status", text(order.fields, "pay_status", "0"));
            OrderApi.showCreateTime(row);
            list.add(row);
        }
        return Answer.ok("", list);
    }

    /** addCallRecords (order_code): the caller phoned the order's shipper. */
    private static Answer addCallRecords(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = state.order(call.param("order_code"));
        if (order == null) {
            return Answer.error(601, "订单不存在");
        }
        state.addCallRecord(user, order);
        return Answer.ok("", new JsonArray());
    }

    /** callRecordsList: the orders the caller phoned about, the latest call first (CallRecordModel). */
    private static Answer callRecordsList(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> record : state.callRecordsOf(user).entrySet()) {
            Order order = state.order(record.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("order_code", order.code);
            row.addProperty("mobile", text(order.fields, "send_mobile", ""));
            for (String key : new String[]{"avatar", "send_add", "send_time", "end_add", "enterprise_name"}) {
                row.addProperty(key, text(order.fields, key, ""));
            }
            boolean taken = (order.driver == user || order.carrier == user) && order.status != 10;
            row.addProperty("is_accept", taken ? "1" : "0");
            row.addProperty("update_time", String.valueOf(record.getValue()));
            list.add(row);
        }
        return Answer.ok("", list);
    }

    private static int unread(State state, User user, int type) {
        int unread = 0;
        for (Message message : state.messagesOf(user, type)) {
            if (!message.isReadBy(user)) {
                unread++;
            }
        }
        return unread;
    }

    /** getDriverMessageInfo / getCarrierMessageInfo: is_unread "1" while any message of the caller is unread (MessageModel). */
    private static Answer messageInfo(Call call, State state, int role) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        if (user.type != role) {
            return Answer.error(601, "账号身份不符");
        }
        int unread = 0;
        for (int type : new int[]{Message.ORDER, Message.APPROVAL, Message.ANNOUNCEMENT, Message.SYSTEM}) {
            unread += unread(state, user, type);
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("is_unread", unread > 0 ? "1" : "0");
        return Answer.ok("", data);
    }

    /** myMessage: per message type ("1", "2", "3", "5"), the unread count and the newest message (SystemMsgModel). */
    private static Answer myMessage(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        JsonObject data = new JsonObject();
        for (int type : new int[]{Message.ORDER, Message.APPROVAL, Message.ANNOUNCEMENT, Message.SYSTEM}) {
            List<Message> messages = state.messagesOf(user, type);
            JsonObject category = new JsonObject();
            category.addProperty("unread_sum", String.valueOf(unread(state, user, type)));
            category.add("new_msg", messages.isEmpty() ? null : row(messages.get(0), user));
            data.add(String.valueOf(type), category);
        }
        return Answer.ok("", data);
    }

    /** A MessageItemModel row; an announcement carries ann_id, the others msg_id. */
    private static JsonObject row(Message message, User reader) {
        JsonObject row = new JsonObject();
        row.addProperty(message.type == Message.ANNOUNCEMENT ? "ann_id" : "msg_id", message.id);
        row.addProperty("title", message.title);
        row.addProperty("summary", message.summary);
        row.addProperty("content", message.content);
        row.addProperty("order_code", message.orderCode);
        row.addProperty("create_time", String.valueOf(message.createTime));
        String read = message.isReadBy(reader) ? "1" : "0";
        row.addProperty("is_have_read", read);
        row.addProperty("is_show", read);
        return row;
    }

    private static Answer messageList(Call call, State state, int type) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        List<Message> rows = page(call, state.messagesOf(user, type));
        if (rows == null) {
            return Answer.error(601, "参数错误");
        }
        JsonArray list = new JsonArray();
        for (Message message : rows) {
            list.add(row(message, user));
        }
        return Answer.ok("", list);
    }

    /** getALLMsgList (type 1 order, 2 approval, 5 system; page, pageSize). */
    private static Answer allMsgList(Call call, State state) {
        int type = number(call, "type", -1);
        if (type != Message.ORDER && type != Message.APPROVAL && type != Message.SYSTEM) {
            return Answer.error(601, "参数错误");
        }
        return messageList(call, state, type);
    }

    /** getAnnMsgList (page, pageSize): the announcements. */
    private static Answer annMsgList(Call call, State state) {
        return messageList(call, state, Message.ANNOUNCEMENT);
    }

    /** clickReadMsg (msg_id, kind 1 a message of the caller's / 2 an announcement): marks it read. */
    private static Answer clickReadMsg(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Message message = state.message(call.param("msg_id"));
        String kind = call.param("kind");
        boolean announcement = kind.equals("2");
        if (message == null || !message.isFor(user) || (message.type == Message.ANNOUNCEMENT) != announcement
                || !(announcement || kind.equals("1"))) {
            return Answer.error(601, "消息不存在");
        }
        message.readBy.add(user);
        return Answer.ok("", new JsonArray());
    }

    /**
     * clickAllReadMsg (all_type): marks every message of one type read. The app numbers all_type
     * as 2 order messages, 1 approval, 3 announcements, 5 system.
     */
    private static Answer clickAllReadMsg(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        int type;
        switch (call.param("all_type")) {
            case "2":
                type = Message.ORDER;
                break;
            case "1":
                type = Message.APPROVAL;
                break;
            case "3":
                type = Message.ANNOUNCEMENT;
                break;
            case "5":
                type = Message.SYSTEM;
                break;
            default:
                return Answer.error(601, "参数错误");
        }
        for (Message message : state.messagesOf(user, type)) {
            message.readBy.add(user);
        }
        return Answer.ok("", new JsonArray());
    }
}
