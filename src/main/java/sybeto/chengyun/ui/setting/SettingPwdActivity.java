/*
 * Lets the user choose a trade password by typing it twice and submitting. The input passes four
 * checks in order: not empty, at least six characters, confirmation not empty, and both entries
 * equal; the first failure shows a toast and stops. A valid password is MD5-hashed and posted as
 * deal_password. On success the "is_password" flag is set to "1" and the screen closes, so the
 * account screen shows its reset label next time.
 */
package sybeto.chengyun.ui.setting;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.Md5Utils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.utils.DialogHelper;

/**
 * 设置交易密码
 */

public class SettingPwdActivity extends BaseActivity {
    @BindView(R.id.et_pwd_setting)
    EditText etPwdSetting;
    @BindView(R.id.et_again_pwd_setting)
    EditText etAgainPwdSetting;
    @BindView(R.id.set_pwd_submit)
    Button setPwdSubmit;

    @Override
    public void initViews() {
        showCenterText().setText("设置交易密码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_pwd;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @OnClick(R.id.set_pwd_submit)
    public void onViewClicked(View v) {
        // Only the submit button is bound to this handler, so the single case is the only path.
        switch (v.getId()) {
            case R.id.set_pwd_submit:
                String pwd_setting = etPwdSetting.getText().toString();
                String confirm_pwd = etAgainPwdSetting.getText().toString();
                if (TextUtils.isEmpty(pwd_setting)) {
                    ToastUtils.show(context, "请输入密码");
                    return;
                }
                // Checks only a minimum length of six characters. For example, "12345" is rejected
                // here, while "1234567" passes to the next check.
                if (pwd_setting.length() < 6) {
                    ToastUtils.show(context, "请输入6位数字交易密码");
                    return;
                }

                if (TextUtils.isEmpty(confirm_pwd)) {
                    ToastUtils.show(context, "请再次确认密码");
                    return;
                }
                // Comparison is exact and case-sensitive, so "123456" and "123457" differ, and so
                // would entries that differ only by trailing spaces.
                if (!confirm_pwd.equals(pwd_setting)) {
                    ToastUtils.show(context, "两次密码输入不一致");
                    // Hides the keyboard 200 ms after the mismatch toast. Because the Handler is
                    // created on the UI thread, the Runnable runs on that thread's looper, and the
                    // cast requires context to be an Activity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.hideSoftInput((Activity) context);
                        }
                    }, 200);

                    return;
                }
                submitPaymentPassword(pwd_setting);
                break;
        }
    }

    private void submitPaymentPassword(String pwd_setting) {
        // Only the MD5 digest of the password goes into the request body, not the typed text.
        OkGo.<List<String>>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/setPaymentPassword").
                params("deal_password", Md5Utils.encrypt(pwd_setting)).
                execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // The flag is written only after a successful response, so a failed
                        // request leaves the account screen showing the "set" label.
                        SpUtils.put(context, "is_password", "1");
                        finish();
                    }
                });
    }
}
