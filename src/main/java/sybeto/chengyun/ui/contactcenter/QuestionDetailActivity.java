/*
 * Shows one submitted feedback entry passed in the intent: its type label, phone, creation and
 * handling times, text and reply. The reply and handling-time rows are shown only when the entry
 * is marked handled.
 */
package sybeto.chengyun.ui.contactcenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.StringUtils;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.QuestionListItemModel;

public class QuestionDetailActivity extends BaseActivity {

    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.creat_time)
    TextView creat_time;
    @BindView(R.id.handle_time)
    TextView handle_time;
    @BindView(R.id.des)
    TextView des;
    @BindView(R.id.reply)
    TextView reply;
    @BindView(R.id.reply_ll)
    LinearLayout reply_ll;
    @BindView(R.id.handle_time_ll)
    RelativeLayout handle_time_ll;
    QuestionListItemModel question;
    /**
     * Key for the QuestionListItemModel extra. Callers must put it as a Serializable with non-null
     * type and is_handle values, since initViews dereferences both.
     */
    public static String EXTRA_QUES = "extra_ques";

    @Override
    public int getLayoutId() {
        return R.layout.plugin_certification_myquestion_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        showCenterText().setText("反馈详情");

        question = (QuestionListItemModel) getIntent().getSerializableExtra(EXTRA_QUES);
        // Type codes "1", "2" and "3" map to the three labels; any other code leaves the type text
        // as the layout set it.
        if (question.getType().equals("1")) {
            type.setText("基础问题");
        } else if (question.getType().equals("2")) {
            type.setText("订单问题");
        } else if (question.getType().equals("3")) {
            type.setText("支付问题");
        }
        phone.setText(question.getMobile());
        // The time value is turned into a string by concatenation and then formatted with the
        // pattern "yyyy-MM-dd HH:mm".
        creat_time.setText(StringUtils.formatTime(question.getCreate_time() + "", "yyyy-MM-dd HH:mm"));
        handle_time.setText(StringUtils.formatTime(question.getHandle_time() + "", "yyyy-MM-dd HH:mm"));
        des.setText(question.getContent());
        reply.setText(question.getReply());
        // Only "1" counts as handled; any other value hides the reply and handling-time rows.
        if (question.getIs_handle().equals("1")) {
            reply_ll.setVisibility(View.VISIBLE);
            handle_time_ll.setVisibility(View.VISIBLE);
        } else {
            reply_ll.setVisibility(View.GONE);
            handle_time_ll.setVisibility(View.GONE);
        }
    }
}
