// Stand-in for the app's backend API, which can't be had here: one route of a project (an exclusive order), as the server keeps it.
package apiserver;

import com.google.gson.JsonObject;

import java.util.List;

public class QrRoute {
    public final String qorId;
    public final String projectId;
    /** The cargo still to be taken; each accepted order takes its estimated weight from it. */
    public double surplusWeight;
    /** The users it is offered to (their exclusive list); empty: anyone who scans its QR code. */
    public final List<User> offeredTo;
    /** What the platform's other side gave (route, cargo, prices ...), as ZSOrderListModel names them. */
    public final JsonObject fields;

    QrRoute(String qorId, String projectId, double surplusWeight, JsonObject fields, List<User> offeredTo) {
        this.qorId = qorId;
        this.projectId = projectId;
        this.surplusWeight = surplusWeight;
        this.fields = fields;
        this.offeredTo = offeredTo;
    }

    /** The ZSOrderListModel row. */
    JsonObject json() {
        JsonObject json = fields.deepCopy();
        json.addProperty("qor_id", qorId);
        json.addProperty("surplus_weight", OrderApi.number(surplusWeight));
        json.addProperty("maxInput", OrderApi.number(surplusWeight));
        OrderApi.addDistance(json);
        return json;
    }
}
