// Stand-in for the app's backend API, which can't be had here: the home tab's orders (lists, accepting, routes) and working an order (detail, truck, driver, cancel, load, unload, rating, uploads).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderApi {

    static void register(ApiServer server) {
        server.api("homeList", OrderApi::homeList);
        server.api("carrierHomeList", OrderApi::carrierHomeList);
        server.api("squareHomeList", OrderApi::squareHomeList);
        server.api("exclusiveList", OrderApi::exclusiveList);
        server.api("carrierExclusiveList", OrderApi::exclusiveList);
        server.api("isAcceptOrder", OrderApi::isAcceptOrder);
        server.api("getOrderTruck", OrderApi::getOrderTruck);
        server.api("acceptOrder", OrderApi::acceptOrder);
        server.api("squareAcceptOrder", OrderApi::squareAcceptOrder);
        server.api("carrierAcceptOrder", OrderApi::carrierAcceptOrder);
        server.api("refuseOrder", OrderApi::refuseOrder);
        server.api("carrierRefuseOrder", OrderApi::refuseOrder);
        server.api("qrRouteDetail", OrderApi::qrRouteDetail);
        server.api("qrRouteListByProject", OrderApi::qrRouteListByProject);
        server.api("exclusiveAcceptOrderDetail", OrderApi::exclusiveAcceptOrderDetail);
        server.api("exclusiveIsAcceptOrder", OrderApi::exclusiveIsAcceptOrder);
        server.api("carrierExclusiveIsAcceptOrder", OrderApi::exclusiveIsAcceptOrder);
        server.api("acceptExclusiveOrder", OrderApi::acceptExclusiveOrder);
        server.api("carrierAcceptExclusiveOrder", OrderApi::acceptExclusiveOrder);
        server.api("isShowAllowClickOrderList", OrderApi::isShowAllowClickOrderList);
        server.api("allowClickOrderList", OrderApi::allowClickOrderList);
        server.api("finishExclusiveLoadingDetail", OrderApi::finishExclusiveLoadingDetail);
        server.api("orderDetail", OrderApi::orderDetail);
        server.api("carrierOrderDetail", OrderApi::orderDetail);
        server.api("changeTruck", OrderApi::changeTruck);
        server.api("carrierDisDriver", OrderApi::carrierDisDriver);
        server.api("cancelOrder", OrderApi::cancelOrder);
        server.api("carrierCancelOrder", OrderApi::cancelOrder);
        server.api("finishLoading", OrderApi::finishLoading);
        server.api("finishExclusiveLoading", OrderApi::finishLoading);
        server.api("completeUnloading", OrderApi::completeUnloading);
        server.api("evaluateTheCompany", OrderApi::evaluateTheCompany);
        server.api("getAssess", OrderApi::getAssess);
        server.api("entGetAssess", OrderApi::getAssess);
        server.api("getStsToken", OrderApi::getStsToken);
    }


    private static Answer done(String msg) {
        return Answer.ok(msg, new JsonArray());
    }

    /** A number as the app's models carry it: "12" or "12.5". */
    static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String field(JsonObject fields, String key) {
        JsonElement value = fields.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static List<JsonObject> page(Call call, List<JsonObject> rows) {
        int page = Math.max(1, (int) parse(call.param("page").isEmpty() ? "1" : call.param("page")));
        int size = call.param("pageSize").isEmpty() ? 15 : Math.max(1, (int) parse(call.param("pageSize")));
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The time of a step of the order (take_time, make_time ...), in Unix seconds as the detail reads it. */
    private static void stamp(Order order, String step) {
        order.progress.addProperty(step, String.valueOf(System.currentTimeMillis() / 1000));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    /** Straight-line distance in km between two points. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The distance from pickup to drop-off in km ("123.4"), measured as the AMap stand-in measures a route (straight
     * line): send_lat/send_lng to end_lat/end_lng, else the route's first stop to its last; none without coordinates.
     */
    static void addDistance(JsonObject json) {
        JsonElement route = json.get("route");
        JsonArray stops = route != null && route.isJsonArray() ? route.getAsJsonArray() : new JsonArray();
        JsonObject first = stops.size() == 0 ? new JsonObject() : stops.get(0).getAsJsonObject();
        JsonObject last = stops.size() == 0 ? new JsonObject() : stops.get(stops.size() - 1).getAsJsonObject();
        double km = distanceKm(coordinate(json, "send_lat", first, "lat"), coordinate(json, "send_lng", first, "lng"),
                coordinate(json, "end_lat", last, "lat"), coordinate(json, "end_lng", last, "lng"));
        if (!json.has("distance") && !Double.isNaN(km)) {
            json.addProperty("distance", String.format("%.1f", km));
        }
    }

    private static double coordinate(JsonObject json, String key, JsonObject stop, String stopKey) {
        return parse(json.has(key) ? field(json, key) : field(stop, stopKey));
    }

    /** create_time as the list rows show it (yyyy-MM-dd HH:mm); the platform gives it, and the detail reads it, in Unix seconds. */
    static void showCreateTime(JsonObject row) {
        String seconds = field(row, "create_time");
        if (seconds.matches("\\d+")) {
            row.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new java.util.Date(Long.parseLong(seconds) * 1000)));
        }
    }

    /** A dispatched order waiting for this driver: sent to them (10) or passed on by their carrier (120). */
    private static boolean waitsForDriver(Order order, User user) {
        return order.kind == Order.DISPATCHED && order.driver == user && !order.refusedBy.contains(user)
                && (order.status == 10 && order.carrier == null || order.status == 120);
    }

    /** A dispatched order waiting for this carrier to take it. */
    private static boolean waitsForCarrier(Order order, User user) {
        return order.kind == Order.DISPATCHED && order.carrier == user && order.status == 10 && !order.refusedBy.contains(user);
    }

    private static boolean openOnSquare(Order order) {
        return order.kind == Order.SQUARE && order.status == 10 && order.driver == null;
    }

    /** homeList: the orders dispatched to the driver; home_type 1 normal, 2 carriers' orders, 3 all; send_time_sort 1 oldest first, 2 newest first. */
    private static Answer homeList(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        String homeType = call.param("home_type");
        int carrierOrders = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (Order order : state.orders()) {
            if (!waitsForDriver(order, user)) {
                continue;
            }
            boolean viaCarrier = order.status == 120;
            if (viaCarrier) {
                carrierOrders++;
            }
            if (homeType.equals("1") && viaCarrier || homeType.equals("2") && !viaCarrier) {
                continue;
            }
            JsonObject row = order.json();
            row.addProperty("home_type", viaCarrier ? "2" : "1");
            row.addProperty("is_carr", viaCarrier ? "1" : "0");
            rows.add(row);
        }
        Comparator<JsonObject> bySendTime = Comparator.comparing(row -> field(row, "send_time"));
        rows.sort(call.param("send_time_sort").equals("1") ? bySendTime : bySendTime.reversed());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("carrier_order_num", String.valueOf(carrierOrders));
        data.put("list", array(page(call, rows)));
        return Answer.ok("", data);
    }

    private static Answer carrierHomeList(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Order order : state.orders()) {
            if (waitsForCarrier(order, user)) {
                JsonObject row = order.json();
                row.addProperty("is_carr", "0");
                showCreateTime(row);
                rows.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("carrier_order_num", "0");
        data.put("list", array(page(call, rows)));
        return Answer.ok("", data);
    }

    /** An area code matches a filter code at the filter's level: "370000" any of the province, "370100" the city. */
    private static boolean inArea(String adcode, String filter) {
        String prefix = filter.replaceAll("(00)+$", "");
        return filter.isEmpty() || adcode.startsWith(prefix);
    }

    private static Answer squareHomeList(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        String carType = call.param("car_type");
        List<JsonObject> rows = new ArrayList<>();
        for (Order order : state.orders()) {
            if (!openOnSquare(order) || order.refusedBy.contains(user)
                    || !inArea(field(order.fields, "send_adcode"), call.param("send_code"))
                    || !inArea(field(order.fields, "end_adcode"), call.param("end_code"))) {
                continue;
            }
            if (!carType.isEmpty() && !carType.equals("9999")
                    && !("," + field(order.fields, "car_type") + ",").contains("," + carType + ",")) {
                continue;
            }
            rows.add(order.json());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", array(page(call, rows)));
        return Answer.ok("", data);
    }

    private static boolean offeredTo(QrRoute route, User user) {
        return route.offeredTo.isEmpty() || route.offeredTo.contains(user);
    }

    /** exclusiveList / carrierExclusiveList: the routes offered to the caller with cargo left, matching search. */
    private static Answer exclusiveList(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        String search = call.param("search");
        List<JsonObject> rows = new ArrayList<>();
        for (QrRoute route : state.qrRoutes()) {
            if (!route.offeredTo.contains(user) || route.surplusWeight <= 0) {
                continue;
            }
            JsonObject row = route.json();
            if (!search.isEmpty() && !row.toString().contains(search)) {
                continue;
            }
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", array(page(call, rows)));
        return Answer.ok("", data);
    }

    /** isAcceptOrder: may the driver take this order now (dispatched to them, or open on the square). */
    private static Answer isAcceptOrder(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = state.order(call.param("order_code"));
        if (order == null) {
            return Answer.error(601, "订单不存在");
        }
        if (!waitsForDriver(order, user) && !openOnSquare(order)) {
            return Answer.error(601, "该订单已被接单或已取消");
        }
        return done("");
    }

    private static Answer getOrderTruck(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Truck truck : state.trucksOf(user)) {
            rows.add(truck.json());
        }
        return Answer.ok("", array(page(call, rows)));
    }

    /** The caller's own truck named by truck_id, null if it is not theirs. */
    private static Truck ownTruck(Call call, State state, User user) {
        Truck truck = state.truck(call.param("truck_id"));
        return truck != null && truck.owner == user ? truck : null;
    }

    private static Answer acceptOrder(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = state.order(call.param("order_code"));
        if (order == null) {
            return Answer.error(601, "订单不存在");
        }
        if (!waitsForDriver(order, user)) {
            return Answer.error(601, "该订单已被接单或已取消");
        }
        Truck truck = ownTruck(call, state, user);
        if (truck == null) {
            return Answer.error(601, "请选择车辆");
        }
        order.truckId = truck.id;
        order.status = 30;
        stamp(order, "take_time");
        state.orderEvent(order, "司机已接单");
        return done("接单成功");
    }

    /** squareAcceptOrder: only a lit truck (review_status 1, status 3) may carry a square order. */
    private static Answer squareAcceptOrder(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = state.order(call.param("order_code"));
        if (order == null || !openOnSquare(order)) {
            return Answer.error(601, "该订单已被接单或已取消");
        }
        Truck truck = ownTruck(call, state, user);
        if (truck == null) {
            return Answer.error(601, "请选择车辆");
        }
        if (!truck.reviewStatus.equals("1") || !truck.status.equals("3")) {
            return Answer.error(601, "该车辆未点亮，点亮后才可以使用该车辆承运货源广场的订单");
        }
        order.driver = user;
        order.truckId = truck.id;
        order.status = 30;
        stamp(order, "take_time");
        state.orderEvent(order, "司机已接单");
        return done("接单成功");
    }

    private static Answer carrierAcceptOrder(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = state.order(call.param("order_code"));
        if (order == null || !waitsForCarrier(order, user)) {
            return Answer.error(601, "该订单已被接单或已取消");
        }
        order.status = 20;
        stamp(order, "carrier_take_time");
        state.orderEvent(order, "承运人已接单");
        return done("接单成功");
    }

    /** refuseOrder / carrierRefuseOrder: the order leaves the caller's list. */
    private static Answer refuseOrder(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = state.order(call.param("order_code"));
        if (order == null || !waitsForDriver(order, user) && !waitsForCarrier(order, user)) {
            return Answer.error(601, "该订单已被接单或已取消");
        }
        order.refusedBy.add(user);
        state.orderEvent(order, user.type == User.DRIVER ? "司机已拒单" : "承运人已拒单");
        return done("已拒绝");
    }

    private static Answer qrRouteDetail(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        QrRoute route = state.qrRoute(call.param("qrRouteId"));
        if (route == null || !offeredTo(route, user)) {
            return Answer.error(601, "该路线不存在或已失效");
        }
        return Answer.ok("", route.json());
    }

    private static Answer qrRouteListByProject(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        String projectId = call.param("projectId");
        JsonObject project = state.project(projectId);
        if (project == null) {
            return Answer.error(601, "该项目不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (QrRoute route : state.qrRoutes()) {
            if (route.projectId.equals(projectId) && offeredTo(route, user) && route.surplusWeight > 0) {
                rows.add(route.json());
            }
        }
        JsonObject data = project.deepCopy();
        data.add("list", array(page(call, rows)));
        return Answer.ok("", data);
    }

    /** The route the caller may take from, or an answer saying why not. */
    private static Object takeableRoute(Call call, State state, User user) {
        QrRoute route = state.qrRoute(call.param("qor_id"));
        if (route == null || !offeredTo(route, user)) {
            return Answer.error(601, "该路线不存在或已失效");
        }
        if (route.surplusWeight <= 0) {
            return Answer.error(601, "该路线货物已被接完");
        }
        return route;
    }

    private static Answer exclusiveAcceptOrderDetail(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Object route = takeableRoute(call, state, user);
        return route instanceof Answer ? (Answer) route : Answer.ok("", ((QrRoute) route).json());
    }

    /** The weight asked for, or an answer saying why it can't be taken from the route. */
    private static Object weightFor(Call call, QrRoute route) {
        double weight = parse(call.param("estimated_weight"));
        if (Double.isNaN(weight) || weight <= 0) {
            return Answer.error(601, "请输入装货总量");
        }
        if (weight > route.surplusWeight) {
            return Answer.error(601, "输入的货物总量大于当前剩余总量，请重新输入");
        }
        return weight;
    }

    private static Answer exclusiveIsAcceptOrder(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Object route = takeableRoute(call, state, user);
        if (route instanceof Answer) {
            return (Answer) route;
        }
        Object weight = weightFor(call, (QrRoute) route);
        return weight instanceof Answer ? (Answer) weight : done("");
    }

    /** acceptExclusiveOrder (driver, with a truck: 30 待装货) / carrierAcceptExclusiveOrder (20 待分配): a new order from the route. */
    private static Answer acceptExclusiveOrder(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Object found = takeableRoute(call, state, user);
        if (found instanceof Answer) {
            return (Answer) found;
        }
        QrRoute route = (QrRoute) found;
        Object weight = weightFor(call, route);
        if (weight instanceof Answer) {
            return (Answer) weight;
        }
        Truck truck = null;
        if (user.type == User.DRIVER) {
            truck = ownTruck(call, state, user);
            if (truck == null) {
                return Answer.error(601, "请选择车辆");
            }
        }
        JsonObject fields = route.fields.deepCopy();
        fields.addProperty("order_type", "3");
        fields.addProperty("qor_id", route.qorId);
        fields.addProperty("estimated_loading_weight", number((Double) weight));
        Order order = state.addOrder(state.newOrderCode(), Order.EXCLUSIVE, truck != null ? 30 : 20, fields);
        if (truck != null) {
            order.driver = user;
            order.truckId = truck.id;
            stamp(order, "take_time");
        } else {
            order.carrier = user;
            stamp(order, "carrier_take_time");
        }
        route.surplusWeight -= (Double) weight;
        state.orderEvent(order, truck != null ? "司机已接单" : "承运人已接单");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("order_code", order.code);
        return Answer.ok("接单成功", data);
    }

    /** The pickup (for 30) or drop-off (for 40) stop of an order: its route's first or last stop. */
    private static JsonObject stop(Order order) {
        JsonElement route = order.fields.get("route");
        if (route == null || !route.isJsonArray() || route.getAsJsonArray().size() == 0) {
            return new JsonObject();
        }
        JsonArray stops = route.getAsJsonArray();
        return stops.get(order.status == 30 ? 0 : stops.size() - 1).getAsJsonObject();
    }

    /** The driver's orders to load (30) or unload (40) at the caller's place: same area code, or within 5 km of the stop. */
    private static List<Order> operable(Call call, State state, User user) {
        List<Order> found = new ArrayList<>();
        double lat = parse(call.param("lat"));
        double lng = parse(call.param("lng"));
        String adcode = call.param("adcode");
        for (Order order : state.orders()) {
            if (order.driver != user || order.status != 30 && order.status != 40) {
                continue;
            }
            JsonObject stop = stop(order);
            boolean sameArea = !adcode.isEmpty() && adcode.equals(field(stop, "ad_code"));
            double stopLat = parse(field(stop, "lat"));
            double stopLng = parse(field(stop, "lng"));
            boolean near = !Double.isNaN(lat + lng + stopLat + stopLng) && distanceKm(lat, lng, stopLat, stopLng) <= 5;
            if (sameArea || near) {
                found.add(order);
            }
        }
        return found;
    }

    private static Answer isShowAllowClickOrderList(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Map<String, Integer> data = new LinkedHashMap<>();
        data.put("num", operable(call, state, user).size());
        return Answer.ok("", data);
    }

    private static Answer allowClickOrderList(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Order order : operable(call, state, user)) {
            JsonObject row = order.json();
            row.addProperty("status", order.status);
            row.addProperty("show_address", field(stop(order), "address"));
            rows.add(row);
        }
        return Answer.ok("", array(rows));
    }

    /** The caller's order (theirs as driver or carrier, or open to them), or null. */
    private static Order ownOrder(Call call, State state, User user) {
        Order order = state.order(call.param("order_code"));
        if (order == null) {
            return null;
        }
        boolean mine = order.driver == user || order.carrier == user || user.type == User.DRIVER && openOnSquare(order);
        return mine ? order : null;
    }

    /** finishExclusiveLoadingDetail: what the loading dialog of an exclusive order shows (its estimate as the most to load). */
    private static Answer finishExclusiveLoadingDetail(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = ownOrder(call, state, user);
        if (order == null || order.kind != Order.EXCLUSIVE || order.status != 30 || order.driver != user) {
            return Answer.error(601, "订单当前状态不可装货");
        }
        JsonObject data = order.json();
        String estimate = field(order.fields, "estimated_loading_weight");
        data.addProperty("maxInput", estimate);
        data.addProperty("surplus_weight", estimate);
        data.addProperty("is_carr", "0");
        return Answer.ok("", data);
    }

    /** orderDetail / carrierOrderDetail: the CyOrderDetailModel of the caller's order, with its truck and driver. */
    private static Answer orderDetail(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = ownOrder(call, state, user);
        if (order == null) {
            return Answer.error(601, "订单不存在");
        }
        JsonObject data = order.json();
        for (String step : new String[]{"take_time", "carrier_take_time", "make_time", "complete_time", "success_time",
                "del_time", "allocate_time", "close_time"}) {
            if (!data.has(step)) {
                data.addProperty(step, "0");
            }
        }
        if (!data.has("driver_path")) {
            data.add("driver_path", state.trackOf(order.code));
        }
        Truck truck = state.truck(order.truckId);
        if (truck != null) {
            data.addProperty("plate_num", truck.plateNum);
            data.addProperty("category", field(truck.fields, "category"));
        }
        if (order.driver != null) {
            data.addProperty("driver_id", order.driver.userId);
            data.addProperty("driver_name", ProfileApi.field(order.driver.personal, "name"));
            data.addProperty("driver_mobile", order.driver.mobile);
        }
        data.addProperty("is_carr", user.type == User.DRIVER && order.carrier != null ? "1" : "0");
        if (order.carrier != null) {
            data.addProperty("carrier_mobile", order.carrier.mobile);
        }
        return Answer.ok("", data);
    }

    private static Answer changeTruck(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = ownOrder(call, state, user);
        if (order == null || order.driver != user || order.status != 30) {
            return Answer.error(601, "订单当前状态不可更换车辆");
        }
        Truck truck = ownTruck(call, state, user);
        if (truck == null) {
            return Answer.error(601, "请选择车辆");
        }
        order.truckId = truck.id;
        state.orderEvent(order, "司机已更换车辆");
        return done("更换成功");
    }

    /** carrierDisDriver: the carrier gives its order (10/20/120/30) to a driver on its list (driver_id: the user_id), who must then take it (120). */
    private static Answer carrierDisDriver(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = ownOrder(call, state, user);
        if (order == null || order.carrier != user || order.refusedBy.contains(user)
                || order.status != 10 && order.status != 20 && order.status != 120 && order.status != 30) {
            return Answer.error(601, "订单当前状态不可分配司机");
        }
        User driver = state.driverOf(user, call.param("driver_id"));
        if (driver == null) {
            return Answer.error(601, "该司机不在您的司机列表中");
        }
        order.driver = driver;
        order.truckId = "";
        order.refusedBy.remove(driver);
        order.status = 120;
        stamp(order, "allocate_time");
        state.orderEvent(order, "承运人已分配司机");
        return done("分配成功");
    }

    /** cancelOrder (driver, 30) / carrierCancelOrder (10/20/120/30): the order is cancelled (100). */
    private static Answer cancelOrder(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = ownOrder(call, state, user);
        boolean allowed = order != null && (order.carrier == user
                ? order.status == 10 || order.status == 20 || order.status == 120 || order.status == 30
                : order.driver == user && order.status == 30);
        if (!allowed) {
            return Answer.error(601, "订单当前状态不可取消");
        }
        order.status = 100;
        stamp(order, "del_time");
        state.orderEvent(order, "订单已取消");
        return done("取消成功");
    }

    /** finishLoading / finishExclusiveLoading (with Loading_tonnage): the driver has loaded (30 → 40). */
    private static Answer finishLoading(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = ownOrder(call, state, user);
        if (order == null || order.driver != user || order.status != 30) {
            return Answer.error(601, "订单当前状态不可装货");
        }
        if (order.kind == Order.EXCLUSIVE) {
            double tonnage = parse(call.param("Loading_tonnage"));
            if (Double.isNaN(tonnage) || tonnage <= 0) {
                return Answer.error(601, "请输入装货量");
            }
            order.progress.addProperty("loading_weight", number(tonnage));
        }
        order.progress.addProperty("finish_loading_pic", call.param("finish_loading_pic"));
        order.progress.addProperty("loading_address", call.param("driver_address"));
        order.status = 40;
        stamp(order, "make_time");
        state.orderEvent(order, "司机已装货");
        return done("装货成功");
    }

    /** completeUnloading: the driver has unloaded (40 → 50 待收货); an exclusive order or one with damage billing needs the unloaded weight. */
    private static Answer completeUnloading(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = ownOrder(call, state, user);
        if (order == null || order.driver != user || order.status != 40) {
            return Answer.error(601, "订单当前状态不可卸货");
        }
        double tonnage = parse(call.param("unloading_tonnage"));
        boolean weighed = order.kind == Order.EXCLUSIVE || field(order.fields, "cargo_damage_status").equals("1");
        if (weighed && (Double.isNaN(tonnage) || tonnage <= 0)) {
            return Answer.error(601, "请输入卸货量");
        }
        if (!Double.isNaN(tonnage)) {
            order.progress.addProperty("unloading_weight", number(tonnage));
        }
        order.progress.addProperty("cargo_damage_price", call.param("cargo_damage_price"));
        order.progress.addProperty("complete_unloading_pic", call.param("complete_unloading_pic"));
        order.status = 50;
        stamp(order, "complete_time");
        state.orderEvent(order, "司机已卸货");
        return done("卸货成功");
    }

    /** evaluateTheCompany: the driver rates the shipper (assess 1-5, label, content) of an order waiting for it (60/70 → 80/90). */
    private static Answer evaluateTheCompany(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = ownOrder(call, state, user);
        if (order == null || order.status != 60 && order.status != 70) {
            return Answer.error(601, "订单当前状态不可评价");
        }
        double assess = parse(call.param("assess"));
        if (Double.isNaN(assess) || assess < 1 || assess > 5) {
            return Answer.error(601, "请对货主进行评分");
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("assess", (int) assess);
        rating.addProperty("label", call.param("label"));
        rating.addProperty("content", call.param("content"));
        order.progress.add("assess", rating);
        order.status += 20;
        state.orderEvent(order, "司机已评价");
        return done("评价成功");
    }

    /** getAssess / entGetAssess: the rating given on the caller's order. */
    private static Answer getAssess(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        Order order = ownOrder(call, state, user);
        if (order == null || !order.progress.has("assess")) {
            return Answer.error(601, "暂无评价");
        }
        return Answer.ok("", order.progress.get("assess"));
    }

    /** getStsToken: a Qiniu upload token good for the server's own upload route; the file is then served at QNBucketUrl + key. */
    private static Answer getStsToken(Call call, State state) {
        if (state.caller(call) == null) {
            return Answer.noSession();
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("QNToken", state.newUploadToken());
        data.put("QNBucketUrl", state.baseUrl + "/files/");
        data.put("QNDirectory", "");
        data.put("apiName", "");
        return Answer.ok("", data);
    }
}
