// Stand-in for the app's backend API, which can't be had here: one user's wallet as the server keeps it.
package apiserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Wallet {
    /** Wrong trade passwords in a row that lock withdrawing until the password is reset. */
    public static final int MAX_WRONG_TRIES = 5;

    public BigDecimal balance = BigDecimal.ZERO.setScale(2);
    /** The MD5 hex the app sends; "" until a trade password is set. */
    public String payPasswordHash = "";
    public int wrongTries;
    /** Alipay and WeChat accounts bound for withdrawing; "" when none. */
    public String alipayUserId = "";
    public String alipayNickname = "";
    public String wechatOpenId = "";
    public String wechatNickname = "";
    /** The last Alipay face-verification the server started for this user. */
    public String certifyId = "";
    public final List<Settlement> settlements = new ArrayList<>();
    public final List<Transaction> transactions = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<BankCard> cards = new ArrayList<>();

    public boolean locked() {
        return wrongTries >= MAX_WRONG_TRIES;
    }

    /** The freight of one order paid into this wallet by the platform's other side. */
    public static class Settlement {
        public final Order order;
        public final BigDecimal prepaid;
        public final BigDecimal onDelivery;
        public final BigDecimal payBack;
        public final long time;
        /** The withdrawal that took it out, null while it can still be withdrawn. */
        public Withdrawal withdrawal;

        Settlement(Order order, BigDecimal prepaid, BigDecimal onDelivery, BigDecimal payBack, long time) {
            this.order = order;
            this.prepaid = prepaid;
            this.onDelivery = onDelivery;
            this.payBack = payBack;
            this.time = time;
        }

        public BigDecimal money() {
            return prepaid.add(onDelivery).add(payBack);
        }
    }

    /** One row of the balance's history. operate: 1 freight settlement, 2 withdrawal, 3 withdrawal refund. */
    public static class Transaction {
        public final String id;
        public final int operate;
        /** Signed: positive into the wallet, negative out of it. */
        public final BigDecimal money;
        public final BigDecimal balanceAfter;
        public final long time;
        public final Settlement settlement;
        public final Withdrawal withdrawal;

        Transaction(String id, int operate, BigDecimal money, BigDecimal balanceAfter, long time,
                    Settlement settlement, Withdrawal withdrawal) {
            this.id = id;
            this.operate = operate;
            this.money = money;
            this.balanceAfter = balanceAfter;
            this.time = time;
            this.settlement = settlement;
            this.withdrawal = withdrawal;
        }
    }

    /** A withdrawal: status 1 in progress, 2 paid out, 3 failed (refunded). */
    public static class Withdrawal {
        public static final int PENDING = 1;
        public static final int PAID = 2;
        public static final int FAILED = 3;

        public final String id;
        /** 1 bank card, 2 WeChat, 3 Alipay, as the app sends it. */
        public final int method;
        public final BigDecimal money;
        /** The card, or null for WeChat and Alipay. */
        public final BankCard card;
        /** Where the money goes, as the records show it ("招商银行(1234)", the WeChat nickname ...). */
        public final String account;
        public final List<Settlement> settlements;
        public final long time;
        public int status = PENDING;
        public String refuseReason = "";

        Withdrawal(String id, int method, BigDecimal money, BankCard card, String account,
                   List<Settlement> settlements, long time) {
            this.id = id;
            this.method = method;
            this.money = money;
            this.card = card;
            this.account = account;
            this.settlements = settlements;
            this.time = time;
        }
    }

    public static class BankCard {
        public final String id;
        public String bankName;
        public String city;
        public String branch;
        public String account;
        public String cardNum;
        public String identity;
        /** True for a card in the user's own name; another person's card needs its collection agreement signed. */
        public boolean own;

        BankCard(String id) {
            this.id = id;
        }
    }
}
