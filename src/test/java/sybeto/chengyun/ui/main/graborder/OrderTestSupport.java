package sybeto.chengyun.ui.main.graborder;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apiserver.Order;
import apiserver.State;
import apiserver.Truck;
import apiserver.User;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.ui.main.MainSijiActivity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.idleUntil;

/** What the order tests share: a shipper's order as the platform gives it, the home tab, and reading a screen's texts. */
final class OrderTestSupport {

    private OrderTestSupport() {
    }

    static State state() {
        return AppTestSupport.startServer().state();
    }

    /** A shipper's order with the fields the lists and the detail read, its route from Jinan to Qingdao. */
    static JsonObject shipment(String enterprise) {
        JsonObject fields = new JsonObject();
        fields.addProperty("enterprise_name", enterprise);
        fields.addProperty("company_name", "");
        fields.addProperty("send_add", "山东省济南市历下区经十路1号");
        fields.addProperty("end_add", "山东省青岛市市南区香港中路8号");
        fields.addProperty("send_time", "2026-12-20 08:00");
        fields.addProperty("send_mobile", "13700000001");
        fields.addProperty("amount", "1800");
        fields.addProperty("is_more", "0");
        fields.addProperty("avatar", "");
        fields.addProperty("cargo", "钢材");
        fields.addProperty("cargo_weight", "30");
        fields.addProperty("car_type", "1");
        fields.addProperty("order_type", "2");
        fields.addProperty("cargo_damage_status", "0");
        fields.addProperty("cargo_weight_type", "1");
        fields.addProperty("settlement_type", "2");
        fields.addProperty("unit_money", "60");
        fields.addProperty("create_time", System.currentTimeMillis() / 1000);
        fields.addProperty("take_time", "0");
        fields.addProperty("send_adcode", "370102");
        fields.addProperty("end_adcode", "370202");
        JsonArray route = new JsonArray();
        route.add(stop("济南", "370102", "经十路1号", 36.651, 117.120));
        route.add(stop("青岛", "370202", "香港中路8号", 36.067, 120.382));
        fields.add("route", route);
        return fields;
    }

    private static JsonObject stop(String city, String adcode, String address, double lat, double lng) {
        JsonObject stop = new JsonObject();
        stop.addProperty("province", "山东省");
        stop.addProperty("city", city);
        stop.addProperty("ad_code", adcode);
        stop.addProperty("address", address);
        stop.addProperty("name", city + "仓库");
        stop.addProperty("order_mobile", "13700000002");
        stop.addProperty("lat", lat);
        stop.addProperty("lng", lng);
        return stop;
    }

    /** A route of a project (an exclusive order) as the platform gives it: 100 t of coal from Jinan to Qingdao at 50 yuan/t. */
    static JsonObject route(String name) {
        JsonObject fields = new JsonObject();
        fields.addProperty("route_name", name);
        fields.addProperty("enterprise_name", "鲁中煤业");
        fields.addProperty("shipper_name", "王经理");
        fields.addProperty("shipper_mobile", "13700000003");
        fields.addProperty("mobile", "13700000003");
        fields.addProperty("cargo", "煤炭");
        fields.addProperty("cargo_category", "1");
        fields.addProperty("business_type", "1002996");
        fields.addProperty("cargo_weight_type", "1");
        fields.addProperty("cargo_damage_status", "0");
        fields.addProperty("settlement_type", "2");
        fields.addProperty("unit_money", "50");
        fields.addProperty("amount", "5000");
        fields.addProperty("send_add", "济南市历城区");
        fields.addProperty("end_add", "青岛市黄岛区");
        fields.addProperty("send_name", "济南煤场");
        fields.addProperty("end_name", "青岛电厂");
        fields.addProperty("remark", "");
        fields.addProperty("create_time", System.currentTimeMillis() / 1000);
        JsonArray stops = new JsonArray();
        stops.add(stop("济南", "370112", "历城区煤场", 36.68, 117.07));
        stops.add(stop("青岛", "370211", "黄岛区电厂", 35.96, 120.19));
        for (int i = 0; i < 2; i++) {
            stops.get(i).getAsJsonObject().addProperty("county", i == 0 ? "历城区" : "黄岛区");
        }
        fields.add("route", stops);
        return fields;
    }

    /** A truck of this driver, approved and lit when lit, and its default. */
    static Truck truck(User driver, String plate, boolean lit) {
        Truck truck = state().addTruck(driver, plate);
        truck.reviewStatus = lit ? "1" : "0";
        truck.status = lit ? "3" : "1";
        truck.isDefault = true;
        truck.fields.addProperty("category", "1");
        return truck;
    }

    /** An order dispatched by a shipper to this driver or carrier (status 10). */
    static Order dispatch(String code, String enterprise, User to) {
        Order order = state().addOrder(code, Order.DISPATCHED, 10, shipment(enterprise));
        if (to.type == User.DRIVER) {
            order.driver = to;
        } else {
            order.carrier = to;
        }
        return order;
    }

    /** The permissions the main screen asks for, as the user allows them. */
    static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.CALL_PHONE);
    }

    /** The next screen the activity opens (skipping intents that name no screen, such as the dialer). */
    static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            next = AppTestSupport.nextStarted(activity);
        } while (next.getComponent() == null);
        return next;
    }

    /** True when the activity has opened a screen of this class (the intents it started are used up). */
    static boolean opened(Activity activity, Class<? extends Activity> screen) {
        boolean found = false;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            found |= next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
        }
        return found;
    }

    /** The main screen as the app opens it after login, with its home tab loaded. */
    static GrabOrderFragment openHome() {
        allowPermissions();
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        GrabOrderFragment[] home = new GrabOrderFragment[1];
        idleUntil(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof GrabOrderFragment && fragment.getView() != null) {
                    home[0] = (GrabOrderFragment) fragment;
                }
            }
            return home[0] != null;
        });
        AppTestSupport.finishRequests();
        return home[0];
    }

    /** Every shown text under the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Lays the screen out, so that lists show their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Waits past the 500 ms guard of the app's no-double-click listeners. */
    static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
