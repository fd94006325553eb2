/*
 * Starts older withdrawal screens directly, with the extras they read, and drives them against the
 * API server. verifiedDriverWith300 prepares a driver whose papers have passed and whose contract
 * is signed. That driver has 300.00 settled from an order and a trade password stored as an MD5
 * hash, and the local is_password flag is set as well. open starts WithDrawActivity with the
 * amount extra. withdrawWithPassword types an amount, confirms, and keys the password into the
 * dialog's PasswordView. UMShareAPI's test platform info supplies the WeChat openid used for
 * binding and is cleared after each test. row waits for adapter data and forces a layout so that
 * rows can be clicked.
 */
package sybeto.chengyun.ui.wallet;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import apiserver.ApiServer;
import apiserver.Order;
import apiserver.User;
import apiserver.Wallet;
import cn.lansabex.core.utils.Md5Utils;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.userinfo.FaceAuthStatementActivity;
import sybeto.chengyun.view.PasswordView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.nextStarted;

/**
 * The older withdrawal screens nothing opens (WithDrawActivity with putForward and the WeChat
 * binding; SelectEnterpriseActivity and SearchEnterpriseActivity with outcashGetDriverList), started with the
 * extras they read; a withdrawal by a user without the real-name verification answers 602, whose dialog leads to
 * the verification.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderWithdrawScreensTest {
    /**
     * Assigned once in startServer and shared by every test, so each test uses its own mobile
     * number and order code.
     */
    private static ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.finishRequests();
        // Clears the fake WeChat login so one test's openid cannot reach another test's binding.
        UMShareAPI.setTestPlatformInfo(null);
    }

    @Test
    public void withdrawBindsWeChatAndTakesTheMoneyOffTheBalance() {
        User driver = verifiedDriverWith300("13900500001", "W50-1");
        // Any WeChat login made by the app now yields this openid, and the server stores it on
        // binding.
        UMShareAPI.setTestPlatformInfo(Collections.singletonMap("openid", "wx-w50-1"));
        WithDrawActivity withdraw = open("300.00");

        withdraw.findViewById(R.id.wx_layout).performClick();
        // Waits for the dialog that has an i_know button. Clicking that button starts the binding,
        // after which wx_checked shows.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.i_know) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.i_know).performClick();
        idleUntil(() -> withdraw.findViewById(R.id.wx_checked).getVisibility() == View.VISIBLE);
        assertEquals("wx-w50-1", server.state().wallet(driver).wechatOpenId);

        withdrawWithPassword(withdraw, "200", "135790");
        idleUntil(withdraw::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        Wallet wallet = server.state().wallet(driver);
        // 300.00 settled minus 200 withdrawn leaves 100.00. The last withdrawal records the amount
        // and a method field of 2.
        assertEquals("100.00", wallet.balance.toPlainString());
        Wallet.Withdrawal last = wallet.withdrawals.get(wallet.withdrawals.size() - 1);
        assertEquals(2, last.method);
        assertEquals("200.00", last.money.toPlainString());
    }

    @Test
    public void withdrawingWithoutRealNameLeadsToTheVerification() {
        User driver = verifiedDriverWith300("13900500002", "W50-2");
        // All paper states are reset after verifiedDriverWith300, so the withdrawal is refused.
        server.state().setPapers(driver.mobile, 0, 0, 0, 0);
        // The openid is set straight on the server so that selecting WeChat needs no binding
        // dialog.
        server.state().wallet(driver).wechatOpenId = "wx-w50-2";
        WithDrawActivity withdraw = open("300.00");
        withdraw.findViewById(R.id.wx_layout).performClick();
        idleUntil(() -> withdraw.findViewById(R.id.wx_checked).getVisibility() == View.VISIBLE);

        withdrawWithPassword(withdraw, "200", "135790");
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bumen_ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先完成实名认证", ((TextView) dialog.findViewById(R.id.bumen_name)).getText().toString());
        assertEquals("去完善", ((TextView) dialog.findViewById(R.id.bumen_ok)).getText().toString());
        dialog.findViewById(R.id.bumen_ok).performClick();
        Intent next = nextStarted(withdraw);
        assertEquals(FaceAuthStatementActivity.class.getName(), next.getComponent().getClassName());
        // The refused withdrawal leaves the balance at the settled 300.00.
        assertEquals("300.00", server.state().wallet(driver).balance.toPlainString());
    }

    @Test
    public void aWrongTradePasswordIsCountedAndNothingIsWithdrawn() {
        User driver = verifiedDriverWith300("13900500003", "W50-3");
        server.state().wallet(driver).wechatOpenId = "wx-w50-3";
        WithDrawActivity withdraw = open("300.00");
        withdraw.findViewById(R.id.wx_layout).performClick();
        idleUntil(() -> withdraw.findViewById(R.id.wx_checked).getVisibility() == View.VISIBLE);

        withdrawWithPassword(withdraw, "200", "000000");
        // Waits for the server to count one wrong try. The password view is then emptied and the
        // balance is left untouched.
        idleUntil(() -> server.state().wallet(driver).wrongTries == 1);
        AppTestSupport.finishRequests();
        // passwordDialog is read straight from the activity's field, because the dialog stays open
        // after a wrong password.
        PasswordView password = withdraw.passwordDialog.findViewById(R.id.passwordView);
        assertEquals("", password.getPassword());
        assertFalse(withdraw.isFinishing());
        assertEquals("300.00", server.state().wallet(driver).balance.toPlainString());
    }

    @Test
    public void carrierPicksADriverToWithdrawForAndSearchesByName() {
        User carrier = AppTestSupport.loginAs("13900500004", User.CARRIER);
        // The driver is signed in on the server under another device id. The carrier then logs in
        // again, so the app's session stays the carrier's.
        User driver = server.state().signIn("13900500005", User.DRIVER, "other-device-5");
        driver.personal.addProperty("name", "张师傅");
        AppTestSupport.loginAs(carrier.mobile, User.CARRIER);
        Order order = server.state().addOrder("W50-4", Order.DISPATCHED, 60, new JsonObject());
        order.carrier = carrier;
        order.driver = driver;
        // Settles 250.00 to the carrier on the driver's order, which is what makes the driver
        // appear in the select list with 250.00元.
        server.state().settleOrder("W50-4", carrier, "250.00", "0", "0");

        SelectEnterpriseActivity select = Robolectric.buildActivity(SelectEnterpriseActivity.class).setup().get();
        View row = row(select.findViewById(R.id.recycler), 0);
        assertEquals("张师傅", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("250.00元", ((TextView) row.findViewById(R.id.money)).getText().toString());
        row.performClick();
        Intent orders = nextStarted(select);
        assertEquals(TixianOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The shipment_id extra carries the driver's id, not an order id.
        assertEquals(driver.id, orders.getStringExtra("shipment_id"));

        select.findViewById(R.id.search_layout).performClick();
        SearchEnterpriseActivity search = AppTestSupport.follow(select, SearchEnterpriseActivity.class);
        EditText key = search.findViewById(R.id.edittext);
        key.setText("李");
        // The search runs on the IME search action. No name contains 李, so the empty view shows.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> search.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        key.setText("张");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second search has no wait of its own, because row waits until the adapter has data.
        assertEquals("13900500005", ((TextView) row(search.findViewById(R.id.recycler), 0).findViewById(R.id.mobile)).getText().toString());
    }

    /** A driver with passed papers and a signed contract, 300.00 settled from a delivered order, trade password 135790. */
    private User verifiedDriverWith300(String mobile, String orderCode) {
        User driver = AppTestSupport.loginAs(mobile, User.DRIVER);
        server.state().setPapers(mobile, 3, 3, 3, 0);
        server.state().setSigned(mobile, true);
        Order order = server.state().addOrder(orderCode, Order.DISPATCHED, 60, new JsonObject());
        order.driver = driver;
        server.state().settleOrder(orderCode, driver, "300.00", "0", "0");
        // The server compares MD5 hashes, and the app checks the is_password preference before
        // asking for a password.
        server.state().wallet(driver).payPasswordHash = Md5Utils.md5("135790");
        SpUtils.put(app, "is_password", "1");
        return driver;
    }

    private WithDrawActivity open(String accountMoney) {
        Intent intent = new Intent(app, WithDrawActivity.class).putExtra("accountMoney", accountMoney);
        return Robolectric.buildActivity(WithDrawActivity.class, intent).setup().get();
    }

    /** Types the amount, taps 确认 and enters the trade password in the dialog that opens. */
    private static void withdrawWithPassword(WithDrawActivity withdraw, String money, String digits) {
        ((EditText) withdraw.findViewById(R.id.input_money)).setText(money);
        withdraw.findViewById(R.id.confirm).performClick();
        shadowOf(getMainLooper()).idle();
        PasswordView view = ShadowDialog.getLatestDialog().findViewById(R.id.passwordView);
        long now = SystemClock.uptimeMillis();
        // A down and up at (5,5) tap the PasswordView before digits are keyed into it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        for (char digit : digits.toCharArray()) {
            // Maps a digit character to its key code, for example '3' to KEYCODE_0 + 3, which is
            // KEYCODE_3. Only the characters 0 to 9 map to digit keys.
            int code = KeyEvent.KEYCODE_0 + digit - '0';
            view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        // Advances the main looper by 300 ms so that work the view posts with a delay can run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The row view of the item at position, once its data has come and is laid out. */
    private static View row(RecyclerView recycler, int position) {
        // Waits until the BaseQuickAdapter holds more than position items. The adapter must be
        // that type or the cast fails.
        idleUntil(() -> ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size() > position);
        idleUntil(() -> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            // Lays the list out at least 4000 high so that rows further down are bound too, then
            // polls until a holder exists for the position.
            recycler.layout(0, 0, 1080, Math.max(recycler.getMeasuredHeight(), 4000));
            return recycler.findViewHolderForAdapterPosition(position) != null;
        });
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
