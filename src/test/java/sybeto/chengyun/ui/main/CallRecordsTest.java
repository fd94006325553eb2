/*
 * Has a driver call two shippers from the order square and then checks the call-records tab
 * against the shared server State. The two test orders are added straight into the state, and the
 * other open square orders are pushed off it with status 100 so the page holds these two. row()
 * lays out a tall window and finds a square row by its cargo text. callRecords() waits for the
 * records fragment to have a view. After each dial, finishRequests lets the call-record request
 * reach the server before anything is asserted about records.
 */
package sybeto.chengyun.ui.main;

import android.app.Activity;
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
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.Order;
import apiserver.State;
import apiserver.User;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.graborder.GrabOrderFragment;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.nextStarted;
import static sybeto.chengyun.AppTestSupport.texts;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.layout;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.openHome;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.pause;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.shipment;
import static sybeto.chengyun.ui.main.graborder.OrderTestSupport.tap;

/** Call records: a driver phones shippers from the order square, and 通话记录 lists the calls (addCallRecords, callRecordsList). */
@RunWith(RobolectricTestRunner.class)
public class CallRecordsTest {
    /**
     * The state of a server started once for the class; orders changed here are seen by other
     * tests, hence the status resets.
     */
    private static State state;

    @BeforeClass
    public static void startServer() {
        state = AppTestSupport.startServer().state();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void callsFromTheSquareAreListedLatestFirstAndRedialled() {
        User driver = AppTestSupport.loginAs("13913000031", 1);
        for (Order open : state.orders()) {
            if (open.kind == Order.SQUARE) {
                open.status = 100; // the square's page of 25 is left to this test's orders
            }
        }
        // Both test orders are square orders with status 10, each with its own shipper and sender
        // number.
        Order timber = state.addOrder("S1331", Order.SQUARE, 10, shipment("滨海物流"));
        timber.fields.addProperty("send_mobile", "13700000031");
        timber.fields.addProperty("cargo", "木材");
        Order glass = state.addOrder("S1332", Order.SQUARE, 10, shipment("港城货运"));
        glass.fields.addProperty("send_mobile", "13700000032");
        glass.fields.addProperty("cargo", "玻璃");
        GrabOrderFragment home = openHome();
        MainSijiActivity main = (MainSijiActivity) home.getActivity();
        // Shows the square's list; its rows are fetched and laid out below.
        tap(home.getView(), R.id.grab_order_right);
        AppTestSupport.finishRequests();
        layout(main);
        RecyclerView square = home.getView().findViewById(R.id.recycler);
        // Timber is called twice, yet only two orders end up recorded, and in the list the latest
        // call, timber, comes first.
        for (String cargo : new String[]{"木材", "玻璃", "木材"}) {
            pause();
            tap(row(square, cargo), R.id.callphone);
            Intent dial = nextStarted(main);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // Each row dials its own order's send_mobile.
            assertEquals(cargo.equals("木材") ? "tel:13700000031" : "tel:13700000032", dial.getDataString());
            AppTestSupport.finishRequests();
        }
        assertEquals(Arrays.asList("S1331", "S1332"), new ArrayList<>(state.callRecordsOf(driver).keySet()));
        timber.status = glass.status = 100; // off the square for the other tests

        // The tab items are the children of main_tabLayout's first child; index 2 is 通话记录.
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0);
        items.getChildAt(2).performClick();
        CallRecordFragment calls = callRecords(main);
        calls.buildCropOptions().autoRefresh(); // the user pulls the list down
        AppTestSupport.finishRequests();
        layout(main);
        RecyclerView list = calls.getView().findViewById(R.id.recycler);
        // The refresh answer arrives asynchronously, so the test waits until both rows are drawn.
        idleUntil(() -> list.getChildCount() == 2);
        List<String> first = texts(list.getChildAt(0));
        // The row shows the shipper and the order's address as well as the cargo.
        assertTrue(first.toString(), first.contains("滨海物流") && first.contains("山东省济南市历下区经十路1号"));
        assertTrue(texts(list.getChildAt(1)).contains("港城货运"));

        pause();
        tap(list.getChildAt(0), R.id.callphone);
        Intent redial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, redial.getAction());
        // the "tel:" prefix is a hidden string, and the request that records the call has a blank URL
        assertEquals("13700000031", redial.getDataString());
        AppTestSupport.finishRequests();
        // A redial from the records list adds no new order to the records.
        assertEquals(Arrays.asList("S1331", "S1332"), new ArrayList<>(state.callRecordsOf(driver).keySet()));

        // pulled down again, a row drawn with a pickup time shows none for an order that has none
        assertFalse(pickupTime(list.getChildAt(0)).isEmpty());
        // Blanking send_time on the server gives timber no pickup time at the next refresh.
        timber.fields.addProperty("send_time", "");
        calls.buildCropOptions().autoRefresh();
        AppTestSupport.finishRequests();
        layout(main);
        idleUntil(() -> list.getChildCount() == 2 && pickupTime(list.getChildAt(0)).isEmpty());
        // Glass keeps its pickup time, so only the changed order's row is emptied.
        assertFalse(pickupTime(list.getChildAt(1)).isEmpty());
    }

    private static String pickupTime(View row) {
        return ((TextView) row.findViewById(R.id.quhuoshijian)).getText().toString();
    }

    /** The square's row of the order carrying this cargo. */
    private static View row(RecyclerView square, String cargo) {
        // Measures and lays out the whole window at 1080 by 7680, then idles so the RecyclerView
        // binds every row. The rows are then searched for one whose texts contain the cargo; the
        // failure message lists all the texts of the square.
        View root = ((Activity) square.getContext()).getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(7680, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 7680); // a tall screen, so that every row of the square is laid out
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < square.getChildCount(); i++) {
            if (texts(square.getChildAt(i)).contains(cargo)) {
                return square.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + cargo + ": " + texts(square));
    }

    private static CallRecordFragment callRecords(MainSijiActivity main) {
        // A one-element array, because the lambda cannot assign a local variable.
        CallRecordFragment[] calls = new CallRecordFragment[1];
        idleUntil(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view exists counts; if several match, the last one found
                // is kept.
                if (fragment instanceof CallRecordFragment && fragment.getView() != null) {
                    calls[0] = (CallRecordFragment) fragment;
                }
            }
            return calls[0] != null;
        });
        return calls[0];
    }
}
