/*
 * Shows one question in detail. initViews sets the page title, reads the question id from the
 * launching intent and posts it to the question-info endpoint. The reply supplies the title text
 * and an HTML body, which is rendered in the WebView. Two clickable rows handled by onViewClicked
 * open the feedback screen or a confirm dialog that hands a fixed number to the phone dialer.
 * ButterKnife.bind in onCreate wires the view fields and the click handler, and onDestroy clears
 * the WebView cache.
 */
package sybeto.chengyun.ui.contactcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.core.http.ApiCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.QuestionModel;

public class QuesDetailActivity extends BaseActivity {
    @BindView(R.id.show_details)
    WebView mShowDetails;
    @BindView(R.id.show_title)
    TextView mShowTitle;

    String questionId;
    /**
     * Intent extra key under which callers pass the question id. It is read with getStringExtra,
     * so it has to be put as a String.
     */
    public static final String EXTRA_ID = "extra_id";
    @Override
    public int getLayoutId() {
        return R.layout.activity_ques_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        showCenterText().setText("问题详情");

        // The id is posted as "Qid" by loadQuestion, so it must be read before that
        // call below.
        questionId = getIntent().getStringExtra(EXTRA_ID);

        mShowDetails.getSettings().setDefaultTextEncodingName("utf-8");
        // loadQuestion posts the question id and fills the title and WebView when the
        // reply arrives.
        loadQuestion();
    }

    @OnClick({R.id.ll_question_tickling, R.id.ll_contact_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_question_tickling:
                startActivity(new Intent(context, QuesTicklingActivity.class));
                break;
            case R.id.ll_contact_customer:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("您正在联系星达客服");
                builder.setMessage("400-555-0100");
                // A non-cancelable dialog cannot be dismissed with Back or an outside tap; only
                // the two buttons close it.
                builder.setCancelable(false);
                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialPhone("400-555-0100");
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    private void dialPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is used here.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void loadQuestion() {
        OkGo.<QuestionModel>post("https://api.example/public/index.php/cyapi/v1_1_9/questionInfo")
                .params("Qid", questionId)
                .execute(new ApiCallback<QuestionModel>(context, false) {
                    @Override
                    public void onSuccess(Response<QuestionModel> response) {
                        // The body is passed as HTML text, not base64. The charset comes from the
                        // encoding argument.
                        mShowDetails.loadDataWithBaseURL(null, response.body().getContent(), "text/html", "UTF-8", null);
                        mShowTitle.setText(response.body().getTitle());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also deletes the cached files on disk. The WebView cache is per
        // application, so this clears it for every WebView in the app.
        mShowDetails.clearCache(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mShowDetails and mShowTitle and hooks up onViewClicked through the generated
        // binding; those fields stay null until this runs.
        ButterKnife.bind(this);
    }
}
