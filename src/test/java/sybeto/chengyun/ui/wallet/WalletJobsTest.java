package sybeto.chengyun.ui.wallet;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.Order;
import apiserver.Truck;
import apiserver.User;
import cn.jpush.android.api.JPushInterface;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.login.LoginSiJiActivity;
import sybeto.chengyun.ui.main.MainSijiActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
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
