// Stand-in for the app's backend API, which can't be had here: one order as the server keeps it.
package apiserver;

import com.google.gson.JsonObject;

public class Order {
    /** Where the order came from: assigned by a shipper, an exclusive (route) order, or the square. */
    public static final int DISPATCHED = 1;
    public static final int EXCLUSIVE = 2;
    public static final int SQUARE = 3;

    public final String code;
    public final int kind;
    /** The status codes of CommonUtils: 10 待接单, 20 待分配, 120 待司机接单, 30 待装货, 40 待卸货, 50 待收货,
     *  60/70 待评价, 80/90 已评价, 100 已取消. */
    public int status;
    /** The driver the order was dispatched to or who runs it; null when none. */
    public User driver;
    /** The carrier the order was dispatched to or who took it; null when none. */
    public User carrier;
    public String truckId = "";
    /** What the platform's other side gave (company, addresses, cargo, price ...), as the app's models name them. */
    public final JsonObject fields;

    /** The users who refused it: it leaves their lists. */
    public final java.util.Set<User> refusedBy = new java.util.HashSet<>();
    /** The weights and photos of loading and unloading, the damage price, and the driver's rating, by the app's param names. */
    public final JsonObject progress = new JsonObject();

    Order(String code, int kind, int status, JsonObject fields) {
        this.code = code;
        this.kind = kind;
        this.status = status;
        this.fields = fields;
    }

    /** The fields with the server's own values (order_code, status, truck, distance) filled in, as the lists answer them. */
    JsonObject json() {
        JsonObject json = fields.deepCopy();
        json.addProperty("order_code", code);
        json.addProperty("status", String.valueOf(status));
        json.addProperty("truck_id", truckId);
        for (String key : progress.keySet()) {
            json.add(key, progress.get(key));
        }
        OrderApi.addDistance(json);
        return json;
    }
}
