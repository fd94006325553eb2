// Stand-in for the app's backend API, which can't be had here: one question a user sent (feedBackQuestion), and its answer.
package apiserver;

public class Feedback {
    public final String id;
    public final User user;
    /** 1 基础问题, 2 订单问题, 3 支付问题. */
    public final String type;
    public final String mobile;
    public final String content;
    /** Epoch seconds. */
    public final long createTime;
    public boolean handled;
    public String reply = "";
    /** Epoch seconds, 0 until answered. */
    public long handleTime;

    Feedback(String id, User user, String type, String mobile, String content, long createTime) {
        this.id = id;
        this.user = user;
        this.type = type;
        this.mobile = mobile;
        this.content = content;
        this.createTime = createTime;
    }
}
