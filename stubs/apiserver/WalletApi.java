// Stand-in for the app's backend API, which can't be had here: the wallet (balance, transactions, withdrawing, withdrawal records, bank cards, trade password).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class WalletApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ApiServer server) {
        server.api("myPurse", WalletApi::myPurse);
        server.api("transactionDetails", WalletApi::transactionDetails);
        server.api("transactionDetail", WalletApi::transactionDetail);
        server.api("isWithdraw", WalletApi::isWithdraw);
        server.api("chooseVehicle", WalletApi::chooseVehicle);
        server.api("chooseOrder", WalletApi::chooseOrder);
        server.api("pwErrorTimesQuery", WalletApi::pwErrorTimesQuery);
        server.api("returnNickName", WalletApi::returnNickName);
        server.api("checkBindStatus", WalletApi::checkBindStatus);
        server.api("alipayInit", WalletApi::alipayInit);
        server.api("driverWithdraw", (call, state) -> withdraw(call, state, User.DRIVER));
        server.api("carrierWithdraw", (call, state) -> withdraw(call, state, User.CARRIER));
        server.api("withdrawList", WalletApi::withdrawList);
        server.api("bankCardList", WalletApi::bankCardList);
        server.api("delBankCard", WalletApi::delBankCard);
        server.api("addBankCard", WalletApi::addBankCard);
        server.api("perfectBankCard", WalletApi::perfectBankCard);
        server.api("setPaymentPassword", WalletApi::setPaymentPassword);
    }


    /** WalletModel: the balance and whether a trade password is set. */
    private static Answer myPurse(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Wallet wallet = state.wallet(user);
        JsonObject data = new JsonObject();
        data.addProperty("money", wallet.balance.toPlainString());
        data.addProperty("is_set_pwd", wallet.payPasswordHash.isEmpty() ? "0" : "1");
        return Answer.ok("", data);
    }

    /** TransactionDetailModel rows, newest first, one page. */
    private static Answer transactionDetails(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        List<Wallet.Transaction> all = new ArrayList<>(state.wallet(user).transactions);
        Collections.reverse(all);
        JsonArray rows = new JsonArray();
        for (Wallet.Transaction transaction : page(all, call)) {
            JsonObject row = new JsonObject();
            row.addProperty("tr_id", transaction.id);
            row.addProperty("title", operateName(transaction.operate));
            row.addProperty("money", (transaction.money.signum() > 0 ? "+" : "") + transaction.money.toPlainString());
            row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(transaction.time * 1000)));
            row.addProperty("total", "余额 " + transaction.balanceAfter.toPlainString());
            rows.add(row);
        }
        return Answer.ok("", rows);
    }

    private static String operateName(int operate) {
        return operate == 1 ? "运费结算" : operate == 2 ? "提现" : "提现退还";
    }

    /** TransactionBalanceDetailsModel: one of the caller's transactions with the orders behind it. */
    private static Answer transactionDetail(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Wallet.Transaction transaction = null;
        for (Wallet.Transaction mine : state.wallet(user).transactions) {
            if (mine.id.equals(call.param("tr_id"))) {
                transaction = mine;
            }
        }
        if (transaction == null) {
            return Answer.error(601, "交易记录不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("operate", transaction.operate);
        data.addProperty("money", transaction.money.abs().toPlainString());
        data.addProperty("settlement_time", transaction.time);
        List<Wallet.Settlement> settlements;
        if (transaction.settlement != null) {
            Order order = transaction.settlement.order;
            data.addProperty("order_code", order.code);
            data.addProperty("enterprise_name", field(order, "enterprise_name"));
            data.addProperty("plate_num", plateNum(state, order));
            settlements = Collections.singletonList(transaction.settlement);
        } else {
            data.addProperty("bank_account", transaction.withdrawal.account);
            data.addProperty("refuse_reason", transaction.operate == 3 ? transaction.withdrawal.refuseReason : "");
            settlements = transaction.withdrawal.settlements;
        }
        JsonArray list = new JsonArray();
        for (Wallet.Settlement settlement : settlements) {
            Order order = settlement.order;
            JsonObject row = new JsonObject();
            row.addProperty("order_code", order.code);
            for (String key : new String[]{"send_add", "end_add", "send_address", "end_address", "driver_name"}) {
                row.addProperty(key, field(order, key));
            }
            row.addProperty("is_more", field(order, "is_more").equals("1") ? "1" : "0");
            row.addProperty("plate_num", plateNum(state, order));
            row.addProperty("prepaid_money", settlement.prepaid.toPlainString());
            row.addProperty("cash_on_delivery_money", settlement.onDelivery.toPlainString());
            row.addProperty("pay_back_money", settlement.payBack.toPlainString());
            list.add(row);
        }
        data.add("list", list);
        return Answer.ok("", data);
    }

    private static String field(Order order, String key) {
        JsonElement value = order.fields.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String plateNum(State state, Order order) {
        Truck truck = state.truck(order.truckId);
        return truck == null ? "" : truck.plateNum;
    }

    /** The caller's settled orders that no withdrawal has taken yet. */
    private static List<Wallet.Settlement> withdrawable(Wallet wallet) {
        List<Wallet.Settlement> open = new ArrayList<>();
        for (Wallet.Settlement settlement : wallet.settlements) {
            if (settlement.withdrawal == null) {
                open.add(settlement);
            }
        }
        return open;
    }

    /** A driver may withdraw when some settled order is still to be withdrawn. */
    private static Answer isWithdraw(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        if (withdrawable(state.wallet(user)).isEmpty()) {
            return Answer.error(601, "暂无可提现运单");
        }
        return Answer.ok("", new JsonArray());
    }

    /** MyCarModel rows: the trucks that carried the caller's orders still to be withdrawn. */
    private static Answer chooseVehicle(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Set<Truck> trucks = new LinkedHashSet<>();
        for (Wallet.Settlement settlement : withdrawable(state.wallet(user))) {
            Truck truck = state.truck(settlement.order.truckId);
            if (truck != null) {
                trucks.add(truck);
            }
        }
        JsonArray rows = new JsonArray();
        for (Truck truck : page(new ArrayList<>(trucks), call)) {
            rows.add(truck.json());
        }
        return Answer.ok("", rows);
    }

    /** TixianOrderModel rows: the caller's orders of one truck still to be withdrawn, with their freight. */
    private static Answer chooseOrder(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        List<Wallet.Settlement> ofTruck = new ArrayList<>();
        for (Wallet.Settlement settlement : withdrawable(state.wallet(user))) {
            if (settlement.order.truckId.equals(call.param("truck_id"))) {
                ofTruck.add(settlement);
            }
        }
        JsonArray rows = new JsonArray();
        for (Wallet.Settlement settlement : page(ofTruck, call)) {
            JsonObject row = settlement.order.json();
            row.addProperty("money", settlement.money());
            rows.add(row);
        }
        return Answer.ok("", rows);
    }

    /** 701 with is_lock 1 while too many wrong trade passwords lock withdrawing. */
    private static Answer pwErrorTimesQuery(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        if (state.wallet(user).locked()) {
            return locked();
        }
        return Answer.ok("", new JsonArray());
    }

    private static Answer locked() {
        JsonObject data = new JsonObject();
        data.addProperty("is_lock", "1");
        return Answer.envelope(200, 701, "交易密码错误次数过多，已锁定，请重置交易密码", data);
    }

    /** The Alipay and WeChat accounts bound for withdrawing. */
    private static Answer returnNickName(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Wallet wallet = state.wallet(user);
        JsonObject data = new JsonObject();
        data.addProperty("ali_no", wallet.alipayUserId);
        data.addProperty("alipay_nickname", wallet.alipayNickname);
        data.addProperty("openid", wallet.wechatOpenId);
        data.addProperty("wechat_nickname", wallet.wechatNickname);
        return Answer.ok("", data);
    }

    /** bind_type 1 WeChat, 2 Alipay: status 1 bound, 0 not; auth_str is the Alipay authorisation request. */
    private static Answer checkBindStatus(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Wallet wallet = state.wallet(user);
        // The older withdrawal screens (WithDrawActivity) send the same choice as "type".
        String type = call.params.has("bind_type") ? call.param("bind_type") : call.param("type");
        if (!type.equals("1") && !type.equals("2")) {
            return Answer.error(601, "参数错误");
        }
        boolean bound = type.equals("1") ? !wallet.wechatOpenId.isEmpty() : !wallet.alipayUserId.isEmpty();
        JsonObject data = new JsonObject();
        data.addProperty("status", bound ? "1" : "0");
        data.addProperty("auth_str", type.equals("2")
                ? "apiname=com.alipay.account.auth&auth_type=AUTHACCOUNT&biz_type=openservice&target_id=" + user.userId
                : "");
        return Answer.ok("", data);
    }

    /** Starts an Alipay face verification for the caller: its certify id, and the return url as sent. */
    private static Answer alipayInit(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        if (!call.param("biz_code").equals("FACE") || call.param("return_url").isEmpty()) {
            return Answer.error(601, "参数错误");
        }
        byte[] bytes = new byte[12];
        RANDOM.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02x", b & 0xff));
        }
        Wallet wallet = state.wallet(user);
        wallet.certifyId = id.toString();
        JsonObject data = new JsonObject();
        data.addProperty("certify_id", wallet.certifyId);
        data.addProperty("return_url", call.param("return_url"));
        return Answer.ok("", data);
    }

    /**
     * driverWithdraw / carrierWithdraw: checks the trade password (wrong tries count towards the lock), the way
     * the money goes, and that every order is the caller's, of this truck and not withdrawn yet; then takes the
     * orders' freight off the balance into a withdrawal in progress.
     */
    private static Answer withdraw(Call call, State state, int userType) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        if (user.type != userType) {
            return Answer.error(601, "账号类型不符");
        }
        Wallet wallet = state.wallet(user);
        if (wallet.payPasswordHash.isEmpty()) {
            return Answer.error(601, "请先设置交易密码");
        }
        if (wallet.locked()) {
            return locked();
        }
        if (!wallet.payPasswordHash.equalsIgnoreCase(call.param("pay_password"))) {
            wallet.wrongTries++;
            if (wallet.locked()) {
                return locked();
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_lock", "0");
            return Answer.envelope(200, 701,
                    "交易密码错误，还可输入" + (Wallet.MAX_WRONG_TRIES - wallet.wrongTries) + "次", data);
        }
        wallet.wrongTries = 0;

        Wallet.BankCard card = null;
        String account;
        String method = call.param("type");
        if (method.equals("1")) {
            card = card(wallet, call.param("bank_id"));
            if (card == null) {
                return Answer.error(601, "请选择银行卡");
            }
            if (!signed(state, user, card)) {
                return Answer.error(601, "银行卡代收款协议未签署");
            }
            account = card.bankName + "(" + card.cardNum.substring(card.cardNum.length() - 4) + ")";
        } else if (method.equals("2")) {
            if (wallet.wechatOpenId.isEmpty()) {
                return Answer.error(601, "请先绑定微信");
            }
            account = wallet.wechatNickname;
        } else if (method.equals("3")) {
            if (wallet.alipayUserId.isEmpty()) {
                return Answer.error(601, "请先绑定支付宝");
            }
            account = wallet.alipayNickname;
        } else {
            return Answer.error(601, "请选择提现方式");
        }

        List<Wallet.Settlement> chosen = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (String code : new LinkedHashSet<>(List.of(call.param("order_code").split(",")))) {
            Wallet.Settlement found = null;
            for (Wallet.Settlement settlement : withdrawable(wallet)) {
                if (settlement.order.code.equals(code) && settlement.order.truckId.equals(call.param("truck_id"))) {
                    found = settlement;
                }
            }
            if (found == null) {
                return Answer.error(601, code.isEmpty() ? "请选择需提现的运单" : "运单" + code + "不可提现");
            }
            chosen.add(found);
            sum = sum.add(found.money());
        }
        BigDecimal money;
        try {
            money = new BigDecimal(call.param("money").replace("元", "").trim());
        } catch (NumberFormatException e) {
            return Answer.error(601, "提现金额不正确");
        }
        if (money.subtract(sum).abs().compareTo(new BigDecimal("0.01")) > 0) {
            return Answer.error(601, "提现金额与运单金额不符");
        }
        if (sum.compareTo(wallet.balance) > 0) {
            return Answer.error(601, "余额不足");
        }
        state.withdraw(wallet, Integer.parseInt(method), card, account, chosen);
        return Answer.ok("提现申请已提交", new JsonArray());
    }

    private static Wallet.BankCard card(Wallet wallet, String bankId) {
        for (Wallet.BankCard card : wallet.cards) {
            if (card.id.equals(bankId)) {
                return card;
            }
        }
        return null;
    }

    /** TixianModel rows of one state (withdraw_type 1 in progress, 2 paid, 3 failed), newest first. */
    private static Answer withdrawList(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        List<Wallet.Withdrawal> ofType = new ArrayList<>();
        for (Wallet.Withdrawal withdrawal : state.wallet(user).withdrawals) {
            if (String.valueOf(withdrawal.status).equals(call.param("withdraw_type"))) {
                ofType.add(0, withdrawal);
            }
        }
        JsonArray rows = new JsonArray();
        for (Wallet.Withdrawal withdrawal : page(ofType, call)) {
            JsonObject row = new JsonObject();
            row.addProperty("method", String.valueOf(withdrawal.method));
            row.addProperty("bank_card", withdrawal.card == null ? "" : withdrawal.card.cardNum);
            row.addProperty("money", withdrawal.money.toPlainString());
            row.addProperty("create_time", String.valueOf(withdrawal.time));
            rows.add(row);
        }
        return Answer.ok("", rows);
    }

    /** OutWalletModel: the caller's cards, and whether a card must carry an identity number. */
    private static Answer bankCardList(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        JsonArray list = new JsonArray();
        for (Wallet.BankCard card : state.wallet(user).cards) {
            JsonObject row = new JsonObject();
            row.addProperty("bank_id", card.id);
            row.addProperty("bank_name", card.bankName);
            row.addProperty("bank_branch", card.branch);
            row.addProperty("account", card.account);
            row.addProperty("card_num", card.cardNum);
            row.addProperty("bank_card", card.cardNum);
            row.addProperty("identity", card.identity);
            row.addProperty("is_sign", signed(state, user, card) ? "1" : "0");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("is_identity", needsIdentity(user) ? "1" : "0");
        data.addProperty("name", ProfileApi.field(user.personal, "name"));
        data.addProperty("identity", ProfileApi.field(user.personal, "identity_num"));
        data.addProperty("company_name", ProfileApi.field(user.carrier, "company_name"));
        return Answer.ok("", data);
    }

    /** A card carries its holder's identity number, but for an enterprise carrier's (type 2) company account. */
    private static boolean needsIdentity(User user) {
        return user.type == User.DRIVER || !user.carrierType.equals("2");
    }

    private static Answer delBankCard(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Wallet wallet = state.wallet(user);
        Wallet.BankCard card = card(wallet, call.param("bank_id"));
        if (card == null) {
            return Answer.error(601, "银行卡不存在");
        }
        for (Wallet.Withdrawal withdrawal : wallet.withdrawals) {
            if (withdrawal.card == card && withdrawal.status == Wallet.Withdrawal.PENDING) {
                return Answer.error(601, "该银行卡有提现中的申请，暂不能删除");
            }
        }
        wallet.cards.remove(card);
        return Answer.ok("删除成功", new JsonArray());
    }

    /** The refusal of a card's details, or null when they are complete and well formed. */
    private static String badCard(User user, Call call) {
        if (call.param("bank_name").isEmpty() || call.param("account").isEmpty() || call.param("card_num").isEmpty()) {
            return "请完善信息";
        }
        if (!call.param("card_num").matches("\\d{12,19}")) {
            return "银行卡号格式不正确";
        }
        if (call.param("identity").isEmpty()) {
            return needsIdentity(user) ? "请完善身份证信息" : null;
        }
        if (!call.param("identity").matches("\\d{17}[\\dXx]")) {
            return "身份证号格式不正确";
        }
        return null;
    }

    /** A new card; a card of another person waits for its collection agreement (is_need_sign_contract 1). */
    private static Answer addBankCard(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        if (user.personalStatus != 3) {
            return Answer.error(601, "实名认证通过后才可添加银行卡");
        }
        String bad = badCard(user, call);
        if (bad != null) {
            return Answer.error(601, bad);
        }
        Wallet wallet = state.wallet(user);
        for (Wallet.BankCard card : wallet.cards) {
            if (card.cardNum.equals(call.param("card_num"))) {
                return Answer.error(601, "该银行卡已添加");
            }
        }
        Wallet.BankCard card = state.newBankCard(wallet);
        fill(card, call);
        card.city = call.param("city");
        card.own = ownCard(user, card);
        JsonObject data = new JsonObject();
        data.addProperty("is_need_sign_contract", card.own ? "0" : "1");
        data.addProperty("bank_id", card.id);
        return Answer.ok("添加成功", data);
    }

    private static void fill(Wallet.BankCard card, Call call) {
        card.bankName = call.param("bank_name");
        card.branch = call.param("bank_branch");
        card.account = call.param("account");
        card.cardNum = call.param("card_num");
        card.identity = call.param("identity").toUpperCase();
    }

    /** A card in the user's own name, or one whose collection agreement (getEqbUrl 3 driver, 4 carrier) was signed. */
    private static boolean signed(State state, User user, Wallet.BankCard card) {
        return card.own || state.hasSigned(user, user.type == User.DRIVER ? "3" : "4", card.id);
    }

    /** Whether the card is in the user's own name: the verified name and identity number, or the company's name. */
    private static boolean ownCard(User user, Wallet.BankCard card) {
        if (!needsIdentity(user)) {
            return card.account.equals(ProfileApi.field(user.carrier, "company_name"));
        }
        return card.account.equals(ProfileApi.field(user.personal, "name"))
                && card.identity.equalsIgnoreCase(ProfileApi.field(user.personal, "identity_num"));
    }

    /** Completes or corrects a card; whether it is in the user's own name is judged again when its holder changes. */
    private static Answer perfectBankCard(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Wallet.BankCard card = card(state.wallet(user), call.param("bank_id"));
        if (card == null) {
            return Answer.error(601, "银行卡不存在");
        }
        String bad = badCard(user, call);
        if (bad != null) {
            return Answer.error(601, bad);
        }
        String holder = card.account + card.identity;
        fill(card, call);
        if (!holder.equals(card.account + card.identity)) {
            card.own = ownCard(user, card);
        }
        return Answer.ok("保存成功", new JsonArray());
    }

    /** Sets or resets the trade password with an SMS code sent to the caller's own phone; ends a lock. */
    private static Answer setPaymentPassword(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        if (call.params.has("deal_password")) {
            return OutcashApi.firstPaymentPassword(call, state, user);
        }
        String mobile = call.param("mobile");
        String password = call.param("pay_password");
        if (!mobile.equals(user.mobile)) {
            return Answer.error(601, "请输入当前注册的手机号");
        }
        if (password.isEmpty() || !password.equals(call.param("pay_passwordAgain"))) {
            return Answer.error(601, "两次输入密码不一致");
        }
        if (!state.useCode(mobile, call.param("identify"))) {
            return Answer.error(601, "验证码错误");
        }
        Wallet wallet = state.wallet(user);
        wallet.payPasswordHash = password.toLowerCase();
        wallet.wrongTries = 0;
        return Answer.ok("交易密码设置成功", new JsonArray());
    }

    /** One page of rows (page from 1, pageSize 15 unless sent). */
    private static <T> List<T> page(List<T> all, Call call) {
        int page = parse(call.param("page"), 1);
        int size = parse(call.param("pageSize"), 15);
        if (page < 1 || size < 1) {
            return Collections.emptyList();
        }
        long from = (long) (page - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
