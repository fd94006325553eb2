/*
 * Drives the grab-order flow under Robolectric, against the server AppTestSupport starts, for
 * orders whose contract is not yet signed. Each test logs in, seeds the shared server state
 * through OrderTestSupport, and drives the screen with taps that idle the main looper. It then
 * waits with idleUntil for the dialog the server's answer produces, confirms that dialog, and
 * reads the next started intent. Order and Invitation are the server's own records, so reading
 * their status directly shows that the take did not go through.
 */
package sybeto.chengyun.ui.main.graborder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.Invitation;
import apiserver.Order;
import apiserver.User;
import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.sign.SignActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.dispatch;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.latestDialog;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.layout;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.nextScreen;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.openHome;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.pause;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.state;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.tap;

/**
 * Taking an order whose contract is not signed yet is answered with the codes whose dialogs lead to signing:
 * 606 for a carrier invited by the order's enterprise (acceptInEnt), 605 for a driver invited by the order's
 * carrier (getEqbUrl with the cid); the order stays untaken.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractCodesTest {

    /**
     * Runs once before any test of the class, so every request the screens make has a server to
     * reach.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        // Written before each test because Robolectric gives each test a fresh application, with
        // empty preferences.
        SpUtils.put(RuntimeEnvironment.getApplication(), "index_guide_showed", true);
    }

    @After
    public void finishRequests() {
        // Runs after each test, a failing one too, so AppTestSupport settles the outstanding
        // requests before the next test starts.
        AppTestSupport.finishRequests();
    }

    @Test
    public void carrierInvitedByTheEnterpriseIsSentToSignBeforeTakingItsOrder() {
        // The enterprise invitation names the carrier by mobile, and the order comes from the same
        // enterprise name; this pairing is the case the take answers with the signing prompt.
        User carrier = AppTestSupport.loginAs("13900490001", User.CARRIER);
        state().addEntInvitation("淄博化工公司", carrier.mobile);
        Order order = dispatch("SIGN-606", "淄博化工公司", carrier);

        // openHome grants permissions and waits until the home fragment has a view, so the list
        // can be read as soon as it is laid out.
        GrabOrderFragment home = openHome();
        layout(home.getActivity());
        RecyclerView list = home.getView().findViewById(R.id.grab_recycler_normal);
        // Row 0 is this carrier's only dispatched order; its take button opens a confirmation, and
        // that dialog's OK sends the take request.
        tap(list.getChildAt(0), R.id.grab_order_btn);
        tap(latestDialog().findViewById(R.id.bumen_ok), R.id.bumen_ok);
        // latestDialog is always the most recently created dialog, so the same ids are read on the
        // prompt that replaces the confirmation once the answer arrives.
        idleUntil(() -> latestDialog().findViewById(R.id.bumen_name) != null
                && "请先与淄博化工公司签约".equals(((TextView) latestDialog().findViewById(R.id.bumen_name)).getText().toString()));
        assertEquals("去签约", ((TextView) latestDialog().findViewById(R.id.bumen_ok)).getText().toString());
        // Still 10, the status dispatch gave it, because a signing prompt means the take was
        // refused.
        assertEquals(10, order.status);

        tap(latestDialog().findViewById(R.id.bumen_ok), R.id.bumen_ok);
        // nextScreen skips any started intent that has no component, such as a dialer intent.
        Intent sign = nextScreen(home.getActivity());
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
        // The url extra is passed as the assertion message, so a failure shows which URL came
        // back.
        assertTrue(sign.getStringExtra("url"), sign.getStringExtra("url").contains("/esign/"));
    }

    @Test
    public void driverAssignedByAnInvitingCarrierIsSentToSignItsContract() {
        User carrier = AppTestSupport.loginAs("13900490002", User.CARRIER);
        User driver = AppTestSupport.loginAs("13900490003", User.DRIVER);
        // The carrier invites the driver internally; the order is then the carrier's, with the
        // driver and status 120 set by hand on the server record.
        Invitation invitation = state().invite(carrier, driver, Invitation.INTERNAL);
        // SelectCarActivity needs a default truck to confirm with; false leaves it unapproved and
        // unlit.
        OrderTestSupport.truck(driver, "鲁A49003", false);
        Order order = dispatch("SIGN-605", "日照港", carrier);
        order.driver = driver;
        order.status = 120;

        // SelectCarActivity as the accept dialog opens it (the check before that dialog has a blank URL).
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), SelectCarActivity.class).putExtra("order_code", "SIGN-605");
        // setup takes the screen through create and resume, which starts its requests;
        // finishRequests settles them before layout shows the truck.
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class, choose).setup().get();
        AppTestSupport.finishRequests();
        layout(select);
        // Without this sleep, the OK listener's double-click guard may drop the tap.
        pause();
        tap(select.getWindow().getDecorView(), R.id.ok);
        idleUntil(() -> latestDialog().findViewById(R.id.bumen_name) != null
                && "请先签署承运人的邀请合同".equals(((TextView) latestDialog().findViewById(R.id.bumen_name)).getText().toString()));
        // Still 120: the take stopped at the contract check and did not change the order.
        assertEquals(120, order.status);

        tap(latestDialog().findViewById(R.id.bumen_ok), R.id.bumen_ok);
        Intent sign = nextScreen(select);
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
        assertTrue(sign.getStringExtra("url"), sign.getStringExtra("url").contains("/esign/"));
        // Only the signing screen was opened, so the invitation is still pending.
        assertEquals(Invitation.PENDING, invitation.status);
    }
}
