// Stand-in for the app's backend API, which can't be had here: one truck as the server keeps it.
package apiserver;

import com.google.gson.JsonObject;

public class Truck {
    public final String id;
    public final User owner;
    public String plateNum;
    /** review_status as MyCarModel reads it (1 approved). */
    public String reviewStatus = "0";
    /** status as MyCarModel reads it (3 lit: may carry square orders). */
    public String status = "0";
    public boolean isDefault;
    /** Every other field the vehicle form sent, by the app's param names. */
    public final JsonObject fields = new JsonObject();

    Truck(String id, User owner, String plateNum) {
        this.id = id;
        this.owner = owner;
        this.plateNum = plateNum;
    }

    /** The MyCarModel row. */
    JsonObject json() {
        JsonObject json = fields.deepCopy();
        json.addProperty("truck_id", id);
        json.addProperty("plate_num", plateNum);
        json.addProperty("review_status", reviewStatus);
        json.addProperty("status", status);
        json.addProperty("is_default", isDefault ? "1" : "0");
        return json;
    }
}
