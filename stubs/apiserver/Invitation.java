// Stand-in for the app's backend API, which can't be had here: a carrier's invitation to a driver, and the link it makes.
package apiserver;

public class Invitation {
    /** kind as addInDriver sends it and inDriverList's driver_type asks for it. */
    public static final String FAVOURITE = "1";
    public static final String INTERNAL = "2";
    /** status as the app reads it: 0 邀请中, 1 已同意, 2 已拒绝. */
    public static final String PENDING = "0";
    public static final String ACCEPTED = "1";
    public static final String REFUSED = "2";

    /** The cid the driver answers by, also the cd_id of the link in the carrier's list. */
    public final String id;
    public final User carrier;
    public final User driver;
    public final String kind;
    /** Epoch seconds. */
    public final long createTime;
    public String status = PENDING;
    /** The driver signed the contract (type 5 favourite, 9 internal) that accepting takes. */
    public boolean signed;
    /** The carrier took the driver off its list (delInDriver); the invitation stays in the records. */
    public boolean deleted;

    Invitation(String id, User carrier, User driver, String kind, long createTime) {
        this.id = id;
        this.carrier = carrier;
        this.driver = driver;
        this.kind = kind;
        this.createTime = createTime;
    }

    /** In the carrier's list of drivers: accepted and not deleted. */
    public boolean linked() {
        return status.equals(ACCEPTED) && !deleted;
    }
}
