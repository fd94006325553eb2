/*
 * Collects feedback. The user picks a problem type from a radio group and writes text and a phone
 * number, while the content field shows a live character count. Tapping submit logs an analytics
 * event, then checks the inputs in order and stops at the first failure with a toast. If all
 * checks pass, it posts mobile, content and type to the feedback endpoint and closes the screen
 * once the server reports success.
 */
package sybeto.chengyun.ui.contactcenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import cn.lansabex.core.http.ApiCallback;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;

public class QuesTicklingActivity extends BaseActivity {

    @BindView(R.id.tv_base_feed)
    RadioButton tvBaseFeed;
    @BindView(R.id.tv_order_feed)
    RadioButton tvOrderFeed;
    @BindView(R.id.tv_pay_feed)
    RadioButton tvPayFeed;
    @BindView(R.id.et_content_feed)
    EditText etContentFeed;
    @BindView(R.id.et_mobile_feed)
    EditText etMobileFeed;
    @BindView(R.id.feed_submit)
    Button feedSubmit;
    @BindView(R.id.radioGroup_feed)
    RadioGroup radioGroupFeed;
    @BindView(R.id.count)
    TextView countTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ques_tickling;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        showCenterText().setText("问题反馈");
        etContentFeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the characters of the field's whole text after each change and shows them
                // as, for example, "12/100"; the 100 is only display text here.
                countTv.setText(etContentFeed.getText().toString().length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.feed_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feed_submit:
                // Logged before validation, so every tap is counted, including ones rejected
                // below.
                MobclickAgent.onEvent(context, "Submitfeedback_clickrate");
                String content = etContentFeed.getText().toString();
                String phone = etMobileFeed.getText().toString();
                String type = null;
                // The type is the one-based position of the checked child: the first button
                // checked gives "1" and the third gives "3". Every child is cast to RadioButton,
                // so any other kind of child in the group would throw here.
                for (int i = 0; i < radioGroupFeed.getChildCount(); i++) {
                    if (((RadioButton) radioGroupFeed.getChildAt(i)).isChecked()) {
                        type = String.valueOf(i + 1);
                        break;
                    }
                }

                // type stays null when no button is checked, and isEmpty treats null as empty.
                if (TextUtils.isEmpty(type)) {
                    ToastUtils.show(context, "请选择问题类型");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(context, "请填写您宝贵的意见");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(context, "请填写您的手机号码");
                    return;
                }
                // The format check runs only after the empty check, so an empty number gets its
                // own message.
                if (!StringUtils.isMobile(phone)) {
                    ToastUtils.show(context, "请输入正确的手机号");
                    return;
                }
                submitFeedback(phone, content, type);
                break;
        }
    }

    private void submitFeedback(String mobile, String content, String type) {
        OkGo.<List<String>>post("https://api.example/public/index.php/cyapi/v1_1_9/feedBackQuestion")
                .params("mobile", mobile)
                .params("content", content)
                .params("type", type)
                .execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // The screen closes only on success; otherwise the form stays filled in.
                        finish();
                    }
                });
    }
}
