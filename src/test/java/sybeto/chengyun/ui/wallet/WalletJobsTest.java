package sybeto.chengyun.ui.wallet;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.Order;
import apiserver.Truck;
import apiserver.User;
import apiserver.Wallet;
import cn.lansabex.core.utils.Md5Utils;
import cn.jpush.android.api.JPushInterface;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.login.LoginSiJiActivity;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.view.PasswordView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.nextStarted;

/**
 * The wallet jobs (J39a-J39f) against the stand-in API server: the balance, the transactions, withdrawing settled
 * orders with the trade password, the withdrawal records, the bank cards and setting the trade password.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private static ApiServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        JPushInterface.setRegistrationID("test-rid");
    }

    @After
    public void tearDown() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void theWalletShowsTheSettledBalance() {
        User driver = login("13900170001", true);
        settledOrder(driver, "W17001", "鄂A17001", "300");
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0);
        items.getChildAt(3).performClick();
        shadowOf(getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.main_content);
        Fragment me = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
        me.getView().findViewById(R.id.me_account_ll).performClick();
        WalletNoEntActivity wallet = follow(main, WalletNoEntActivity.class);
        idleUntil(() -> text(wallet, R.id.wallet_money_all).equals("300.00"));
        assertEquals("我的钱包", text(wallet, R.id.center_txt));
    }

    @Test
    public void transactionsListTheSettlementAndOpenItsDetail() {
        User driver = login("13900170002", true);
        settledOrder(driver, "W17002", "鄂A17002", "300");
        WalletNoEntActivity wallet = openWallet();
        tap(wallet, R.id.wallet_mingxi_ll);
        PluginWalletWithDrawListDetailActivity list = follow(wallet, PluginWalletWithDrawListDetailActivity.class);
        View row = row(list.findViewById(R.id.recycler), 0);
        assertEquals("运费结算", text(row, R.id.statement_title));
        assertEquals("+300.00", text(row, R.id.statement_money));
        assertEquals("余额 300.00", text(row, R.id.statement_status));
        row.performClick();
        BalanceDetailsActivity detail = follow(list, BalanceDetailsActivity.class);
        idleUntil(() -> text(detail, R.id.tvType).equals("运费结算明细"));
        assertEquals("￥300.00", text(detail, R.id.tvMoney));
        RecyclerView details = detail.findViewById(R.id.recyclerDetails);
        assertEquals("W17002", text(row(details, 0), R.id.detail_value));
        assertEquals("楚天物流", text(row(details, 1), R.id.detail_value));
        assertEquals("鄂A17002", text(row(details, 4), R.id.detail_value));
        View order = row(detail.findViewById(R.id.recyclerDetails2), 0);
        assertEquals("武汉市", text(order, R.id.start_city));
        assertEquals("长沙市", text(order, R.id.end_city));
    }

    @Test
    public void anotherUsersTransactionIsRefusedAndTheDetailCloses() {
        User owner = login("13900170012", true);
        settledOrder(owner, "W17012", "鄂A17012", "80");
        String trId = server.state().wallet(owner).transactions.get(0).id;
        login("13900170013", true);
        Intent intent = new Intent(app, BalanceDetailsActivity.class).putExtra("tr_id", trId).putExtra("money", "80.00");
        BalanceDetailsActivity detail = Robolectric.buildActivity(BalanceDetailsActivity.class, intent).setup().get();
        idleUntil(detail::isFinishing);
        assertEquals("交易记录不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDriverWithdrawsSettledOrdersToABankCard() {
        User driver = login("13900170003", true);
        settledOrder(driver, "W17003", "鄂A17003", "300");
        server.state().wallet(driver).payPasswordHash = Md5Utils.md5("123456");
        addCard("张三", "6225880112341234");
        WalletNoEntActivity wallet = openWallet();
        tap(wallet, R.id.wallet_withdraw_ll);
        SelectCarActivity cars = follow(wallet, SelectCarActivity.class);
        View car = row(cars.findViewById(R.id.recycler), 0);
        assertEquals("鄂A17003", text(car, R.id.chepaihao));
        car.performClick();
        tap(cars, R.id.ok);
        TixianOrderActivity orders = follow(cars, TixianOrderActivity.class);
        idleUntil(() -> orders.orderList.size() == 1);
        tap(orders, R.id.invoice_order_cb);
        assertEquals("下一步(1)", text(orders, R.id.invoice_order_nex));
        tap(orders, R.id.invoice_order_nex);
        EnterpriseWithDrawActivity withdraw = follow(orders, EnterpriseWithDrawActivity.class);
        assertEquals("300.00", text(withdraw, R.id.input_money));
        pickCard(withdraw);
        assertEquals("招商银行(1234)", text(withdraw, R.id.bank_account_info));

        tap(withdraw, R.id.confirm);
        enterPassword("123456");
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bumen_name) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您已成功提交申请!", ((TextView) done.findViewById(R.id.bumen_name)).getText().toString());
        done.findViewById(R.id.bumen_ok).performClick();
        assertEquals(TixianRecordActivity.class.getName(), nextStarted(withdraw).getComponent().getClassName());
        assertTrue(withdraw.isFinishing());

        Wallet account = server.state().wallet(driver);
        assertEquals("0.00", account.balance.toPlainString());
        assertEquals(1, account.withdrawals.size());
        assertEquals(Wallet.Withdrawal.PENDING, account.withdrawals.get(0).status);
        assertEquals("W17003", account.withdrawals.get(0).settlements.get(0).order.code);
    }

    /** A delivered order run by the user with a truck of this plate, whose freight the platform settled. */
    private Order settledOrder(User user, String code, String plate, String money) {
        JsonObject fields = new JsonObject();
        fields.addProperty("send_add", "武汉市");
        fields.addProperty("end_add", "长沙市");
        fields.addProperty("enterprise_name", "楚天物流");
        Order order = server.state().addOrder(code, Order.DISPATCHED, 60, fields);
        Truck truck = server.state().addTruck(user, plate);
        if (user.type == User.DRIVER) {
            order.driver = user;
        } else {
            order.carrier = user;
        }
        order.truckId = truck.id;
        server.state().settleOrder(code, user, money, "0", "0");
        return order;
    }

    /** Logs in with an SMS code as a new driver or carrier, as the login screen does. */
    private User login(String mobile, boolean driver) {
        Intent intent = new Intent(app, LoginSiJiActivity.class).putExtra("identity", driver ? "siji" : "chengyun");
        LoginSiJiActivity login = Robolectric.buildActivity(LoginSiJiActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        type(login, R.id.phone_num, mobile);
        tap(login, R.id.getcode);
        idleUntil(() -> server.state().codeFor(mobile) != null);
        type(login, R.id.verification_code, server.state().codeFor(mobile));
        tap(login, R.id.normal_login);
        Intent next;
        do {
            next = nextStarted(login);
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(MainSijiActivity.class.getName()));
        ShadowToast.reset();
        return server.state().user(mobile);
    }

    /** The wallet screen as the Me tab opens it, once its balance has come. */
    private WalletNoEntActivity openWallet() {
        WalletNoEntActivity wallet = Robolectric.buildActivity(WalletNoEntActivity.class).setup().get();
        idleUntil(() -> !text(wallet, R.id.wallet_money_all).isEmpty());
        return wallet;
    }

    /** Adds a 招商银行 card on the add-card screen as MyBankActivity opens it, picking the bank from the list. */
    private void addCard(String account, String cardNum) {
        Intent intent = new Intent(app, BankInfoActivity.class).putExtra("is_identity", "1");
        BankInfoActivity info = Robolectric.buildActivity(BankInfoActivity.class, intent).setup().get();
        tap(info, R.id.bank_choose_bank);
        Intent choose = nextStarted(info);
        ChooseBankActivity banks = Robolectric.buildActivity(ChooseBankActivity.class, choose).setup().get();
        row(banks.findViewById(R.id.recycler), 0).performClick();
        shadowOf(info).receiveResult(choose, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        type(info, R.id.bank_account_name, account);
        type(info, R.id.bank_account_num, cardNum);
        ((TextView) info.findViewById(R.id.bank_account_id)).setText("420102199001011234");
        tap(info, R.id.bank_confirm);
        idleUntil(info::isFinishing);
    }

    /** Taps the bank-card way on the withdraw screen and picks the first card in MyBankActivity. */
    private void pickCard(EnterpriseWithDrawActivity withdraw) {
        tap(withdraw, R.id.card_Layout);
        Intent pick = nextStarted(withdraw);
        MyBankActivity bank = Robolectric.buildActivity(MyBankActivity.class, pick).setup().get();
        row(bank.findViewById(R.id.recycler_my_bank), 0).performClick();
        assertTrue(bank.isFinishing());
        shadowOf(withdraw).receiveResult(pick, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
    }

    /** Taps the pay-password boxes of the open dialog and types the digits. */
    private static void enterPassword(String digits) {
        PasswordView view = ShadowDialog.getLatestDialog().findViewById(R.id.passwordView);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        for (char digit : digits.toCharArray()) {
            int code = KeyEvent.KEYCODE_0 + digit - '0';
            view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
    }

    /** The row view of the item at position (the list has no header), once its data has come and is laid out. */
    private static View row(RecyclerView recycler, int position) {
        idleUntil(() -> ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size() > position);
        idleUntil(() -> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            recycler.layout(0, 0, 1080, Math.max(recycler.getMeasuredHeight(), 4000));
            return recycler.findViewHolderForAdapterPosition(position) != null;
        });
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
