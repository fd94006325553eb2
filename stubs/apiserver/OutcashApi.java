// Stand-in for the app's backend API, which can't be had here: the older withdrawal endpoints (putForward, bonusPutForward, binding Alipay/WeChat for them, the carrier's driver list) and the paper checks an action answers with code 602.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

final class OutcashApi {

    static void register(ApiServer server) {
        server.api("putForward", (call, state) -> putForward(call, state, false));
        server.api("bonusPutForward", (call, state) -> putForward(call, state, true));
        server.api("outcashBindAlipay", OutcashApi::outcashBindAlipay);
        server.api("outcashBindWechat", OutcashApi::outcashBindWechat);
        server.api("outcashGetDriverList", OutcashApi::outcashGetDriverList);
    }


    /**
     * Code 602 with the step the user still lacks for an action that needs the papers (AppUtils.showOrderActionDialog):
     * type 1 the real-name verification, 2 a driver's licence, 3 the platform contract; null when all are done.
     */
    static Answer paperCheck(User user) {
        Map<String, String> data = new LinkedHashMap<>();
        if (user.personalStatus != 3) {
            data.put("type", "1");
            return Answer.envelope(200, 602, "请先完成实名认证", data);
        }
        if (user.type == User.DRIVER && user.driverLicenseStatus != 3) {
            data.put("type", "2");
            return Answer.envelope(200, 602, "请先完成驾驶证认证", data);
        }
        if (!user.signed) {
            data.put("type", "3");
            return Answer.envelope(200, 602, "请先签署平台协议", data);
        }
        return null;
    }

    /**
     * putForward (the balance) and bonusPutForward (the bonus): money, deal_password (MD5), type 1 bank card, 2 WeChat,
     * 3 Alipay, bank_id. Needs the papers (602) and the trade password; wrong passwords count towards the lock (701).
     */
    private static Answer putForward(Call call, State state, boolean bonus) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Answer papers = paperCheck(user);
        if (papers != null) {
            return papers;
        }
        Wallet wallet = state.wallet(user);
        if (wallet.payPasswordHash.isEmpty()) {
            return Answer.error(601, "请先设置交易密码");
        }
        if (!wallet.locked() && !wallet.payPasswordHash.equalsIgnoreCase(call.param("deal_password"))) {
            wallet.wrongTries++;
            if (!wallet.locked()) {
                JsonObject data = new JsonObject();
                data.addProperty("is_lock", "0");
                return Answer.envelope(200, 701,
                        "交易密码错误，还可输入" + (Wallet.MAX_WRONG_TRIES - wallet.wrongTries) + "次", data);
            }
        }
        if (wallet.locked()) {
            JsonObject data = new JsonObject();
            data.addProperty("is_lock", "1");
            return Answer.envelope(200, 701, "交易密码错误次数过多，已锁定，请重置交易密码", data);
        }
        wallet.wrongTries = 0;

        Wallet.BankCard card = null;
        String account;
        String method = call.param("type");
        if (method.equals("1")) {
            for (Wallet.BankCard own : wallet.cards) {
                if (own.id.equals(call.param("bank_id"))) {
                    card = own;
                }
            }
            if (card == null) {
                return Answer.error(601, "请选择银行卡");
            }
            account = card.bankName + "(" + card.cardNum.substring(card.cardNum.length() - 4) + ")";
        } else if (method.equals("2") && !wallet.wechatOpenId.isEmpty()) {
            account = wallet.wechatNickname.isEmpty() ? wallet.wechatOpenId : wallet.wechatNickname;
        } else if (method.equals("3") && !wallet.alipayUserId.isEmpty()) {
            account = wallet.alipayNickname.isEmpty() ? wallet.alipayUserId : wallet.alipayNickname;
        } else {
            return Answer.error(601, method.equals("2") ? "请先绑定微信" : method.equals("3") ? "请先绑定支付宝" : "请选择提现方式");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(call.param("money")).setScale(2);
        } catch (NumberFormatException | ArithmeticException e) {
            return Answer.error(601, "提现金额不正确");
        }
        if (money.compareTo(new BigDecimal(100)) < 0) {
            return Answer.error(601, "最低提现金额为100元");
        }
        if (money.compareTo(bonus ? state.bonus(user) : wallet.balance) > 0) {
            return Answer.error(601, bonus ? "奖金余额不足" : "余额不足");
        }
        state.withdrawAmount(user, Integer.parseInt(method), card, account, money, bonus);
        return Answer.ok("提现申请已提交", new JsonArray());
    }

    /** The Alipay account the Alipay authorisation gave (alipay_user_id), bound for withdrawing. */
    private static Answer outcashBindAlipay(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        String alipayUserId = call.param("alipay_user_id");
        if (alipayUserId.isEmpty()) {
            return Answer.error(601, "支付宝授权失败");
        }
        state.wallet(user).alipayUserId = alipayUserId;
        return Answer.ok("绑定成功", new JsonArray());
    }

    /** The WeChat account (openid) the WeChat sign-in gave, bound for withdrawing. */
    private static Answer outcashBindWechat(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        String openId = call.param("openid");
        if (openId.isEmpty()) {
            return Answer.error(601, "微信授权失败");
        }
        state.wallet(user).wechatOpenId = openId;
        return Answer.ok("绑定成功", new JsonArray());
    }

    /**
     * OutcashGetDriverListModel rows for a carrier: each driver who ran the carrier's orders whose freight is settled
     * in the carrier's wallet and not withdrawn, with that money; search matches the name or the phone.
     */
    private static Answer outcashGetDriverList(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        if (user.type != User.CARRIER) {
            return Answer.error(601, "账号类型不符");
        }
        Map<User, BigDecimal> owed = new LinkedHashMap<>();
        for (Wallet.Settlement settlement : state.wallet(user).settlements) {
            User driver = settlement.order.driver;
            if (settlement.withdrawal == null && driver != null) {
                owed.merge(driver, settlement.money(), BigDecimal::add);
            }
        }
        String search = call.param("search");
        JsonArray rows = new JsonArray();
        for (Map.Entry<User, BigDecimal> entry : owed.entrySet()) {
            User driver = entry.getKey();
            String name = driver.personal.has("name") ? driver.personal.get("name").getAsString() : "";
            if (!search.isEmpty() && !name.contains(search) && !driver.mobile.contains(search)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", name);
            row.addProperty("mobile", driver.mobile);
            row.addProperty("money", entry.getValue().toPlainString());
            row.addProperty("shipment_id", driver.id);
            rows.add(row);
        }
        return Answer.ok("", rows);
    }

    /**
     * setPaymentPassword as the older SettingPwdActivity sends it (deal_password, MD5, no SMS code): sets the first
     * trade password only; changing one takes the SMS code (ResetPwdActivity).
     */
    static Answer firstPaymentPassword(Call call, State state, User user) {
        String password = call.param("deal_password");
        if (!password.matches("[0-9a-fA-F]{32}")) {
            return Answer.error(601, "参数错误");
        }
        Wallet wallet = state.wallet(user);
        if (!wallet.payPasswordHash.isEmpty()) {
            return Answer.error(601, "已设置交易密码，请通过短信验证码重置");
        }
        wallet.payPasswordHash = password.toLowerCase();
        wallet.wrongTries = 0;
        return Answer.ok("交易密码设置成功", new JsonArray());
    }
}
