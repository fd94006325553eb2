// Stand-in for the app's backend API, which can't be had here: the contract checks a real server makes before an order is taken, answered with the codes whose dialogs lead to signing (605, 606).
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class Gates {

    private Gates() {
    }

    /** The answer that stops the action named, or null when it may go on (and its handler answers). */
    static Answer check(String name, Call call, State state) {
        User user = state.caller(call);
        if (user == null) {
            return null;
        }
        if (name.equals("acceptOrder")) {
            return carrierContract(call, state, user);
        }
        if (name.equals("carrierAcceptOrder")) {
            return enterpriseContract(call, state, user);
        }
        return null;
    }

    /**
     * 605 (AppUtils.showCidActionDialog): the order comes from a carrier whose invitation the driver has not yet
     * signed; type 5/9 and cid lead to that contract (getEqbUrl).
     */
    private static Answer carrierContract(Call call, State state, User driver) {
        Order order = state.order(call.param("order_code"));
        if (order == null || order.carrier == null || order.driver != driver) {
            return null;
        }
        for (Invitation invitation : state.invitations()) {
            if (invitation.carrier == order.carrier && invitation.driver == driver && !invitation.signed
                    && invitation.status.equals(Invitation.PENDING)) {
                Map<String, String> data = new LinkedHashMap<>();
                data.put("type", invitation.kind.equals(Invitation.FAVOURITE) ? "5" : "9");
                data.put("cid", invitation.id);
                return Answer.envelope(200, 605, "请先签署承运人的邀请合同", data);
            }
        }
        return null;
    }

    /**
     * 606 (AppUtils.showInActionDialog): the order's enterprise invited the carrier and the carrier has not signed
     * yet; type 5 and in_id lead to that contract (acceptInEnt).
     */
    private static Answer enterpriseContract(Call call, State state, User carrier) {
        Order order = state.order(call.param("order_code"));
        if (order == null || order.carrier != carrier || !order.fields.has("enterprise_name")) {
            return null;
        }
        String enterprise = order.fields.get("enterprise_name").getAsString();
        state.settleContracts();
        for (EntInvitation invitation : state.entInvitationsOf(carrier)) {
            if (!invitation.signed && invitation.enterpriseName.equals(enterprise)) {
                Map<String, String> data = new LinkedHashMap<>();
                data.put("type", "5");
                data.put("in_id", invitation.id);
                return Answer.envelope(200, 606, "请先与" + enterprise + "签约", data);
            }
        }
        return null;
    }
}
