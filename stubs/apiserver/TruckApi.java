// Stand-in for the app's backend API, which can't be had here: the driver's trucks (list, default, details).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class TruckApi {

    static void register(ApiServer server) {
        server.api("truckList", TruckApi::truckList);
        server.api("setTruckDefault", TruckApi::setTruckDefault);
        server.api("truckInfo", TruckApi::truckInfo);
    }

    /** The caller's trucks as MyCarModel rows, pageSize a page (page from 1). */
    private static Answer truckList(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        int page;
        int pageSize;
        try {
            page = Integer.parseInt(call.param("page"));
            pageSize = Integer.parseInt(call.param("pageSize"));
        } catch (NumberFormatException e) {
            return Answer.error(601, "参数错误");
        }
        if (page < 1 || pageSize < 1) {
            return Answer.error(601, "参数错误");
        }
        List<Truck> trucks = state.trucksOf(user);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(trucks.size(), page * pageSize); i++) {
            rows.add(trucks.get(i).json());
        }
        return Answer.ok("", rows);
    }

    /** Makes the truck the caller's only default one. */
    private static Answer setTruckDefault(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Truck truck = state.truck(call.param("truck_id"));
        if (truck == null || truck.owner != user) {
            return Answer.error(601, "车辆不存在");
        }
        for (Truck mine : state.trucksOf(user)) {
            mine.isDefault = mine == truck;
        }
        return Answer.ok("设置成功", new JsonArray());
    }

    /** One of the caller's trucks with every field the form shows (Vehicle_info): status is the review state as a number. */
    private static Answer truckInfo(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Truck truck = state.truck(call.param("truck_id"));
        if (truck == null || truck.owner != user) {
            return Answer.error(601, "车辆不存在");
        }
        JsonObject info = truck.json();
        info.addProperty("status", Integer.parseInt(truck.status));
        return Answer.ok("", info);
    }
}
