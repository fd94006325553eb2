/*
 * Shows the account-and-security screen and handles its three rows: change the login password, set
 * or reset the trade password, and close the account. The trade-password label comes from the
 * stored "is_password" flag, which SettingPwdActivity sets to "1" once a password is saved.
 * Closing the account is a two-step exchange. The checkLogout request's numeric type decides which
 * dialog appears, and only type 3 goes on to the Logout request and local sign-out. A loading
 * indicator is shown in onStart and hidden in onFinish of that first request.
 */
package sybeto.chengyun.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.model.WithMsgModel;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.DialogUtils;
import cn.lansabex.core.utils.SpUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Objects;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.ui.login.ForgetPwdActivity;
import sybeto.chengyun.ui.main.MainSijiActivity;

public class SettingAccountAboutActivity extends BaseActivity {

    @BindView(R.id.setting_pwd_txt)
    TextView setting_pwd_txt;

    @Override
    public void initViews() {
        showCenterText().setText("账号与安全");
        // The flag defaults to "0" when nothing is stored, so a fresh install shows the "set"
        // label; any other stored value shows the "reset" label.
        String isPassword = (String) SpUtils.get(context, "is_password", "0");
        setting_pwd_txt = (TextView) findViewById(R.id.setting_pwd_txt);
        // Objects.equals is null-safe, so a null stored value does not throw; it simply counts as
        // "not 0" and shows the reset label.
        setting_pwd_txt.setText(Objects.equals(isPassword, "0") ? "设置交易密码" : "重置交易密码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_account_about;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.setting_close_account, R.id.setting_login_pwd, R.id.setting_pwd})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped here before any request or screen is started, so a double
        // tap cannot fire checkLogout twice or open two screens.
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        Intent in = new Intent();
        switch (view.getId()) {
            case R.id.setting_close_account:
                // Only asks the server whether the account may be closed; nothing is deleted until
                // the type 3 branch confirms and posts Logout.
                OkGo.<AccountResult>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/checkLogout").execute(new ApiCallback<AccountResult>(context, false) {
                    @Override
                    public void onStart(Request<AccountResult, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AccountResult> response) {
                        super.onSuccess(response);
                        // Type 1 offers a call to customer service, type 2 offers a jump to
                        // orders, and type 3 asks for final confirmation; any other value,
                        // including the int default 0 when the field is absent, shows no dialog.
                        if (response.body().getType() == 1) {
                            //弹框提示
                            DialogUtils.showConfirmDialog(context, "温馨提示", response.body().getMessage(), "取消", "联系客服", new DialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // ACTION_DIAL only opens the dialer with the number filled in,
                                    // so the user still places the call and no call permission is
                                    // needed.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + "400-000-0000");
                                    intent.setData(data);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                        } else if (response.body().getType() == 2) {
                            DialogUtils.showConfirmDialog(context, "温馨提示", response.body().getMessage(), "取消", "查看订单", new DialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Assumes the bottom of the activity stack is MainSijiActivity
                                    // and switches its pager to page 1. If that entry is another
                                    // type or the stack is empty, the exception is printed and the
                                    // finishing loop below still runs.
                                    try { //首页切换到订单页
                                        ((MainSijiActivity) AppUtils.activityStack.get(0)).getContentPager().setCurrentItem(1);
                                    }catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    //finish到首页
                                     for (int i=AppUtils.activityStack.size()-1;i>0;i--)
                                     {
                                         // Walks from the top of the stack down to index 1 and
                                         // finishes each entry, leaving only the bottom activity.
                                         // For example, with a stack of size 3 it finishes index 2
                                         // and then index 1.
                                         AppUtils.activityStack.get(i).finish();
                                     }

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else if (response.body().getType() == 3) {
                            //确定注销账号

                            DialogUtils.showConfirmDialog(context, "温馨提示", "确定要注销此账号吗？", "取消", "确定", new DialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // This second request is sent only after the user confirms; on
                                    // success the local session is cleared and this screen closes.
                                    OkGo.<List<String>>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/Logout").execute(new ApiCallback<List<String>>(context) {
                                        @Override
                                        public void onSuccess(Response<List<String>> response) {
                                            super.onSuccess(response);
                                            AppUtils.logout(context);
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
                break;

            case R.id.setting_login_pwd:
                // Logs a tap event to the analytics service before opening the password screen.
                MobclickAgent.onEvent(context, " Setloginpassword_clickrate");
                in.setClass(SettingAccountAboutActivity.this, ForgetPwdActivity.class);
                startActivity(in);
                break;
            case R.id.setting_pwd:
                MobclickAgent.onEvent(context, "Setthetradepassword_clickrate");
                in = new Intent();
                String isPassword = (String) SpUtils.get(context, "is_password", "0");

                // Opens ResetPwdActivity for both labels shown in initViews.
                in.setClass(SettingAccountAboutActivity.this, ResetPwdActivity.class);
                startActivity(in);
                break;
        }
    }

    /**
     * Response model for checkLogout; the message shown in the dialogs comes from WithMsgModel,
     * and type selects the branch in onSuccess.
     */
    private class AccountResult extends WithMsgModel {
        int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
