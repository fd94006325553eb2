// Stand-in for the app's backend API, which can't be had here: one help question of the contact centre, as the platform enters it.
package apiserver;

public class HelpQuestion {
    public final String id;
    /** 1 基础问题, 2 订单问题, 3 支付问题 (the contact centre's tabs). */
    public final String type;
    public final String title;
    /** HTML. */
    public final String content;

    HelpQuestion(String id, String type, String title, String content) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
    }
}
