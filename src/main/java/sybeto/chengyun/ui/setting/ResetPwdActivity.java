/*
 * Screen for setting or resetting the transaction password of the stored mobile number through a
 * ForgetPwdPresenter. initViews fills the locked mobile field from SpUtils and adds watchers that
 * show the clear buttons. onViewClicked handles the clears, the visibility toggles, code requests
 * and a checked submit. The presenter answers through the ForgetPwdView callbacks: onCodeSent and
 * updateCodeButton drive the code button's countdown, and onPasswordSet records that a password
 * now exists and closes the screen.
 */
package sybeto.chengyun.ui.setting;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import java.util.Objects;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.DriverLoginModel;
import sybeto.chengyun.ui.login.ForgetPwdPresenter;
import sybeto.chengyun.ui.login.ForgetPwdView;

public class ResetPwdActivity extends BaseActivity implements ForgetPwdView {

    @BindView(R.id.img_mobile_clear)
    ImageView mobileClear;
    @BindView(R.id.re_pwd_clear)
    ImageView pwdClear;
    @BindView(R.id.re_re_clear)
    ImageView rePwdClear;
    @BindView(R.id.et_mobile_setting)
    EditText etMobileSetting;
    @BindView(R.id.et_code_reset_pwd)
    EditText etCodeResetPwd;
    @BindView(R.id.tv_getCode_reset_pwd)
    TextView tvGetCodeResetPwd;
    @BindView(R.id.et_pwd_reset_pwd)
    EditText etPwdResetPwd;
    @BindView(R.id.et_again_pwd_reset_pwd)
    EditText etAgainPwdResetPwd;
    @BindView(R.id.reset_pwd_submit)
    Button resetPwdSubmit;
    @BindView(R.id.re_tip)
    TextView tip;
    @BindView(R.id.img_pwd_visible)
    ImageView pwd_visible;
    @BindView(R.id.img_pwd_visible2)
    ImageView pwd_visible2;
    /**
     * True while the first password field shows plain text; img_pwd_visible toggles it.
     */
    private boolean passwordVisible = false;
    /**
     * The same flag for the confirmation field, toggled by img_pwd_visible2.
     */
    private boolean againPasswordVisible = false;

    @Override
    public BasePresenter createPresenter() {
        // The click handlers and callbacks cast presenter to ForgetPwdPresenter, which matches the
        // type returned here.
        return createForgetPwdPresenter();
    }

