/*
 * Checks the wallet screens that show money, running under Robolectric against ApiServer. Each
 * test first seeds server state through WalletTestSupport (login or verified, settledOrder,
 * addCard, withdrawOrder) and then opens a screen. It follows each started intent with follow and
 * waits with idleUntil until the asynchronous answers have filled the views. The server is started
 * before the class, and finishRequests runs after each test. The tests check the balance, the
 * transaction rows and their details, the refusal of another user's transaction, and the three
 * withdrawal-record tabs.
 */
package sybeto.chengyun.ui.wallet;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.Order;
import apiserver.User;
import apiserver.Wallet;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.addCard;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.items;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.login;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.openWallet;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.row;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.server;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.settledOrder;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.tap;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.text;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.verified;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.withdrawOrder;

/**
 * The wallet's reading jobs against the stand-in API server: the balance, the transactions and one
 * transaction's detail, the withdrawal records in their three tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Starts the server once for the whole class; the helpers reach it again through server().
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    /**
     * Runs after every test, failing ones included, to finish requests its screens left pending.
     */
    @After
    public void tearDown() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void theMeTabOpensTheWalletWithTheSettledBalance() {
        // This driver has never withdrawn, so the one settled freight of 300 is the whole balance,
        // shown with two decimals as 300.00.
        User driver = login("13900170001", User.DRIVER);
        settledOrder(driver, "W17001", "鄂A17001", "300");
        // setup() takes the activity through create, start and resume, so the tab layout and pager
        // exist before their children are read.
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        // The tab layout's first child holds the tab item views; item 3 is the Me tab, and page 3
        // of the pager is its fragment.
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0);
        items.getChildAt(3).performClick();
        shadowOf(getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.main_content);
        // The fragment comes from the pager's adapter after the looper has run the tab switch, and
        // its view must exist for the account row to be clicked.
        Fragment me = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
        me.getView().findViewById(R.id.me_account_ll).performClick();
        WalletNoEntActivity wallet = follow(main, WalletNoEntActivity.class);
        // The balance arrives asynchronously, so the test waits for the exact text instead of
        // reading it once.
        idleUntil(() -> text(wallet, R.id.wallet_money_all).equals("300.00"));
        assertEquals("我的钱包", text(wallet, R.id.center_txt));
    }

    @Test
    public void transactionsListTheSettlementAndOpenItsDetail() {
        // Each test here uses a mobile and an order code that no other test in the class uses.
        User driver = login("13900170002", User.DRIVER);
        settledOrder(driver, "W17002", "鄂A17002", "300");
        WalletNoEntActivity wallet = openWallet();
        tap(wallet, R.id.wallet_mingxi_ll);
        PluginWalletWithDrawListDetailActivity list = follow(wallet, PluginWalletWithDrawListDetailActivity.class);
        // row waits until the adapter holds item 0 and lays the list out, so that its view holder
        // exists.
        View row = row(list.findViewById(R.id.recycler), 0);
        assertEquals("运费结算", text(row, R.id.statement_title));
        assertEquals("+300.00", text(row, R.id.statement_money));
        // With one settlement the shown balance equals its amount: 0 + 300 = 300.00.
        assertEquals("余额 300.00", text(row, R.id.statement_status));
        row.performClick();
        BalanceDetailsActivity detail = follow(list, BalanceDetailsActivity.class);
        // The detail loads by request, so the test waits for its type title before reading any
        // other field.
        idleUntil(() -> text(detail, R.id.tvType).equals("运费结算明细"));
        assertEquals("￥300.00", text(detail, R.id.tvMoney));
        RecyclerView details = detail.findViewById(R.id.recyclerDetails);
        // Detail rows are read by position: row 0 is the order code, row 1 the enterprise_name
        // seeded by settledOrder, and row 4 the truck plate.
        assertEquals("W17002", text(row(details, 0), R.id.detail_value));
        assertEquals("楚天物流", text(row(details, 1), R.id.detail_value));
        assertEquals("鄂A17002", text(row(details, 4), R.id.detail_value));
        // The second list holds the settled order, whose cities are the send_add and end_add
        // seeded by settledOrder.
        View order = row(detail.findViewById(R.id.recyclerDetails2), 0);
        assertEquals("武汉市", text(order, R.id.start_city));
        assertEquals("长沙市", text(order, R.id.end_city));
    }

    @Test
    public void anotherUsersTransactionIsRefusedAndTheDetailCloses() {
        User owner = login("13900170012", User.DRIVER);
        settledOrder(owner, "W17012", "鄂A17012", "80");
        // Takes the owner's transaction id straight from server state, then logs in a second
        // driver so that the detail is requested by a user who does not own it.
        String trId = server().state().wallet(owner).transactions.get(0).id;
        login("13900170013", User.DRIVER);
        // The intent is built by hand with the tr_id and money extras, because the second user has
        // no row to tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BalanceDetailsActivity.class)
                .putExtra("tr_id", trId).putExtra("money", "80.00");
        BalanceDetailsActivity detail = Robolectric.buildActivity(BalanceDetailsActivity.class, intent).setup().get();
        // The screen finishes itself after the refusal; the toast carries the refusal text.
        idleUntil(detail::isFinishing);
        assertEquals("交易记录不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedWithdrawalComesBackAsARefundWithItsReason() {
        // verified sets the real name and the trade password that addCard and withdrawOrder need.
        User driver = verified("13900170009", User.DRIVER);
        Order order = settledOrder(driver, "W17009", "鄂A17009", "50");
        addCard("6225880112349090");
        withdrawOrder(order, 50f);
        // Withdrawing all 50 leaves a balance of 0; failing that withdrawal on the server brings
        // the 50 back as a refund carrying the given reason.
        server().state().failWithdrawal(driver, server().state().wallet(driver).withdrawals.get(0), "银行卡户名不符");

        WalletNoEntActivity wallet = openWallet();
        assertEquals("50.00", text(wallet, R.id.wallet_money_all));
        tap(wallet, R.id.wallet_mingxi_ll);
        PluginWalletWithDrawListDetailActivity list = follow(wallet, PluginWalletWithDrawListDetailActivity.class);
        // The newest entry comes first: row 0 is the refund and row 1 the original withdrawal.
        View refund = row(list.findViewById(R.id.recycler), 0);
        assertEquals("提现退还", text(refund, R.id.statement_title));
        assertEquals("+50.00", text(refund, R.id.statement_money));
        assertEquals("提现", text(row(list.findViewById(R.id.recycler), 1), R.id.statement_title));
        refund.performClick();
        BalanceDetailsActivity detail = follow(list, BalanceDetailsActivity.class);
        idleUntil(() -> text(detail, R.id.tvType).equals("提现退还明细"));
        RecyclerView details = detail.findViewById(R.id.recyclerDetails);
        assertEquals("银行卡户名不符", text(row(details, 2), R.id.detail_value));
        // The card shows as the bank name with the last four digits of the card number, 9090.
        assertEquals("招商银行(9090)", text(row(details, 3), R.id.detail_value));
        assertEquals("W17009", text(row(detail.findViewById(R.id.recyclerDetails2), 0), R.id.tvOrderCode));
        // Once the withdrawal has failed, the settlement no longer points at any withdrawal.
        assertTrue(server().state().wallet(driver).settlements.get(0).withdrawal == null);
    }

    @Test
    public void recordsShowEachWithdrawalUnderItsState() {
        User driver = verified("13900170005", User.DRIVER);
        // Worked balance: 100 + 50 settled, minus 100 + 50 withdrawn, is 0; the failure of the
        // second withdrawal then refunds 50, so the wallet shows 50.00.
        Order paid = settledOrder(driver, "W17005", "鄂A17005", "100");
        Order failed = settledOrder(driver, "W17025", "鄂A17025", "50");
        addCard("6225880112345555");
        withdrawOrder(paid, 100f);
        withdrawOrder(failed, 50f);
        Wallet account = server().state().wallet(driver);
        server().state().payWithdrawal(account.withdrawals.get(0));
        server().state().failWithdrawal(driver, account.withdrawals.get(1), "银行卡户名不符");

        WalletNoEntActivity wallet = openWallet();
        assertEquals("50.00", text(wallet, R.id.wallet_money_all));
        tap(wallet, R.id.wallet_record_ll);
        TixianRecordActivity records = follow(wallet, TixianRecordActivity.class);
        ViewPager pager = records.findViewById(R.id.order_view_pager);
        // The tabs are in the order pending, paid and failed, matching pages 0 to 2.
        String[] titles = {"提现中", "已提现", "提现失败"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        // The page is selected before its fragment's view is read and its list waited on.
        pager.setCurrentItem(1);
        View done = row(records.getFragments().get(1).getView().findViewById(R.id.order_list_recycler), 0);
        assertEquals("提现至银行卡（尾号5555）", text(done, R.id.statement_title));
        assertEquals("100.00元", text(done, R.id.statement_money));
        pager.setCurrentItem(2);
        View refused = row(records.getFragments().get(2).getView().findViewById(R.id.order_list_recycler), 0);
        assertEquals("50.00元", text(refused, R.id.statement_money));
        // Outstanding requests are finished so that the pending tab's list reflects the server,
        // where neither withdrawal is still pending.
        AppTestSupport.finishRequests();
        assertTrue(items(records.getFragments().get(0).getView(), R.id.order_list_recycler).isEmpty());
    }
}
