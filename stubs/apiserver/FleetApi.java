// Stand-in for the app's backend API, which can't be had here: carriers and their drivers (invitations, the drivers' list),
// enterprises' invitations to carriers.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class FleetApi {
    static void register(ApiServer server) {
        server.api("inDriverList", settled(FleetApi::inDriverList));
        server.api("addInDriver", settled(FleetApi::addInDriver));
        server.api("delInDriver", settled(FleetApi::delInDriver));
        server.api("inDriverHistory", settled(FleetApi::inDriverHistory));
        server.api("invitationList", settled(FleetApi::invitationList));
        server.api("refuseCarrier", settled(FleetApi::refuseCarrier));
        server.api("invitationEntList", settled(FleetApi::invitationEntList));
        server.api("acceptInEnt", settled((call, state) -> acceptInEnt(call, state, server.baseUrl())));
    }

    /** The handler, after the enterprise contracts signed on the e-sign page (acceptInEnt's) are taken in. */
    private static Handler settled(Handler handler) {
        return (call, state) -> {
            state.settleContracts();
            return handler.handle(call, state);
        };
    }

    /** The carrier's drivers of one driver_type (1 favourite, 2 internal), found by name or phone when search is given. */
    private static Answer inDriverList(Call call, State state) {
        User carrier = state.caller(call);
        Answer refused = refuseUnless(carrier, false);
        if (refused != null) {
            return refused;
        }
        String driverType = call.param("driver_type");
        if (!driverType.equals(Invitation.FAVOURITE) && !driverType.equals(Invitation.INTERNAL)) {
            return Answer.error(601, "参数错误");
        }
        String search = call.param("search");
        List<JsonObject> rows = new ArrayList<>();
        for (Invitation invitation : state.invitations()) {
            if (invitation.carrier == carrier && invitation.linked() && invitation.kind.equals(driverType)
                    && (invitation.driver.mobile.contains(search) || name(invitation.driver).contains(search))) {
                rows.add(driverRow(invitation));
            }
        }
        return Answer.ok("", page(call, rows));
    }

    /** Invites the driver with this phone to be the carrier's favourite (kind 1) or internal (kind 2) driver. */
    private static Answer addInDriver(Call call, State state) {
        User carrier = state.caller(call);
        Answer refused = refuseUnless(carrier, false);
        if (refused != null) {
            return refused;
        }
        String kind = call.param("kind");
        String mobile = call.param("mobile");
        if (!kind.equals(Invitation.FAVOURITE) && !kind.equals(Invitation.INTERNAL)) {
            return Answer.error(601, "参数错误");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Answer.error(601, "手机号格式不正确");
        }
        User driver = state.user(mobile);
        if (driver == null || driver.type != User.DRIVER) {
            return Answer.error(601, "该手机号未注册司机");
        }
        for (Invitation invitation : state.invitations()) {
            if (invitation.carrier == carrier && invitation.driver == driver) {
                if (invitation.linked()) {
                    return Answer.error(601, "该司机已是您的司机");
                }
                if (invitation.status.equals(Invitation.PENDING)) {
                    return Answer.error(601, "已邀请该司机，请等待司机同意");
                }
            }
        }
        state.invite(carrier, driver, kind);
        return Answer.ok("邀请已发送", new JsonArray());
    }

    /** Takes a driver (cd_id, the row of inDriverList) off the carrier's list. */
    private static Answer delInDriver(Call call, State state) {
        User carrier = state.caller(call);
        Answer refused = refuseUnless(carrier, false);
        if (refused != null) {
            return refused;
        }
        Invitation invitation = state.invitation(call.param("cd_id"));
        if (invitation == null || invitation.carrier != carrier || !invitation.linked()) {
            return Answer.error(601, "该司机不在您的司机列表中");
        }
        invitation.deleted = true;
        return Answer.ok("删除成功", new JsonArray());
    }

    /** The invitations the carrier sent, with their status (邀请记录). */
    private static Answer inDriverHistory(Call call, State state) {
        User carrier = state.caller(call);
        Answer refused = refuseUnless(carrier, false);
        if (refused != null) {
            return refused;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Invitation invitation : state.invitations()) {
            if (invitation.carrier == carrier) {
                rows.add(driverRow(invitation));
            }
        }
        return Answer.ok("", page(call, rows));
    }

    /** The carriers' invitations to the calling driver (我的承运人). */
    private static Answer invitationList(Call call, State state) {
        User driver = state.caller(call);
        Answer refused = refuseUnless(driver, true);
        if (refused != null) {
            return refused;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Invitation invitation : state.invitations()) {
            if (invitation.driver == driver) {
                JsonObject row = new JsonObject();
                row.addProperty("cid", invitation.id);
                row.addProperty("mobile", invitation.carrier.mobile);
                row.addProperty("company_name", companyName(invitation.carrier));
                row.addProperty("type", invitation.kind);
                row.addProperty("create_time", String.valueOf(invitation.createTime));
                row.addProperty("status", invitation.status);
                row.addProperty("is_sign", invitation.signed ? "1" : "0");
                rows.add(row);
            }
        }
        return Answer.ok("", page(call, rows));
    }

    /** The driver refuses a carrier's invitation (cid) that is still open. */
    private static Answer refuseCarrier(Call call, State state) {
        User driver = state.caller(call);
        Answer refused = refuseUnless(driver, true);
        if (refused != null) {
            return refused;
        }
        Invitation invitation = state.invitation(call.param("cid"));
        if (invitation == null || invitation.driver != driver) {
            return Answer.error(601, "邀请不存在");
        }
        if (!invitation.status.equals(Invitation.PENDING)) {
            return Answer.error(601, "该邀请已处理");
        }
        invitation.status = Invitation.REFUSED;
        driver.unprocessed = state.unprocessedInvitations(driver);
        return Answer.ok("已拒绝", new JsonArray());
    }

    /** The enterprises' invitations to the calling carrier (合作企业). */
    private static Answer invitationEntList(Call call, State state) {
        User carrier = state.caller(call);
        Answer refused = refuseUnless(carrier, false);
        if (refused != null) {
            return refused;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (EntInvitation invitation : state.entInvitationsOf(carrier)) {
            JsonObject row = new JsonObject();
            row.addProperty("in_id", invitation.id);
            row.addProperty("enterprise_name", invitation.enterpriseName);
            row.addProperty("carrier_sign_status", invitation.signed ? "1" : "0");
            row.addProperty("create_time", String.valueOf(invitation.createTime));
            rows.add(row);
        }
        return Answer.ok("", page(call, rows));
    }

    /** Opens the cooperation contract (type 5) of an enterprise's invitation (in_id) on the e-sign page, as getEqbUrl does. */
    private static Answer acceptInEnt(Call call, State state, String baseUrl) {
        User carrier = state.caller(call);
        Answer refused = refuseUnless(carrier, false);
        if (refused != null) {
            return refused;
        }
        EntInvitation invitation = state.entInvitation(call.param("in_id"));
        if (invitation == null || invitation.carrier != carrier) {
            return Answer.error(601, "邀请不存在");
        }
        if (invitation.signed) {
            return Answer.error(601, "已签约");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", baseUrl + "/esign/eqbSign?ticket=" + state.newSignTicket(carrier, "5", invitation.id));
        return Answer.ok("", data);
    }

    /** 604 without a session; 601 when the caller is not of the role the endpoint is for. */
    private static Answer refuseUnless(User caller, boolean driver) {
        if (caller == null) {
            return Answer.noSession();
        }
        if ((caller.type == User.DRIVER) != driver) {
            return Answer.error(601, driver ? "仅司机可操作" : "仅承运人可操作");
        }
        return null;
    }

    /** The inDriverList / inDriverHistory row (CollectDriverListModel). */
    private static JsonObject driverRow(Invitation invitation) {
        JsonObject row = new JsonObject();
        row.addProperty("cd_id", invitation.id);
        row.addProperty("driver_id", invitation.driver.userId);
        row.addProperty("name", name(invitation.driver));
        row.addProperty("mobile", invitation.driver.mobile);
        row.addProperty("avatar", "");
        row.addProperty("type", invitation.kind);
        row.addProperty("status", invitation.status);
        row.addProperty("create_time", String.valueOf(invitation.createTime));
        return row;
    }

    /** The name of the user's real-name paper, "" until sent. */
    private static String name(User user) {
        return ProfileApi.field(user.personal, "name");
    }

    /** The company of the carrier's certification, else its real name. */
    private static String companyName(User carrier) {
        String company = ProfileApi.field(carrier.carrier, "company_name");
        return company.isEmpty() ? name(carrier) : company;
    }

    /** One page (page from 1, pageSize rows) of the rows, or all of them when either is not a number. */
    private static List<JsonObject> page(Call call, List<JsonObject> rows) {
        try {
            int page = Integer.parseInt(call.param("page"));
            int pageSize = Integer.parseInt(call.param("pageSize"));
            int from = Math.min(rows.size(), Math.max(0, (page - 1) * pageSize));
            return rows.subList(from, Math.min(rows.size(), from + pageSize));
        } catch (NumberFormatException e) {
            return rows;
        }
    }
}
