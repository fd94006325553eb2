package sybeto.chengyun.ui.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.Order;
import apiserver.Truck;
import apiserver.User;
import cn.lansabex.core.utils.Md5Utils;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.sign.SignActivity;
import sybeto.chengyun.view.PasswordView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.nextStarted;

/** What the wallet tests share: users with settled orders, and the wallet's screens as the user goes through them. */
final class WalletTestSupport {
    static final String NAME = "张三";
    static final String IDENTITY = "420102199001011234";

    private WalletTestSupport() {
    }

    static ApiServer server() {
        return AppTestSupport.startServer();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the user in on this device, keeping what the app keeps after a login (with the phone). */
    static User login(String mobile, int type) {
        User user = AppTestSupport.loginAs(mobile, type);
        SpUtils.put(app(), "mobile", mobile);
        ShadowToast.reset();
        return user;
    }

    /** A driver or carrier whose real name (NAME, IDENTITY) the platform verified, with a trade password 123456. */
    static User verified(String mobile, int type) {
        User user = login(mobile, type);
        server().state().setPapers(mobile, 3, type == User.DRIVER ? 3 : 0, 0, type == User.DRIVER ? 0 : 3);
        user.personal.addProperty("name", NAME);
        user.personal.addProperty("identity_num", IDENTITY);
        server().state().wallet(user).payPasswordHash = Md5Utils.md5("123456");
        // as the wallet screen keeps it from myPurse
        SpUtils.put(app(), "is_password", "1");
        return user;
    }

    /** A delivered order run by the user with a truck of this plate, whose freight the platform settled. */
    static Order settledOrder(User user, String code, String plate, String money) {
        JsonObject fields = new JsonObject();
        fields.addProperty("send_add", "武汉市");
        fields.addProperty("end_add", "长沙市");
        fields.addProperty("enterprise_name", "楚天物流");
        Order order = server().state().addOrder(code, Order.DISPATCHED, 60, fields);
        Truck truck = server().state().addTruck(user, plate);
        if (user.type == User.DRIVER) {
            order.driver = user;
        } else {
            order.carrier = user;
        }
        order.truckId = truck.id;
        server().state().settleOrder(code, user, money, "0", "0");
        return order;
    }

    /** The wallet screen as the Me tab opens it, once its balance has come. */
    static WalletNoEntActivity openWallet() {
        WalletNoEntActivity wallet = Robolectric.buildActivity(WalletNoEntActivity.class).setup().get();
        idleUntil(() -> !text(wallet, R.id.wallet_money_all).isEmpty());
        return wallet;
    }

    /** The add-card screen as MyBankActivity opens it for a verified driver. */
    static BankInfoActivity openAddCard() {
        Intent intent = new Intent(app(), BankInfoActivity.class).putExtra("name", NAME).putExtra("identity", IDENTITY)
                .putExtra("is_identity", "1");
        return Robolectric.buildActivity(BankInfoActivity.class, intent).setup().get();
    }

    /** Picks the first bank (招商银行) in ChooseBankActivity from the add-card screen. */
    static void chooseBank(BankInfoActivity info) {
        tap(info, R.id.bank_choose_bank);
        Intent choose = nextStarted(info);
        ChooseBankActivity banks = Robolectric.buildActivity(ChooseBankActivity.class, choose).setup().get();
        row(banks.findViewById(R.id.recycler), 0).performClick();
        shadowOf(info).receiveResult(choose, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    /** Adds a 招商银行 card in the verified user's own name. */
    static void addCard(String cardNum) {
        BankInfoActivity info = openAddCard();
        chooseBank(info);
        type(info, R.id.bank_account_num, cardNum);
        tap(info, R.id.bank_confirm);
        idleUntil(info::isFinishing);
    }

    /** Taps the bank-card way on the withdraw screen and picks the first card in MyBankActivity. */
    static void pickCard(EnterpriseWithDrawActivity withdraw) {
        tap(withdraw, R.id.card_Layout);
        Intent pick = nextStarted(withdraw);
        MyBankActivity bank = Robolectric.buildActivity(MyBankActivity.class, pick).setup().get();
        row(bank.findViewById(R.id.recycler_my_bank), 0).performClick();
        assertTrue(bank.isFinishing());
        shadowOf(withdraw).receiveResult(pick, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
    }

    /** The withdraw screen for one order, as TixianOrderActivity opens it. */
    static EnterpriseWithDrawActivity openWithdraw(Order order, float money) {
        Intent intent = new Intent(app(), EnterpriseWithDrawActivity.class)
                .putExtra(EnterpriseWithDrawActivity.orderCodeKey, order.code)
                .putExtra(EnterpriseWithDrawActivity.shipmentIdKey, order.truckId)
                .putExtra(EnterpriseWithDrawActivity.plateNum, server().state().truck(order.truckId).plateNum)
                .putExtra("accountMoney", money);
        EnterpriseWithDrawActivity withdraw = Robolectric.buildActivity(EnterpriseWithDrawActivity.class, intent)
                .setup().get();
        AppTestSupport.finishRequests();
        return withdraw;
    }

    /** Taps the pay-password boxes of the open dialog and types the digits. */
    static void enterPassword(String digits) {
        PasswordView view = dialogWith(R.id.passwordView).findViewById(R.id.passwordView);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        for (char digit : digits.toCharArray()) {
            int code = KeyEvent.KEYCODE_0 + digit - '0';
            view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
    }

    /** The "submitted" dialog that a withdrawal the server took shows. */
    static Dialog submitted() {
        idleUntil(() -> dialogWith(R.id.bumen_name) != null);
        Dialog done = dialogWith(R.id.bumen_name);
        assertEquals("恭喜您已成功提交申请!", ((TextView) done.findViewById(R.id.bumen_name)).getText().toString());
        return done;
    }

    /** The last dialog still showing that holds this view (loading dialogs come and go between), or null. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Withdraws the order's freight to the first card with the password 123456, and goes back to the wallet. */
    static void withdrawOrder(Order order, float money) {
        EnterpriseWithDrawActivity withdraw = openWithdraw(order, money);
        pickCard(withdraw);
        tap(withdraw, R.id.confirm);
        enterPassword("123456");
        submitted().findViewById(R.id.bumen_cancel).performClick();
    }

    /** The row view of the item at position (the list has no header), once its data has come and is laid out. */
    static View row(RecyclerView recycler, int position) {
        idleUntil(() -> ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size() > position);
        idleUntil(() -> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            recycler.layout(0, 0, 1080, Math.max(recycler.getMeasuredHeight(), 4000));
            return recycler.findViewHolderForAdapterPosition(position) != null;
        });
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens SignActivity's page the way its WebView would, and runs the page script's call; returns the page. */
    static String openSignPage(SignActivity sign) throws Exception {
        WebView web = sign.findViewById(R.id.mWebView);
        String html;
        Request request = new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build();
        try (Response page = new OkHttpClient().newCall(request).execute()) {
            html = page.body().string();
        }
        if (html.contains("window.sign.signSuccess()")) {
            Object bridge = shadowOf(web).getJavascriptInterface("sign");
            bridge.getClass().getMethod("signSuccess").invoke(bridge);
        }
        return html;
    }

    /** The items a list now holds. */
    static List<?> items(View screen, int recyclerId) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(recyclerId)).getAdapter()).getData();
    }

    /** Taps the view (once the looper let ButterKnife's debounce pass) and returns the toast that comes back. */
    static String toastAfterTap(Activity screen, int id) {
        shadowOf(getMainLooper()).idle();
        ShadowToast.reset();
        tap(screen, id);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }
}
