/*
 * Lets the user replace the saved phone number in two rounds that share one button and one code
 * field. The screen opens with the saved number locked, and the user requests an SMS code for it
 * and submits it for checking. On success, the number field is cleared and unlocked for a new
 * number, which gets its own code and is then submitted for the update. Which round is active is
 * held only in the button's label text, read both when requesting a code and when submitting. A
 * countdown driven by a Handler keeps the code button unclickable between requests.
 */
package sybeto.chengyun.ui.main.me;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.utils.SpUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import cn.lansabex.core.http.ApiCallback;
import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;

public class ChangePhoneActivity extends BaseActivity {
    @BindView(R.id.et_mobile_forget)
    EditText phoneNum;
    @BindView(R.id.et_code_forget)
    EditText codeEt;
    @BindView(R.id.img_mobile_clear)
    ImageView mobileClear;
    @BindView(R.id.btn_forget)
    Button btn_forget;

    @BindView(R.id.tv_code_send)
    TextView tv_code_send;

    /**
     * One handler serves three views; the binding class routes each click here, and the branch is
     * chosen by view id.
     */
    @OnClick({R.id.img_mobile_clear, R.id.btn_forget, R.id.tv_code_send})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_mobile_clear) {
            phoneNum.setText("");
        } else if (view.getId() == R.id.tv_code_send) {
            MobclickAgent.onEvent(context, "Getverificationcode_clickrate");
            if (StringUtils.isEmpty(phoneNum.getText().toString().trim())) {
                ToastUtils.showToast(context, "请输入手机号");
            } else if (!StringUtils.isMobile(phoneNum.getText().toString())) {
                ToastUtils.showToast(context, "手机号格式不正确，请修改");
            } else {

                // user_type defaults to 1 when never stored, and together with the button label it
                // picks one of four type codes. With user_type 1 the first round sends "10" and
                // the second "12"; any other user type sends "11" or "13" in the same order.
                // Example: user_type 2 after the label switch sends "13".
                final int type = (int) SpUtils.get(context, "user_type", 1);
                OkGo.<List<String>>post("https://napp.example/public/index.php/cyapi/v1_1_9/getIdentify")
                        .tag(context)
                        .params("mobile", phoneNum.getText().toString())
                        .params("type", type == 1 ? (btn_forget.getText().toString().equals("下一步") ? "10" : "12") : (btn_forget.getText().toString().equals("下一步") ? "11" : "13"))
                        .execute(new ApiCallback<List<String>>(context) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                // The countdown starts only once the server accepts the request,
                                // so a failed request leaves the button clickable.
                                startCountdown(60);
                            }

                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onError(Response<List<String>> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
            }
        } else if (view.getId() == R.id.btn_forget) {
            if (StringUtils.isEmpty(codeEt.getText().toString())) {
                ToastUtils.showToast(context, "请输入短信验证码");
                return;
            }
            // While the label reads 下一步, the code is checked against the current number; any other
            // label means the new number is being submitted.
            if (btn_forget.getText().toString().equals("下一步")) {
                MobclickAgent.onEvent(context, "Thenextstep_clickrate");
                OkGo.<List<String>>post("https://napp.example/public/index.php/cyapi/v1_1_9/checkIdentify")
                        .tag(context)
                        .params("mobile", phoneNum.getText().toString())
                        .params("identify", codeEt.getText().toString().trim())
                        .execute(new ApiCallback<List<String>>(context) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                //验证成功
                                btn_forget.setText("确定");
                                // With the label switched, every later click takes the second
                                // round. Clearing and unlocking the number field lets the user
                                // enter the new number, and the code field is emptied for its new
                                // code.
                                phoneNum.setText("");
                                codeEt.setText("");
                                phoneNum.setEnabled(true);
                                codeEt.setHint("请输入短信验证码");
                                // Cuts short a countdown still running for the old number. Setting
                                // it to 1 makes the next tick restore 60 and re-enable the button,
                                // so a code for the new number can be requested within a second.
                                // Example: at 45 the next tick sees 1 and resets. The values 0 (no
                                // run yet) and 60 (idle) are left alone.
                                if (countdown > 1 && countdown < 60) {
                                    countdown = 1;
                                }
                            }

                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                                // showLoading is paired with hideLoading in onFinish, which OkGo
                                // calls after either success or error.
                                showLoading();
                            }

                            @Override
                            public void onError(Response<List<String>> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }
                        });
            } else {
                // The second round sends the new number, its trimmed code and a fixed type of "2".
                // It is reached only after the first round's check has changed the label.
                OkGo.<List<String>>post("https://napp.example/public/index.php/cyapi/v1_1_9/updateAvatarPhone")
                        .tag(context)
                        .params("mobile", phoneNum.getText().toString())
                        .params("type", "2")
                        .params("identify", codeEt.getText().toString().trim())
                        .execute(new ApiCallback<List<String>>(context) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                // The new number becomes the value initViews loads next time, and
                                // it is also returned to the caller as the phoneNum extra with
                                // RESULT_OK.
                                SpUtils.put(context, "mobile", phoneNum.getText().toString());
                                setResult(RESULT_OK, new Intent().putExtra("phoneNum", phoneNum.getText().toString()));
                                finish();
                            }

                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onError(Response<List<String>> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }
                        });
            }
        }
    }

    /**
     * Seconds left before the code button works again: 60 means idle after a finished run, and 0
     * means no run has started yet.
     */
    public int countdown = 0;

    /**
     * Created along with the activity on the main thread, so its ticks run on the UI thread and
     * may update views.
     */
    private final Handler handler = new Handler();

    /**
     * Runs one tick per second through the activity's handler, replacing any tick still pending.
     * Example: startCountdown(60) shows "59S" after 1s and counts down to "1S". The next tick
     * resets to 60 and re-enables the button, about 60s in all.
     */
    public void startCountdown(final int countdown) {
        this.countdown = countdown;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 1 the run ends: the counter goes back to 60 and the button is re-enabled, and
                // the value 60 also tells updateCodeButton not to schedule another tick.
                if (ChangePhoneActivity.this.countdown == 1) {
                    ChangePhoneActivity.this.countdown = 60;
                    updateCodeButton(true, "获取验证码", ChangePhoneActivity.this.countdown);
                } else {
                    // Otherwise the counter drops by one and shows the seconds left.
                    // updateCodeButton then calls back into startCountdown, which schedules the
                    // next tick.
                    ChangePhoneActivity.this.countdown--;
                    updateCodeButton(false, ChangePhoneActivity.this.countdown + "S", ChangePhoneActivity.this.countdown);
                }
            }
        }, 1000);
    }

    /**
     * The countdown parameter shadows the field of the same name; a value of 60 ends the chain,
     * and any other value is copied back into the field by startCountdown.
     */
    public void updateCodeButton(boolean enable, String text, int countdown) {
        tv_code_send.setText(text);
        tv_code_send.setClickable(enable);
        if (countdown == 60)
            return;
        startCountdown(countdown);
    }

    @Override
    public void initViews() {
        showCenterText().setText("更换手机号");
        showTitleDivider();
        // Opens in the first round with the number stored under the same preferences key the
        // second round writes, shown but not editable, or empty if none is stored.
        phoneNum.setText((String) SpUtils.get(context, "mobile", ""));
        phoneNum.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        // Dropping the pending tick keeps the countdown from rescheduling itself or touching views
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id bound by ChangePhoneActivity_ViewBinding, or binding
        // throws.
        return R.layout.change_p_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
