// Stand-in for the app's backend API, which can't be had here: one message as the server keeps it.
package apiserver;

import java.util.HashSet;
import java.util.Set;

public class Message {
    /** The categories of MessageItemActivity: 1 订单消息, 2 审批消息, 3 公告消息, 5 系统消息. */
    public static final int ORDER = 1;
    public static final int APPROVAL = 2;
    public static final int ANNOUNCEMENT = 3;
    public static final int SYSTEM = 5;

    public final String id;
    public final int type;
    /** Whose message it is; null for an announcement, which every user of one role gets. */
    public final User user;
    /** An announcement's role (User.DRIVER or User.CARRIER); 0 for the other types. */
    public final int audience;
    public final String title;
    public final String summary;
    public final String content;
    /** The order an order message tells of; "" for the other types. */
    public final String orderCode;
    /** Epoch seconds, as the app's StringUtils.convertSecond reads it. */
    public final long createTime;
    /** The users who have read it. */
    final Set<User> readBy = new HashSet<>();

    Message(String id, int type, User user, int audience, String title, String summary, String content, String orderCode) {
        this.id = id;
        this.type = type;
        this.user = user;
        this.audience = audience;
        this.title = title;
        this.summary = summary;
        this.content = content;
        this.orderCode = orderCode;
        this.createTime = System.currentTimeMillis() / 1000;
    }

    public boolean isReadBy(User reader) {
        return readBy.contains(reader);
    }

    boolean isFor(User reader) {
        return user == null ? type == ANNOUNCEMENT && audience == reader.type : user == reader;
    }
}
