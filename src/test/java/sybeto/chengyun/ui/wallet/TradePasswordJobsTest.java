/*
 * Tests setting and resetting the trade password through ResetPwdActivity against the API server,
 * using WalletTestSupport helpers. setPassword asks the server for a code for the prefilled phone,
 * reads that code back from the server state, and submits it with the password typed twice. The
 * server then stores the MD5 hash of the new password. One test reaches the form through the
 * wallet's withdraw button when no password exists. Another reaches it through the pay dialog's
 * forgot link, then withdraws so that the old password fails and the new one succeeds. A third
 * test shows a mismatched pair refused locally and a wrong code refused by the server.
 */
package sybeto.chengyun.ui.wallet;

import android.content.Intent;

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
import cn.lansabex.core.utils.Md5Utils;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.setting.ResetPwdActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import static sybeto.chengyun.ui.wallet.WalletTestSupport.server;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.settledOrder;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.submitted;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.tap;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.text;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.toastAfterTap;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.type;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.verified;

/**
 * Setting and resetting the trade password against the stand-in API server: an SMS code to the user's own
 * phone, the new password hashed; afterwards only the new password withdraws.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordJobsTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void withdrawingWithoutOneSendsTheUserToSetIt() {
        // login leaves the user without a trade password, so the withdraw button shows a toast and
        // opens ResetPwdActivity instead.
        User driver = login("13900170008", User.DRIVER);
        WalletNoEntActivity wallet = openWallet();
        tap(wallet, R.id.wallet_withdraw_ll);
        assertEquals("请先设置交易密码", ShadowToast.getTextOfLatestToast());
        ResetPwdActivity reset = follow(wallet, ResetPwdActivity.class);
        assertEquals("设置交易密码", text(reset, R.id.center_txt));
        // The form is prefilled with the logged-in user's mobile number, and setPassword asks for
        // the code for that number.
        assertEquals(driver.mobile, text(reset, R.id.et_mobile_setting));
        setPassword(reset, "111111");
        assertEquals(Md5Utils.md5("111111"), server().state().wallet(driver).payPasswordHash);
        // Besides the server's hash, the local is_password preference is set to "1".
        assertEquals("1", SpUtils.get(RuntimeEnvironment.getApplication(), "is_password", ""));
    }

    @Test
    public void aResetFromThePayDialogMakesOnlyTheNewPasswordWithdraw() {
        User driver = verified("13900170018", User.DRIVER);
        // The settled order and the 75f passed to openWithdraw give an amount equal to the whole
        // balance.
        Order order = settledOrder(driver, "W17018", "鄂A17018", "75");
        addCard("6225880112341818");
        EnterpriseWithDrawActivity withdraw = openWithdraw(order, 75f);
        pickCard(withdraw);
        tap(withdraw, R.id.confirm);
        // The forgot link in the pay dialog starts ResetPwdActivity, and the test builds it from
        // that intent.
        dialogWith(R.id.tv_forget_pay_pwd).findViewById(R.id.tv_forget_pay_pwd).performClick();
        Intent forgot = nextStarted(withdraw);
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, forgot).setup().get();
        assertEquals("重置交易密码", text(reset, R.id.center_txt));
        setPassword(reset, "654321");

        tap(withdraw, R.id.confirm);
        enterPassword("123456");
        // The old password now fails, and the toast reports how many tries remain.
        idleUntil(() -> "交易密码错误，还可输入4次".equals(ShadowToast.getTextOfLatestToast()));
        enterPassword("654321");
        submitted();
        // Withdrawing the settled 75 leaves the balance at 0.00.
        assertEquals("0.00", server().state().wallet(driver).balance.toPlainString());
    }

    @Test
    public void theFormChecksBothEntriesAndTheServerTheCode() {
        User driver = login("13900170028", User.DRIVER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class);
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();
        type(reset, R.id.et_pwd_reset_pwd, "111111");
        type(reset, R.id.et_again_pwd_reset_pwd, "111112");
        // The mismatch is caught before anything is sent, so no code is needed yet.
        assertEquals("两次输入密码不一致", toastAfterTap(reset, R.id.reset_pwd_submit));
        type(reset, R.id.et_again_pwd_reset_pwd, "111111");
        type(reset, R.id.et_code_reset_pwd, "000000");
        // The server rejects the unissued code, so the form stays open and the stored hash stays
        // empty.
        assertEquals("验证码错误", toastAfterTap(reset, R.id.reset_pwd_submit));
        assertFalse(reset.isFinishing());
        assertTrue(server().state().wallet(driver).payPasswordHash.isEmpty());
    }

    /** Asks for a code for the stored phone, types it and the password twice, and submits. */
    private static void setPassword(ResetPwdActivity reset, String password) {
        String mobile = text(reset, R.id.et_mobile_setting);
        // Reads the code before the request, so the comparison below proves that the request
        // issued a new one.
        String before = server().state().codeFor(mobile);
        assertEquals("验证码已发送", toastAfterTap(reset, R.id.tv_getCode_reset_pwd));
        String code = server().state().codeFor(mobile);
        assertFalse(code.equals(before));
        // Uses the code just read from the server state, which is what a user would get by SMS.
        type(reset, R.id.et_code_reset_pwd, code);
        type(reset, R.id.et_pwd_reset_pwd, password);
        type(reset, R.id.et_again_pwd_reset_pwd, password);
        assertEquals("交易密码设置成功", toastAfterTap(reset, R.id.reset_pwd_submit));
        // A successful set finishes the form.
        assertTrue(reset.isFinishing());
    }
}
