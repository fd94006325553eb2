// Stand-in for the app's backend API, which can't be had here: background location (timedPositioning) and the tracks of running orders.
package apiserver;

import com.google.gson.JsonArray;

final class LocationApi {

    static void register(ApiServer server) {
        server.api("timedPositioning", LocationApi::timedPositioning);
    }

    /**
     * lat, lng, city, address: kept as the caller's last position, and on the track of each order it runs; a position
     * outside the platform's service area is kept too and answered with 610 (ApiCallback shows its message).
     */
    private static Answer timedPositioning(Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return Answer.noSession();
        }
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(call.param("lat"));
            lng = Double.parseDouble(call.param("lng"));
        } catch (NumberFormatException e) {
            return Answer.error(601, "定位信息错误");
        }
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180 || (lat == 0 && lng == 0)) {
            return Answer.error(601, "定位信息错误");
        }
        state.report(user, new State.Position(lat, lng, call.param("city"), call.param("address")));
        if (!state.inServiceArea(lat, lng)) {
            return Answer.error(610, "当前位置不在服务范围内");
        }
        return Answer.ok("", new JsonArray());
    }
}
