// Stand-in for the app's backend API, which can't be had here: an enterprise's invitation to a carrier to cooperate.
package apiserver;

public class EntInvitation {
    /** The in_id the carrier answers by. */
    public final String id;
    public final String enterpriseName;
    public final User carrier;
    /** Epoch seconds. */
    public final long createTime;
    /** The carrier signed the cooperation contract (carrier_sign_status 1). */
    public boolean signed;

    EntInvitation(String id, String enterpriseName, User carrier, long createTime) {
        this.id = id;
        this.enterpriseName = enterpriseName;
        this.carrier = carrier;
        this.createTime = createTime;
    }
}
