/*
 * Walks a driver's vehicle list (MyCarActivity), reached from the 我的 tab's mycar entry, against an
 * ApiServer started once for the class. It covers how seeded Truck records show as rows, what
 * tapping default_tv does to the server's isDefault flags and the row order, and how a removed
 * truck is refused. It also checks the intent a row or the header button starts and the dialogs
 * shown before adding a vehicle. setUp grants permissions, sets a JPush registration id and clears
 * AppUtils.activityStack before each test. rows waits for the first page, and row lays the list
 * out so a holder exists for the asked position.
 */
package sybeto.chengyun.ui.main.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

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
import apiserver.Truck;
import apiserver.User;
import cn.jpush.android.api.JPushInterface;
import cn.lansabex.core.model.Vehicle_info;
import cn.lansabex.core.utils.AppUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.userinfo.AddCarDetailsNewActivity;
import sybeto.chengyun.ui.userinfo.FaceAuthStatementActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.nextStarted;

/**
 * My vehicles as a driver reaches it: 我的 tab → 我的车辆 (MyCarActivity) against the stand-in
 * server: the list (truckList), the default (setTruckDefault), a row's details (truckInfo) handed to
 * the vehicle form, and where the form stops (its hidden Color.parseColor("")).
 */
@RunWith(RobolectricTestRunner.class)
public class MyCarJobsTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        // Granted on the application's shadow before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        JPushInterface.setRegistrationID("test-rid");
        // a fresh start: no screens left open by earlier tests (MeFragment looks for UserInfoIndexActivity among them)
        AppUtils.activityStack.clear();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void myVehiclesListsTheDriversTrucksWithTheDefaultFirst() {
        User driver = login("13900160001");
        Truck first = server.state().addTruck(driver, "京A12345");
        first.fields.addProperty("category", "2");
        first.status = "1";
        Truck second = server.state().addTruck(driver, "沪B54321");
        second.fields.addProperty("category", "1");
        second.status = "3";
        second.reviewStatus = "1";
        // The second truck is added later but marked default, so the list must put it first
        // whatever the order it was added in.
        second.isDefault = true;

        RecyclerView list = rows(openMyCars());
        // The default row is the one with grab_cb visible, and the other row shows default_tv.
        assertEquals("沪B54321", text(row(list, 0), R.id.chepaihao));
        assertEquals("普通货车", text(row(list, 0), R.id.car_type));
        // As asserted: status 3 with reviewStatus 1 reads 审核通过, status 1 reads 审核中, and category 1
        // and 2 read 普通货车 and 厢式货车.
        assertEquals("审核通过", text(row(list, 0), R.id.status));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.grab_cb).getVisibility());
        assertEquals("京A12345", text(row(list, 1), R.id.chepaihao));
        assertEquals("厢式货车", text(row(list, 1), R.id.car_type));
        assertEquals("审核中", text(row(list, 1), R.id.status));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.default_tv).getVisibility());
    }

    @Test
    public void setAsDefaultMovesTheTruckFirstAndTheServerKeepsIt() {
        User driver = login("13900160002");
        Truck first = server.state().addTruck(driver, "京A11111");
        first.isDefault = true;
        Truck second = server.state().addTruck(driver, "京A22222");
        RecyclerView list = rows(openMyCars());

        row(list, 1).findViewById(R.id.default_tv).performClick();
        // Polls the server flag and then the reloaded order, since each settles only after the
        // request answers.
        idleUntil(() -> second.isDefault);
        idleUntil(() -> text(row(list, 0), R.id.chepaihao).equals("京A22222"));
        // Making one truck the default clears the old one on the server.
        assertFalse(first.isDefault);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.grab_cb).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.default_tv).getVisibility());
    }

    @Test
    public void aTruckGoneFromTheServerIsRefusedWithItsMessage() {
        User driver = login("13900160003");
        Truck first = server.state().addTruck(driver, "京A33333");
        first.isDefault = true;
        Truck second = server.state().addTruck(driver, "京A44444");
        RecyclerView list = rows(openMyCars());
        // Removed after the list has loaded, so the row still shows and the tap reaches a server
        // without the truck.
        server.state().removeTruck(second);

        row(list, 1).findViewById(R.id.default_tv).performClick();
        idleUntil(() -> ShadowToast.showedToast("车辆不存在"));
        // On refusal nothing moves: the old default stays first in the list and on the server.
        assertEquals("京A33333", text(row(list, 0), R.id.chepaihao));
        assertTrue(first.isDefault);
    }

    @Test
    public void aRowOpensTheVehicleFormWithTheTrucksDetailsWhichStopsAtItsHiddenColour() {
        User driver = login("13900160004");
        Truck truck = server.state().addTruck(driver, "京A55555");
        truck.status = "2";
        truck.fields.addProperty("owner", "张三");
        // gross_mass is stored as a number and comes back through getGross_mass as the int 4900.
        truck.fields.addProperty("gross_mass", 4900);
        truck.fields.addProperty("remarks", "行驶证照片不清晰");
        MyCarActivity cars = openMyCars();
        row(rows(cars), 0).performClick();
        Intent form = nextScreen(cars);
        assertEquals(AddCarDetailsNewActivity.class.getName(), form.getComponent().getClassName());
        // Every field checked below is read back from the serializable data extra.
        Vehicle_info info = (Vehicle_info) form.getSerializableExtra("data");
        assertEquals(truck.id, info.getTruck_id());
        assertEquals("京A55555", info.getPlate_num());
        assertEquals(2, info.getStatus());
        assertEquals("张三", info.getOwner());
        assertEquals(4900, info.getGross_mass());
        assertEquals("行驶证照片不清晰", info.getRemarks());

        // initViews reaches activity_lpv.onSetTextColor(Color.parseColor("")): the form stops there.
        List<String> frames = new ArrayList<>();
        // Building the form from that intent throws StringIndexOutOfBoundsException. Its stack is
        // turned into Class.method strings.
        for (StackTraceElement frame : assertThrows(StringIndexOutOfBoundsException.class,
                () -> Robolectric.buildActivity(AddCarDetailsNewActivity.class, form).setup()).getStackTrace()) {
            frames.add(frame.getClassName() + "." + frame.getMethodName());
        }
        // indexOf finds the first parseColor frame, and the next frame is its caller, which must
        // be initViews. If parseColor were absent, indexOf gives -1 and frame 0 would be compared
        // instead.
        assertEquals(AddCarDetailsNewActivity.class.getName() + ".initViews",
                frames.get(frames.indexOf("android.graphics.Color.parseColor") + 1));
    }

    @Test
    public void addingAVehicleNeedsTheRealNameVerification() {
        login("13900160005");
        MyCarActivity cars = openMyCars();
        // Outstanding requests are drained before the tap, so the dialog found next is the one the
        // tap raises.
        AppTestSupport.finishRequests();
        // showRightImage gives the header's right-hand button, which starts adding a vehicle.
        cars.showRightImage().performClick();
        View dialog = addInfoDialog();
        assertEquals("您需要实名认证后才可以添加车辆！", text(dialog, R.id.bumen_name));
        dialog.findViewById(R.id.bumen_ok).performClick();
        // For a driver without the real-name check, confirming leads to the face statement screen
        // instead of the form.
        assertEquals(FaceAuthStatementActivity.class.getName(), nextScreen(cars).getComponent().getClassName());
    }

    @Test
    public void aVerifiedDriverAddsAVehicleOnTheForm() {
        login("13900160006");
        server.state().setPapers("13900160006", 3, 0, 0, 0);
        MyCarActivity cars = openMyCars();
        AppTestSupport.finishRequests();
        cars.showRightImage().performClick();
        Intent form = nextScreen(cars);
        assertEquals(AddCarDetailsNewActivity.class.getName(), form.getComponent().getClassName());
        // With papers seeded, the same tap goes straight to the form. A null data extra tells a
        // new vehicle apart from editing a row.
        assertNull(form.getSerializableExtra("data"));
    }

    @Test
    public void aDriverWithNoTrucksIsAskedToAddOneAfterSigning() {
        login("13900160007");
        MainSijiActivity main = openMeTab();
        AppTestSupport.finishRequests();
        // The sign.result broadcast makes the tab check the driver's trucks, and with none it
        // raises the add dialog.
        main.sendBroadcast(new Intent("sybeto.chengyun.sign.result"));
        View dialog = addInfoDialog();
        assertEquals("您还没添加过车辆呦，可前去添加车辆！！！", text(dialog, R.id.bumen_name));
        dialog.findViewById(R.id.bumen_ok).performClick();
        Intent form = nextScreen(main);
        assertEquals(AddCarDetailsNewActivity.class.getName(), form.getComponent().getClassName());
        // The from extra tells the form it was opened after signing.
        assertEquals("sign", form.getStringExtra("from"));
    }

    private static User login(String mobile) {
        return AppTestSupport.loginAs(mobile, User.DRIVER);
    }

    /** The main screen on its 我的 tab. */
    private static MainSijiActivity openMeTab() {
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0)).getChildAt(3).performClick();
        // Runs the main looper's posted work so the tab's views exist before the caller looks for
        // them.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** The 我的 tab, then 我的车辆. */
    private static MyCarActivity openMyCars() {
        MainSijiActivity main = openMeTab();
        // Looks through every attached fragment and clicks mycar only in the MeFragment's view.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                fragment.getView().findViewById(R.id.mycar).performClick();
            }
        }
        return follow(main, MyCarActivity.class);
    }

    /** The DialogHelper.showAddInfoDialog dialog once it shows (past the loading dialog). */
    private static View addInfoDialog() {
        // A one-element array lets the lambda hand out the button it found.
        View[] ok = new View[1];
        idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Keeps polling while the latest dialog is null, hidden, or has no bumen_ok, such as
            // the loading dialog. The button's root view is then the dialog's content.
            return dialog != null && dialog.isShowing() && (ok[0] = dialog.findViewById(R.id.bumen_ok)) != null;
        });
        return ok[0].getRootView();
    }

    /** The next screen the activity opens, past the system requests (permissions, battery) it makes. */
    private static Intent nextScreen(Activity from) {
        Intent next;
        do {
            // Like MeFragmentTest.nextScreen, but returns the whole intent so its extras can be
            // read.
            next = nextStarted(from);
        } while (next.getComponent() == null);
        return next;
    }

    /** The list once the first page has come. */
    private static RecyclerView rows(MyCarActivity cars) {
        RecyclerView list = cars.findViewById(R.id.recycler);
        // Ready only once a child holds chepaihao, so a child without that view is not taken for a
        // row.
        idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.chepaihao) != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // A manual measure and a 1080×1920 layout make the RecyclerView bind holders.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // itemView then throws NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
