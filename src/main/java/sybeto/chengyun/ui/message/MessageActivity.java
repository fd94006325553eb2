/*
 * Wires four rows to MessageItemActivity through parallel arrays and refreshes their unread badges
 * from a network call on every onResume, so the counts drop when the user comes back from a
 * category. Each row opens with request code 17. An OK answer to that code sets a flag, and
 * finish() turns the flag into RESULT_OK; without it no result is set here.
 */
package sybeto.chengyun.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.lansabex.core.http.ApiCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.Map;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.SystemMsgModel;

/**
 * Message centre: one row per category that MessageItemActivity serves (1 订单消息, 2 审批消息,
 * 3 公告消息, 5 系统消息), each with its unread count from myMessage, loaded again whenever the
 * screen shows. After a category has been opened, leaving returns RESULT_OK so the caller reloads
 * its unread dot.
 */
public class MessageActivity extends BaseActivity {

    /**
     * ROWS, UNREAD and TYPES are parallel, so index i ties a row, its badge and its type. All
     * three must keep the same length and order; for example, index 3 is the system row, its badge
     * and type 5.
     */
    private static final int[] ROWS = {R.id.message_order, R.id.message_approval, R.id.message_announcement, R.id.message_system};
    private static final int[] UNREAD = {R.id.message_order_unread, R.id.message_approval_unread, R.id.message_announcement_unread, R.id.message_system_unread};
    private static final int[] TYPES = {1, 2, 3, 5};
    /**
     * Set when any opened category answers RESULT_OK and never cleared, so one read category is
     * enough for finish() to report RESULT_OK.
     */
    private boolean read;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initViews() {
        showCenterText().setText("消息中心");
        for (int i = 0; i < ROWS.length; i++) {
            // Copied into a final local so each listener captures its own row's type.
            final int type = TYPES[i];
            findViewById(ROWS[i]).setOnClickListener(v ->
                    startActivityForResult(new Intent(context, MessageItemActivity.class).putExtra("type", type), 17));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first show, so the counts load without a separate call in initViews.
        loadUnread();
    }

    /**
     * The answer maps each type ("1", "2", "3", "5") to its SystemMsgModel; a count of "0" or a
     * missing type hides that row's count.
     */
    private void loadUnread() {
        OkGo.<Map<String, SystemMsgModel>>post("https://api.example/public/index.php/cyapi/v1_1_9/myMessage")
                .execute(new ApiCallback<Map<String, SystemMsgModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<Map<String, SystemMsgModel>> response) {
                        for (int i = 0; i < TYPES.length; i++) {
                            // The answer is keyed by the type as text, so type 5 looks up "5".
                            SystemMsgModel category = response.body().get(String.valueOf(TYPES[i]));
                            TextView unread = findViewById(UNREAD[i]);
                            // Hides the badge when the category is missing, the count is null or
                            // the count is exactly "0". Any other text, even "00", is shown as it
                            // is.
                            if (category == null || category.getUnread_sum() == null || category.getUnread_sum().equals("0")) {
                                unread.setVisibility(View.GONE);
                            } else {
                                unread.setText(category.getUnread_sum());
                                unread.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the message rows' request code count.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            read = true;
        }
    }

    @Override
    public void finish() {
        // The flag is checked here, not when the result arrives, so the result is set on whatever
        // path calls finish().
        if (read) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
