package sybeto.chengyun.ui.message;

import android.content.Intent;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;

/**
 * Message centre: one row per category that MessageItemActivity serves (1 订单消息, 2 审批消息,
 * 3 公告消息, 5 系统消息). After a category has been opened, leaving returns RESULT_OK so the caller
 * reloads its unread dot.
 */
public class MessageActivity extends BaseActivity {

    private static final int[] ROWS = {R.id.message_order, R.id.message_approval, R.id.message_announcement, R.id.message_system};
    private static final int[] TYPES = {1, 2, 3, 5};
    private boolean read;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initViews() {
        showCenterText().setText("消息中心");
        for (int i = 0; i < ROWS.length; i++) {
            final int type = TYPES[i];
            findViewById(ROWS[i]).setOnClickListener(v ->
                    startActivityForResult(new Intent(context, MessageItemActivity.class).putExtra("type", type), 17));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == RESULT_OK) {
            read = true;
        }
    }

    @Override
    public void finish() {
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
