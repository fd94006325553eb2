/*
 * Lets the user set a new login password: enter the mobile, request an SMS code, type the password
 * twice and confirm. Started with the is_from_login extra, the mobile field is editable; otherwise
 * it is filled from the stored "mobile" value and locked. Confirm checks the inputs in a fixed
 * order, then posts the mobile, the code and MD5 digests of both passwords, and closes the screen
 * on success. A successful code request starts a one-second Handler loop that counts the send
 * button down from 60 and re-enables it at the end; onDestroy cancels the loop.
 */
package sybeto.chengyun.ui.login;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.utils.Md5Utils;
import cn.lansabex.core.utils.SpUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.et_mobile_forget)
    EditText phoneNum;
    @BindView(R.id.img_mobile_clear)
    ImageView mobileClear;
    @BindView(R.id.et_code_forget)
    EditText codeEt;
    @BindView(R.id.re_pwd)
    EditText pwd;
    @BindView(R.id.re_pwd_clear)
    ImageView pwdClear;
    @BindView(R.id.re_re_pwd)
    EditText re_pwd;
    @BindView(R.id.re_re_clear)
    ImageView rePwdClear;
    @BindView(R.id.img_pwd_visible)
    ImageView pwd_visible;
    @BindView(R.id.img_pwd_visible2)
    ImageView pwd_visible2;
    @BindView(R.id.re_tip)
    TextView tip;
    @BindView(R.id.btn_forget)
    Button btn_forget;
    @BindView(R.id.tv_code_send)
    TextView tv_code_send;
    @BindView(R.id.forget_first_layout)
    LinearLayout firstLayout;
    @BindView(R.id.forget_two_layout)
    LinearLayout twoLayout;

    /**
     * Created in setupViews and cleared and refilled on each confirm, so setupViews must run
     * before the confirm button is used.
     */
    HttpParams params;
    private String mobile;


    /**
     * Holds whichever endpoint was requested last; each request sets it just before use.
     */
    String url = "";
    private boolean isFromLogin = false;
    /**
     * Track whether each password field shows plain text; both start false to match the masked
     * fields set up in setupViews.
     */
    private boolean pwdVisible = false;
    private boolean rePwdVisible = false;
    /**
     * Seconds left on the send button; 60 serves as the idle value that stops updateCodeButton
     * from scheduling another tick.
     */
    public int countdown = 0;
    /**
     * Owns the countdown ticks; startCountdown and onDestroy both clear it so that at most one
     * tick is pending.
     */
    private final Handler countdownHandler = new Handler();


    /**
     * Called from initViews; sets the title, hints and mobile field for the mode, masks both
     * passwords and attaches the watchers.
     */
    public void setupViews() {
        if (getIntent().hasExtra("is_from_login")) {
            isFromLogin = true;
            showCenterText().setText("忘记密码");
            pwd.setHint("请输入新的登录密码");
            re_pwd.setHint("请再次确认登录密码");
        } else {
            showCenterText().setText("设置密码");
        }

        if (!isFromLogin) {
            // Reads the stored mobile, with an empty default, and locks the field so a signed-in
            // user resets only their own number.
            String mobileStr = (String) SpUtils.get(context, "mobile", "");
            phoneNum.setText(mobileStr);
            phoneNum.setEnabled(false);
        }
        pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        re_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        params = new HttpParams();

        // The mismatch tip stays hidden until confirm finds the two passwords differ.
        tip.setVisibility(View.INVISIBLE);

        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each clear icon is shown only while its field has text.
                if (s.length() == 0) {
                    mobileClear.setVisibility(View.GONE);
                } else {
                    mobileClear.setVisibility(View.VISIBLE);
                }
            }
        });
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    pwdClear.setVisibility(View.GONE);

                } else {
                    pwdClear.setVisibility(View.VISIBLE);
                }
            }
        });
        re_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    rePwdClear.setVisibility(View.GONE);
                } else {
                    rePwdClear.setVisibility(View.VISIBLE);
                }

                // Only edits to the second field hide the tip, and only once it matches the first
                // field exactly.
                if (s.toString().equals(pwd.getText().toString())) {
                    tip.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /**
     * One click handler for all seven views, chosen by view id.
     */
    @OnClick({R.id.img_mobile_clear, R.id.re_pwd_clear, R.id.re_re_clear, R.id.btn_forget, R.id.tv_code_send, R.id.img_pwd_visible, R.id.img_pwd_visible2})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_mobile_clear) {
            phoneNum.setText("");
        } else if (view.getId() == R.id.re_pwd_clear) {
            pwd.setText("");
        } else if (view.getId() == R.id.re_re_clear) {
            re_pwd.setText("");
        } else if (view.getId() == R.id.btn_forget) {
            //确认
            MobclickAgent.onEvent(context,"determine_clickrate");
            // Checks run in order and the first failure shows a toast and returns; for example
            // "abc12" is 5 characters long, so it fails the length check before the digit and
            // letter checks.
            if (cn.lansabex.core.utils.StringUtils.isEmpty(phoneNum.getText().toString())) {
                ToastUtils.show(context, "请输入注册手机号");
                return;
            } else if (cn.lansabex.core.utils.StringUtils.isEmpty(codeEt.getText().toString())) {
                ToastUtils.show(context, "请输入短信验证码");
                return;
            } else if (cn.lansabex.core.utils.StringUtils.isEmpty(pwd.getText().toString())) {
                ToastUtils.show(context, "请设置6-20位登录密码");
                return;
            } else if (pwd.getText().length() < 6 || pwd.getText().length() > 20) {
                ToastUtils.show(context, "请设置6-20位登录密码");
                return;
            } else if (AppUtils.isDigits(pwd.getText().toString())) {
                ToastUtils.show(context, "登录密码不可以是纯数字");
                return;
            } else if (AppUtils.isLetters(pwd.getText().toString())) {
                ToastUtils.show(context, "登录密码不可以是纯字母");
                return;
            } else if (cn.lansabex.core.utils.StringUtils.isEmpty(re_pwd.getText().toString())) {
                ToastUtils.show(context, "请再次输入登录密码");
                return;
            } else if (!pwd.getText().toString().equals(re_pwd.getText().toString())) {
                ToastUtils.show(context, "两次密码输入不一致");
                tip.setVisibility(View.VISIBLE);
                return;
            }
            // Cleared so values from an earlier attempt don't travel with this request.
            params.clear();
            params.put("mobile", phoneNum.getText().toString().trim());
            params.put("identify", codeEt.getText().toString().trim());
            // The passwords are trimmed and sent as Md5Utils digests, never as plain text.
            params.put("password", Md5Utils.encode(pwd.getText().toString().trim()));
            params.put("passwordAgain", Md5Utils.encode(re_pwd.getText().toString().trim()));

            url = "https://app.example/public/index.php/cyapi/v1_1_9/forgetPassword";


            ((PostRequest) OkGo.<List<String>>post(url).tag(context).params(params))
                    .execute(new ApiCallback<List<String>>(context, true) {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<List<String>> response) {
                            finish();
                        }

                        @Override
                        public void onStart(Request<List<String>, ? extends Request> request) {
                            super.onStart(request);
                            showLoading();
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<List<String>> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading();
                        }
                    });

        } else if (view.getId() == R.id.tv_code_send) {
            // The code is requested only for a non-empty number that passes StringUtils.isMobile.
            if (cn.lansabex.core.utils.StringUtils.isEmpty(phoneNum.getText().toString().trim())) {
                ToastUtils.show(context, "请输入手机号");
                return;
            } else if (!cn.lansabex.core.utils.StringUtils.isMobile(phoneNum.getText().toString())) {
                ToastUtils.show(context, "手机号格式不正确，请修改");
                return;
            }
            url = "https://app.example/public/index.php/cyapi/v1_1_9/getIdentify";
            // The stored user type, 1 by default, picks the code type: "3" for type 1, "4" for any
            // other.
            int userType = (Integer) SpUtils.get(context, "user_type", 1);

            ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<List<String>>post(url).tag(context)).params("mobile", phoneNum.getText().toString())).params("type", userType == 1 ? "3" : "4"))
                    .execute(new ApiCallback<List<String>>(context, true) {

                        @Override
                        public void onStart(Request<List<String>, ? extends Request> request) {
                            super.onStart(request);

                        }

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<List<String>> response) {
                            //开启倒计时
                            startCountdown(60);
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<List<String>> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });


        } else if (view.getId() == R.id.img_pwd_visible) {
            // Changing the transformation method moves the cursor, so setSelection puts it back at
            // the end; hiding the text also closes the keyboard if it is open.
            if (pwdVisible) {
                pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                pwd.setSelection(pwd.getText().toString().length());
                pwdVisible = false;
                pwd_visible.setImageResource(R.drawable.icon_pwd_gone);
                if (AppUtils.isKeyboardShowing((Activity) context)) {
                    AppUtils.hideKeyboard(view);
                }
            } else {
                pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pwd.setSelection(pwd.getText().toString().length());
                pwdVisible = true;
                pwd_visible.setImageResource(R.drawable.icon_pwd_visible);
            }
        } else if (view.getId() == R.id.img_pwd_visible2) {
            // Same toggle as above, for the confirm field and its own flag and icon.
            if (rePwdVisible) {
                re_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                re_pwd.setSelection(re_pwd.getText().toString().length());
                rePwdVisible = false;
                pwd_visible2.setImageResource(R.drawable.icon_pwd_gone);
                if (AppUtils.isKeyboardShowing((Activity) context)) {
                    AppUtils.hideKeyboard(view);
                }
            } else {
                re_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                re_pwd.setSelection(re_pwd.getText().toString().length());
                rePwdVisible = true;
                pwd_visible2.setImageResource(R.drawable.icon_pwd_visible);
            }
        }
    }

    /**
     * Clears any pending tick so two loops can't run, then posts one tick a second later. Trace
     * from 60: the first tick lowers countdown to 59, shows "59S", disables the button and calls
     * updateCodeButton, which posts the next tick; this repeats down to "1S". The tick after that
     * sees 1, sets 60 and re-enables the button with its original label.
     */
    public void startCountdown(int time) {
        countdown = time;
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.postDelayed(new Runnable() {
            public void run() {
                // Reaching 1 ends the loop: 60 is passed on, and updateCodeButton schedules no
                // further tick for it.
                if (countdown == 1) {
                    countdown = 60;
                    updateCodeButton(true, "获取验证码", countdown);
                    return;
                }
                countdown--;
                updateCodeButton(false, countdown + "S", countdown);
            }
        }, 1000);
    }

    /**
     * Sets the button text and whether it can be clicked; any time other than 60 posts the next
     * tick through startCountdown.
     */
    public void updateCodeButton(boolean status, String str, int time) {
        tv_code_send.setText(str);
        tv_code_send.setClickable(status);
        if (time != 60) {
            startCountdown(time);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.forget_pwd_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void initViews() {
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so none runs against the views after the screen is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



}