    @Override
    public void initViews() {
        // is_password becomes "1" in onPasswordSet; it switches the title from "set" to "reset",
        // and a missing value defaults to "0".
        if(((String) SpUtils.get(context, "is_password", "0")).equals("1")){
            showCenterText().setText("重置交易密码");
        }else{
            showCenterText().setText("设置交易密码");
        }

        // The number comes from storage and the field is disabled, so code requests and submits
        // use the stored mobile.
        etMobileSetting.setText((String) SpUtils.get(context, "mobile", ""));
        etMobileSetting.setEnabled(false);
        // Both password fields start masked, matching passwordVisible and againPasswordVisible
        // being false.
        etPwdResetPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etAgainPwdResetPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // INVISIBLE rather than GONE keeps the tip's space in the layout.
        tip.setVisibility(View.INVISIBLE);
        etMobileSetting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each clear button shows only while its field holds text.
                if (s.length() == 0) {
                    mobileClear.setVisibility(View.GONE);
                } else {
                    mobileClear.setVisibility(View.VISIBLE);
                }
            }
        });

        etPwdResetPwd.addTextChangedListener(new TextWatcher() {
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

        etAgainPwdResetPwd.addTextChangedListener(new TextWatcher() {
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
                // Hides the tip as soon as the confirmation equals the first password; a mismatch
                // leaves its visibility as it was.
                if (s.toString().equals(etPwdResetPwd.getText().toString())) {
                    tip.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    public ForgetPwdPresenter createForgetPwdPresenter() {
        return new ForgetPwdPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    /**
     * One handler for all seven clickable views, chosen by view id.
     */
    @OnClick({R.id.img_mobile_clear, R.id.tv_getCode_reset_pwd, R.id.reset_pwd_submit, R.id.img_pwd_visible, R.id.img_pwd_visible2, R.id.re_pwd_clear, R.id.re_re_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_mobile_clear:
                etMobileSetting.setText("");
                break;
            case R.id.tv_getCode_reset_pwd:
                // The number is checked locally before a code is requested. The last argument is 5
                // when the stored user_type is 1 and 6 otherwise, so the default user_type of 0
                // gives 6.
                if (StringUtils.isMobile(etMobileSetting.getText().toString())) {
                    if ((int) SpUtils.get(context, "user_type", 0) == 1) {
                        ((ForgetPwdPresenter) presenter).requestIdentifyCode(context, etMobileSetting.getText().toString(), 5);
                    } else {
                        ((ForgetPwdPresenter) presenter).requestIdentifyCode(context, etMobileSetting.getText().toString(), 6);
                    }
                } else {
                    ToastUtils.show(context, "手机号格式不正确，请修改");
                }
                break;
            case R.id.reset_pwd_submit:
                String mobile = etMobileSetting.getText().toString();
                String code = etCodeResetPwd.getText().toString();
                String pwd = etPwdResetPwd.getText().toString();
                String rePwd = etAgainPwdResetPwd.getText().toString();

                // Checks run in order, and the first failure shows its toast and stops: empty
                // mobile, bad format, a password shorter than 6 characters, an empty confirmation,
                // a mismatch, then a mobile that differs from the stored one. Example: pwd "12345"
                // stops at the length check whatever rePwd holds.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.show(context, "请输入手机号");
                    break;
                } else if (!StringUtils.isMobile(mobile)) {
                    ToastUtils.show(context, "手机号格式不正确，请修改");
                    break;
                } else if (pwd.length() < 6) {
                    ToastUtils.show(context, "请输入6位数字交易密码");
                    break;
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.show(context, "请输入交易密码");
                    break;
                } else if (TextUtils.isEmpty(rePwd)) {
                    ToastUtils.show(context, "请再次输入交易密码");
                    break;
                }

                if (!pwd.equals(rePwd)) {
                    ToastUtils.show(context, "两次输入密码不一致");
                    break;
                }
                // Only the number saved under "mobile" is accepted.
                if (!java.util.Objects.equals((String) SpUtils.get(context, "mobile", ""), mobile)) {
                    ToastUtils.show(context, "请输入当前注册的手机号");
                    break;
                }
                ((ForgetPwdPresenter) presenter).setPaymentPassword(context, mobile, code, pwd, rePwd);
                break;
            case R.id.img_pwd_visible:
                // setSelection puts the cursor back at the end after the transformation method is
                // swapped.
                if (passwordVisible) {
                    etPwdResetPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPwdResetPwd.setSelection(etPwdResetPwd.getText().toString().length());
                    passwordVisible = false;
                    pwd_visible.setImageResource(R.drawable.icon_pwd_gone);
                    // Masking the text again also closes the soft keyboard if it is open; showing
                    // the text leaves the keyboard as it is.
                    if (AppUtils.isKeyboardShowing((Activity) context)) {
                        AppUtils.hideKeyboard(view);
                    }
                } else {
                    etPwdResetPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPwdResetPwd.setSelection(etPwdResetPwd.getText().toString().length());
                    passwordVisible = true;
                    pwd_visible.setImageResource(R.drawable.icon_pwd_visible);
                }
                break;
            case R.id.img_pwd_visible2:
                if (againPasswordVisible) {
                    etAgainPwdResetPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etAgainPwdResetPwd.setSelection(etAgainPwdResetPwd.getText().toString().length());
                    againPasswordVisible = false;
                    pwd_visible2.setImageResource(R.drawable.icon_pwd_gone);
                    if (AppUtils.isKeyboardShowing((Activity) context)) {
                        AppUtils.hideKeyboard(view);
                    }
                } else {
                    etAgainPwdResetPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etAgainPwdResetPwd.setSelection(etAgainPwdResetPwd.getText().toString().length());
                    againPasswordVisible = true;
                    pwd_visible2.setImageResource(R.drawable.icon_pwd_visible);
                }
                break;
            case R.id.re_pwd_clear:
                etPwdResetPwd.setText("");
                break;
            case R.id.re_re_clear:
                etAgainPwdResetPwd.setText("");
                break;
        }
    }

    @Override
    public void updateCodeButton(boolean clickable, String text, int time) {
        tvGetCodeResetPwd.setText(text);
        tvGetCodeResetPwd.setClickable(clickable);
        // A time of 60 is not passed on, while any other value goes back to startCountdown;
        // onCodeSent is what starts the count at 60. The null check skips this when no presenter
        // is set.
        if (time != 60) {
            if (presenter != null)
                ((ForgetPwdPresenter) presenter).startCountdown(time);
        }
    }

    /**
     * This screen takes no action on this callback or on the other empty callbacks below.
     */
    @Override
    public void onCodeError() {

    }

    /**
     * Starts the code button countdown at 60 once the presenter reports that the code was sent.
     */
    @Override
    public void onCodeSent() {
        ((ForgetPwdPresenter) presenter).startCountdown(60);
    }

    @Override
    public void onAccountVerified(DriverLoginModel model) {

    }

    @Override
    public void onCodeVerified() {

    }

    @Override
    public void onPasswordSet() {
        // initViews reads this "1" on the next visit and shows the reset title.
        SpUtils.put(context, "is_password", "1");
        finish();
    }

    @Override
    public void onPhoneChecked() {

    }
}
