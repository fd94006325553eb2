/*
 * Exercises the bank-card screens under Robolectric against the API server: the MyBankActivity
 * list and picker, the BankInfoActivity form and the SignActivity agreement. Logging in, tapping,
 * typing and reading toasts and dialogs go through WalletTestSupport helpers. Each test sets up
 * its own user on the server and opens the card list in one of two ways. openCards opens it as the
 * wallet's bank-card row does, and openPicker opens it as the withdraw screen does. After that the
 * test builds each next activity from the intent the previous one started. Results between
 * activities are handed back with receiveResult. Assertions check both the views and the wallet
 * state stored on the server, which lasts for the whole class.
 */
package sybeto.chengyun.ui.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.User;
import cn.lansabex.core.citypicker.CityPicker;
import apiserver.Wallet;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.model.WalletModel;
import sybeto.chengyun.ui.main.sign.SignActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.nextStarted;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.IDENTITY;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.NAME;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.addCard;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.chooseBank;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.dialogWith;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.items;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.login;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.openAddCard;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.openSignPage;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.openWallet;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.row;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.server;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.tap;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.text;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.toastAfterTap;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.type;
import static sybeto.chengyun.ui.wallet.WalletTestSupport.verified;

/**
 * The bank cards against the stand-in API server: the list, adding behind the real-name gate, another
 * person's card waiting for its agreement, completing an older card from the withdraw picker, deleting one.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobsTest {

    @BeforeClass
    public static void startServer() {
        // Starts the server once. The helpers reach it later through server().
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void aVerifiedDriverAddsACardFromTheCardList() {
        // verified logs the driver in with papers that have passed, so the add form opens already
        // filled with NAME and IDENTITY.
        User driver = verified("13900170007", User.DRIVER);
        MyBankActivity cards = openCards();
        tap(cards, R.id.right_img);
        Intent add = nextStarted(cards);
        // The form is built from the list's own intent so that it reads the same extras the list
        // put there.
        BankInfoActivity info = Robolectric.buildActivity(BankInfoActivity.class, add).setup().get();
        assertEquals("添加银行卡", text(info, R.id.center_txt));
        assertEquals(NAME, text(info, R.id.bank_account_name));
        assertEquals(IDENTITY, text(info, R.id.bank_account_id));
        chooseBank(info);
        assertEquals("招商银行", text(info, R.id.bank_choose_bank));
        type(info, R.id.bank_khh, "武汉光谷支行");
        type(info, R.id.bank_account_num, "6225880112347777");
        // toastAfterTap taps the button and returns the latest toast's text. A successful add also
        // finishes the form.
        assertEquals("添加成功", toastAfterTap(info, R.id.bank_confirm));
        assertTrue(info.isFinishing());

        // Passes the form's result back to the list by hand. Row 0 is then expected to be the new
        // card.
        shadowOf(cards).receiveResult(add, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        View card = row(cards.findViewById(R.id.recycler_my_bank), 0);
        assertEquals("招商银行", text(card, R.id.item_card_name));
        // Only the last four digits of the shown number are asserted.
        assertTrue(text(card, R.id.item_card_num).endsWith("7777"));
        Wallet.BankCard kept = server().state().wallet(driver).cards.get(0);
        assertEquals("武汉光谷支行", kept.branch);
        // The stored card keeps the branch that was typed, and it is flagged as the user's own
        // because the holder is the prefilled name.
        assertTrue(kept.own);
    }

    @Test
    public void anEnterpriseCarrierAddsTheCompanysAccountWithoutAnIdentity() {
        User carrier = verified("13900170077", User.CARRIER);
        server().state().setCarrierType(carrier.mobile, "2");
        // Carrier type "2" plus a company_name on the carrier record make the form show the
        // company as the fixed holder and hide the identity field.
        carrier.carrier.addProperty("company_name", "楚天物流有限公司");
        MyBankActivity cards = openCards();
        tap(cards, R.id.right_img);
        BankInfoActivity info = Robolectric.buildActivity(BankInfoActivity.class, nextStarted(cards)).setup().get();
        assertEquals("楚天物流有限公司", text(info, R.id.bank_account_name));
        assertFalse(info.findViewById(R.id.bank_account_name).isEnabled());
        // With the identity row hidden, the account is still accepted and stored as the carrier's
        // own.
        assertEquals(View.GONE, info.findViewById(R.id.id_layout).getVisibility());
        chooseBank(info);
        type(info, R.id.bank_account_num, "6225880112340077");
        assertEquals("添加成功", toastAfterTap(info, R.id.bank_confirm));
        assertTrue(server().state().wallet(carrier).cards.get(0).own);
    }

    @Test
    public void withoutTheRealNamePassedNoCardIsAdded() {
        // login, unlike verified, leaves the papers unset, so the add button shows a dialog
        // instead of opening the form.
        login("13900170017", User.DRIVER);
        MyBankActivity cards = openCards();
        tap(cards, R.id.right_img);
        // The dialog appears only after the app's check, so the test waits until a dialog holding
        // bumen_name exists.
        idleUntil(() -> dialogWith(R.id.bumen_name) != null);
        assertEquals("实名认证通过后才可添加银行卡哦~",
                ((TextView) dialogWith(R.id.bumen_name).findViewById(R.id.bumen_name)).getText().toString());
    }

    @Test
    public void theAddFormChecksItsFieldsAndTheServerTheCardNumber() {
        verified("13900170027", User.DRIVER);
        BankInfoActivity info = openAddCard();
        // An empty form is refused with a toast before anything is sent.
        assertEquals("请完善信息", toastAfterTap(info, R.id.bank_confirm));
        chooseBank(info);
        // An 8-digit number passes the form's own checks. The card-number toast asserted next
        // comes back from the server.
        type(info, R.id.bank_account_num, "62258801");
        assertEquals("银行卡号格式不正确", toastAfterTap(info, R.id.bank_confirm));
        assertFalse(info.isFinishing());
    }

    @Test
    public void anotherPersonsCardIsPickedOnlyOnceItsAgreementIsSigned() throws Exception {
        verified("13900170037", User.DRIVER);
        BankInfoActivity info = openAddCard();
        chooseBank(info);
        // Typing a holder name that is not the verified one makes this another person's card,
        // which needs the collection agreement first.
        type(info, R.id.bank_account_name, "李四");
        type(info, R.id.bank_account_num, "6225880112348888");
        tap(info, R.id.bank_confirm);
        idleUntil(() -> dialogWith(R.id.bumen_name) != null);
        Dialog sign = dialogWith(R.id.bumen_name);
        assertEquals("您添加的为非本人银行卡，签订代收款协议后即可使用",
                ((TextView) sign.findViewById(R.id.bumen_name)).getText().toString());

        // While the agreement is unsigned, picking the card shows the expired-agreement dialog and
        // the picker stays open.
        MyBankActivity picker = openPicker();
        row(picker.findViewById(R.id.recycler_my_bank), 0).performClick();
        assertEquals("银行卡代收款协议已过期，请重新签约",
                ((TextView) dialogWith(R.id.bumen_name).findViewById(R.id.bumen_name)).getText().toString());
        assertFalse(picker.isFinishing());

        // Confirming the sign dialog starts SignActivity from the form. The test builds it from
        // that intent.
        sign.findViewById(R.id.bumen_ok).performClick();
        Intent page = nextStarted(info);
        SignActivity signing = Robolectric.buildActivity(SignActivity.class, page).setup().get();
        assertTrue(openSignPage(signing).contains("《银行卡代收款协议》已由 张三 签署完成。"));
        idleUntil(signing::isFinishing);
        // The signing result goes back to the form, which then finishes.
        shadowOf(info).receiveResult(page, shadowOf(signing).getResultCode(), null);
        assertTrue(info.isFinishing());

        // A fresh picker now finishes as soon as the card is tapped, because the agreement is
        // signed.
        picker = openPicker();
        row(picker.findViewById(R.id.recycler_my_bank), 0).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aDriverWhoseIdentityIsNotOnFileTypesIt() {
        User driver = login("13900170087", User.DRIVER);
        // Papers are set directly rather than through verified, so no identity number is on file
        // and the form's identity field starts empty.
        server().state().setPapers(driver.mobile, 3, 3, 0, 0);
        MyBankActivity cards = openCards();
        tap(cards, R.id.right_img);
        BankInfoActivity info = Robolectric.buildActivity(BankInfoActivity.class, nextStarted(cards)).setup().get();
        assertEquals("", text(info, R.id.bank_account_id));
        chooseBank(info);
        type(info, R.id.bank_account_name, NAME);
        type(info, R.id.bank_account_id, IDENTITY);
        type(info, R.id.bank_account_num, "6225880112345555");
        tap(info, R.id.bank_confirm);
        // The submit runs asynchronously, so the test waits for the server to hold a card before
        // reading its identity.
        idleUntil(() -> !server().state().wallet(driver).cards.isEmpty());
        assertEquals(IDENTITY, server().state().wallet(driver).cards.get(0).identity);
    }

    @Test
    public void anOlderCardWithoutAnIdentityIsCompletedFromTheWithdrawPicker() {
        User driver = verified("13900170047", User.DRIVER);
        // addOlderBankCard stores a card without an identity, which the picker then asks the user
        // to complete.
        Wallet.BankCard card = server().state().addOlderBankCard(driver, "招商银行", NAME, "6225880112349999");
        MyBankActivity picker = openPicker();
        row(picker.findViewById(R.id.recycler_my_bank), 0).performClick();
        Dialog ask = dialogWith(R.id.bumen_name);
        assertEquals("请完善您的银行卡身份信息!!!", ((TextView) ask.findViewById(R.id.bumen_name)).getText().toString());
        ask.findViewById(R.id.bumen_ok).performClick();
        Intent edit = nextStarted(picker);
        BankInfoActivity info = Robolectric.buildActivity(BankInfoActivity.class, edit).setup().get();
        // The edit form's title differs from the add form's, and it is prefilled with the stored
        // number.
        assertEquals("银行卡", text(info, R.id.center_txt));
        assertEquals("6225880112349999", text(info, R.id.bank_account_num));
        // Saving without an identity is refused. Once one is typed, the server's card object gets
        // it and is marked as the user's own.
        assertEquals("请完善身份证信息", toastAfterTap(info, R.id.bank_confirm));
        type(info, R.id.bank_account_id, IDENTITY);
        assertEquals("保存成功", toastAfterTap(info, R.id.bank_confirm));
        assertTrue(info.isFinishing());
        assertEquals(IDENTITY, card.identity);
        assertTrue(card.own);

        // The form's result goes back to the picker. The picker finishes and puts the card in its
        // bank_card extra, and the test matches that card's id.
        shadowOf(picker).receiveResult(edit, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(card.id, ((WalletModel) shadowOf(picker).getResultIntent().getSerializableExtra("bank_card")).getBank_id());
    }

    @Test
    public void aLongPressDeletesACard() {
        User driver = verified("13900170057", User.DRIVER);
        addCard("6225880112346666");
        MyBankActivity cards = openCards();
        // A long press, not a click, opens the delete dialog.
        row(cards.findViewById(R.id.recycler_my_bank), 0).performLongClick();
        Dialog ask = dialogWith(R.id.bumen_name);
        assertEquals("是否删除该银行卡", ((TextView) ask.findViewById(R.id.bumen_name)).getText().toString());
        ask.findViewById(R.id.bumen_ok).performClick();
        idleUntil(() -> server().state().wallet(driver).cards.isEmpty());
        // Lets the list's pending requests finish before items() reads what it shows.
        AppTestSupport.finishRequests();
        assertTrue(items(cards.getWindow().getDecorView(), R.id.recycler_my_bank).isEmpty());
    }

    /** The location stand-in has no geocoding, so the picker's only row is the failed location: no city is picked. */
    @Test
    public void theCityPickerFindsNoCityWithoutGeocoding() {
        verified("13900170067", User.DRIVER);
        BankInfoActivity info = openAddCard();
        tap(info, R.id.bank_city_name);
        shadowOf(getMainLooper()).idle();
        // Keeps the last CityPicker.PickerFragment found. If none is shown, picker stays null and
        // the getView call below throws.
        Fragment picker = null;
        for (Fragment shown : info.getSupportFragmentManager().getFragments()) {
            if (shown instanceof CityPicker.PickerFragment) {
                picker = shown;
            }
        }
        // Relies on the picker's layout putting the city list as the root's second child.
        RecyclerView cities = (RecyclerView) ((ViewGroup) picker.getView()).getChildAt(1);
        assertEquals(1, cities.getAdapter().getItemCount());
        // Robolectric does not lay views out by itself. Each poll measures the list at 1080 wide
        // and at most 2000 high until it has created a child.
        idleUntil(() -> {
            cities.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            cities.layout(0, 0, 1080, 2000);
            return cities.getChildCount() > 0;
        });
        assertEquals("定位失败，点击重新定位", ((TextView) cities.getChildAt(0)).getText().toString());
        // Nothing was picked, so the form's city field stays empty.
        assertEquals("", text(info, R.id.bank_city_name));
    }

    /** The card list as the wallet's bank-card row opens it. */
    private static MyBankActivity openCards() {
        WalletNoEntActivity wallet = openWallet();
        tap(wallet, R.id.wallet_bank_info);
        // Built from the wallet's started intent so the list gets exactly the extras the wallet
        // sends. Pending requests are then finished so its cards have loaded.
        MyBankActivity cards = Robolectric.buildActivity(MyBankActivity.class, nextStarted(wallet)).setup().get();
        AppTestSupport.finishRequests();
        return cards;
    }

    /** The card list as the withdraw screen opens it, to pick a card. */
    private static MyBankActivity openPicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBankActivity.class)
                .putExtra("is_from_tixian", true);
        MyBankActivity picker = Robolectric.buildActivity(MyBankActivity.class, intent).setup().get();
        AppTestSupport.finishRequests();
        return picker;
    }
}
