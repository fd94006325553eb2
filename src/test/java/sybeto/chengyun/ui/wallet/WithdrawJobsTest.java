/*
 * Checks the withdrawal flow under Robolectric against ApiServer. The tests seed a verified user,
 * a settled order and a bank card through WalletTestSupport. From there a test either walks from
 * the wallet through SelectCarActivity and TixianOrderActivity, or opens
 * EnterpriseWithDrawActivity directly with openWithdraw. It then picks a card, confirms, and types
 * the trade password into the dialog's PasswordView. Results are checked on screen (dialogs,
 * toasts, texts) and in the server's Wallet state: balance, withdrawal status, lock, and which
 * settlements a withdrawal took.
 */
package sybeto.chengyun.ui.wallet;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.Order;
import apiserver.User;
import apiserver.Wallet;
import cn.lansabex.core.utils.Md5Utils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.nextStarted;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.addCard;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.dialogWith;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.enterPassword;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.login;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.openWallet;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.openWithdraw;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.pickCard;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.row;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.server;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.settledOrder;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.submitted;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.tap;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.text;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.verified;

/**
 * Withdrawing against the stand-in API server: truck, waybills, the way the money goes, the trade password;
 * the driver's check, the wrong-password count and lock, Alipay and WeChat not authorised.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobsTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    /**
     * Finishes any requests a test left pending, after it ends.
     */
    @After
    public void tearDown() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void aDriverWithdrawsSettledOrdersToABankCard() {
        // verified gives the driver a real name, which the card form needs, and the trade password
        // 123456.
        User driver = verified("13900170003", User.DRIVER);
        settledOrder(driver, "W17003", "鄂A17003", "300");
        addCard("6225880112341234");
        WalletNoEntActivity wallet = openWallet();
        tap(wallet, R.id.wallet_withdraw_ll);
        SelectCarActivity cars = follow(wallet, SelectCarActivity.class);
        // The truck list shows the plate of the truck settledOrder created; clicking the row
        // selects it before ok is tapped.
        View car = row(cars.findViewById(R.id.recycler), 0);
        assertEquals("鄂A17003", text(car, R.id.chepaihao));
        car.performClick();
        tap(cars, R.id.ok);
        TixianOrderActivity orders = follow(cars, TixianOrderActivity.class);
        // orderList fills from a request, and one item means the single settled order has arrived.
        idleUntil(() -> orders.orderList.size() == 1);
        // Ticking the check box selects the order, so the next button shows a count of 1.
        tap(orders, R.id.invoice_order_cb);
        assertEquals("下一步(1)", text(orders, R.id.invoice_order_nex));
        tap(orders, R.id.invoice_order_nex);
        EnterpriseWithDrawActivity withdraw = follow(orders, EnterpriseWithDrawActivity.class);
        // The amount comes filled in with the single order's freight, 300.00.
        assertEquals("300.00", text(withdraw, R.id.input_money));
        pickCard(withdraw);
        // The chosen card shows as the bank name with the last four digits of the card number,
        // 1234.
        assertEquals("招商银行(1234)", text(withdraw, R.id.bank_account_info));

        tap(withdraw, R.id.confirm);
        enterPassword("123456");
        // Clicking ok on the submitted dialog starts the records screen; once the looper runs, the
        // withdraw, order and truck screens have all finished.
        submitted().findViewById(R.id.bumen_ok).performClick();
        assertEquals(TixianRecordActivity.class.getName(), nextStarted(withdraw).getComponent().getClassName());
        shadowOf(getMainLooper()).idle();
        assertTrue(withdraw.isFinishing() && orders.isFinishing() && cars.isFinishing());

        // On the server the balance is 300 - 300 = 0.00, and the one pending withdrawal and the
        // W17003 settlement point at each other.
        Wallet account = server().state().wallet(driver);
        assertEquals("0.00", account.balance.toPlainString());
        assertEquals(Wallet.Withdrawal.PENDING, account.withdrawals.get(0).status);
        assertEquals("W17003", account.withdrawals.get(0).settlements.get(0).order.code);
        assertEquals(account.withdrawals.get(0), account.settlements.get(0).withdrawal);
    }

    @Test
    public void aCarrierGoesStraightToTheTrucksAndWithdrawsAsACarrier() {
        User carrier = verified("13900170004", User.CARRIER);
        Order order = settledOrder(carrier, "W17004", "鄂A17004", "120");
        addCard("6225880112344321");
        WalletNoEntActivity wallet = openWallet();
        tap(wallet, R.id.wallet_withdraw_ll);
        // For a carrier the wallet tap starts SelectCarActivity; the test then opens the withdraw
        // screen itself with the order.
        assertEquals(SelectCarActivity.class.getName(), nextStarted(wallet).getComponent().getClassName());
        EnterpriseWithDrawActivity withdraw = openWithdraw(order, 120f);
        pickCard(withdraw);
        tap(withdraw, R.id.confirm);
        enterPassword("123456");
        submitted();
        assertEquals("0.00", server().state().wallet(carrier).balance.toPlainString());
        // The withdrawal stores the account as it was shown: the bank and the card's last four
        // digits.
        assertEquals("招商银行(4321)", server().state().wallet(carrier).withdrawals.get(0).account);
    }

    @Test
    public void anAmountWithCentsIsOfferedToTheCent() {
        User driver = verified("13900170019", User.DRIVER);
        Order order = settledOrder(driver, "W17019", "鄂A17019", "0.29");
        // 0.29f is stored as slightly below 0.29, so a format that truncates would give 0.28; the
        // amount text must still read 0.29.
        assertEquals("0.29", text(openWithdraw(order, 0.29f), R.id.input_money));
    }

    @Test
    public void aDriverWithNothingSettledStaysOnTheWallet() {
        User driver = login("13900170014", User.DRIVER);
        // Only a pay password is set and nothing is settled, so the withdraw tap ends in a toast
        // instead of a new screen.
        server().state().wallet(driver).payPasswordHash = Md5Utils.md5("123456");
        WalletNoEntActivity wallet = openWallet();
        tap(wallet, R.id.wallet_withdraw_ll);
        idleUntil(() -> "暂无可提现运单".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing requests first ensures that no late answer could still start an activity
        // before the check.
        AppTestSupport.finishRequests();
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void wrongTradePasswordsCountDownAndThenLock() {
        User driver = verified("13900170015", User.DRIVER);
        Order order = settledOrder(driver, "W17015", "鄂A17015", "90");
        addCard("6225880112341515");
        EnterpriseWithDrawActivity withdraw = openWithdraw(order, 90f);
        pickCard(withdraw);
        tap(withdraw, R.id.confirm);
        // After the first wrong entry the toast reports 4 tries left, so 5 wrong entries are
        // allowed in all.
        enterPassword("000000");
        idleUntil(() -> "交易密码错误，还可输入4次".equals(ShadowToast.getTextOfLatestToast()));
        // Four more wrong entries use up the count; each round idles the looper and finishes the
        // check request before the next entry.
        for (int i = 0; i < 4; i++) {
            enterPassword("000000");
            shadowOf(getMainLooper()).idle();
            AppTestSupport.finishRequests();
        }
        // The lock shows in the dialog itself: the tip text is set, the box is disabled, the
        // server wallet is locked and the balance is still 90.00.
        Dialog dialog = dialogWith(R.id.passwordView);
        assertEquals("交易密码错误次数过多，已锁定，请重置交易密码",
                ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        assertFalse(dialog.findViewById(R.id.passwordView).isEnabled());
        assertTrue(server().state().wallet(driver).locked());
        assertEquals("90.00", server().state().wallet(driver).balance.toPlainString());

        // A fresh withdraw screen opens its password dialog already locked, with no password
        // typed.
        EnterpriseWithDrawActivity again = openWithdraw(order, 90f);
        pickCard(again);
        tap(again, R.id.confirm);
        Dialog locked = dialogWith(R.id.passwordView);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.tv_tip).getVisibility());
        assertFalse(locked.findViewById(R.id.passwordView).isEnabled());
    }

    @Test
    public void alipayAndWeChatAreNotAuthorisedSoNoWayIsChosen() {
        User driver = verified("13900170016", User.DRIVER);
        Order order = settledOrder(driver, "W17016", "鄂A17016", "60");
        EnterpriseWithDrawActivity withdraw = openWithdraw(order, 60f);
        // With neither Alipay nor WeChat authorised, both rows show the binding prompt instead of
        // a nickname.
        assertEquals("点击绑定", text(withdraw, R.id.zfb_nickname));
        assertEquals("点击绑定", text(withdraw, R.id.wx_nickname));

        tap(withdraw, R.id.wx_layout);
        idleUntil(() -> dialogWith(R.id.rule_info) != null);
        Dialog weChat = dialogWith(R.id.rule_info);
        assertEquals("微信尚未绑定，快去绑定吧", ((TextView) weChat.findViewById(R.id.rule_info)).getText().toString());
        // Dismissing the WeChat dialog leaves the WeChat way unchecked.
        weChat.findViewById(R.id.i_know).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.INVISIBLE, withdraw.findViewById(R.id.wx_checked).getVisibility());

        tap(withdraw, R.id.zfb_Layout);
        idleUntil(() -> dialogWith(R.id.rule_info) != null);
        Dialog alipay = dialogWith(R.id.rule_info);
        assertEquals("支付宝尚未绑定，快去绑定吧", ((TextView) alipay.findViewById(R.id.rule_info)).getText().toString());
        // Dismissing the Alipay dialog goes on to an authorisation attempt: the server issues a
        // certify id, a toast follows, and Alipay stays unchecked.
        alipay.findViewById(R.id.i_know).performClick();
        // String.valueOf turns a missing toast into "null", so contains can be called before any
        // toast has appeared.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("6001"));
        assertEquals(View.INVISIBLE, withdraw.findViewById(R.id.zfb_checked).getVisibility());
        assertFalse(server().state().wallet(driver).certifyId.isEmpty());

        // The reset stops an earlier toast from satisfying the check that follows.
        ShadowToast.reset();
        // With no way chosen, confirm is refused with a toast.
        tap(withdraw, R.id.confirm);
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
    }
}
