/*
 * Shows the "more settings" menu. Four rows open the account, about, general and privacy screens,
 * and the fifth starts sign-out. Sign-out first opens a bottom-sheet confirmation. On confirm it
 * posts loginOut, and only when that succeeds does it end the analytics profile, finish every
 * activity, blank the stored id, token and mobile, open the driver login screen and, on Huawei
 * devices, clear the launcher badge. If the request fails, the stored credentials and open screens
 * stay as they were.
 */
package sybeto.chengyun.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import butterknife.OnClick;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.ui.login.LoginSiJiActivity;

public class SettingActivity extends BaseActivity {

    @Override
    public void initViews() {
        showLeftImage(true);
        showCenterText().setText("更多设置");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.rl_account, R.id.rl_about, R.id.rl_general, R.id.rl_privacy, R.id.setting_exit})
    public void onViewClicked(View view) {
        // Fast repeat taps are ignored so that a double tap cannot open the same screen twice.
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_account://账户与安全
                startActivity(new Intent(context, SettingAccountAboutActivity.class));
                break;
            case R.id.rl_about://关于
                startActivity(new Intent(context, SettingAboutActivity.class));
                break;
            case R.id.rl_general://通用设置
                startActivity(new Intent(context, SettingGeneralAboutActivity.class));
                break;
            case R.id.rl_privacy://隐私设置
                startActivity(new Intent(context, SettingAboutProvicyActivity.class));
                break;
            case R.id.setting_exit:// 退出
                showExitDialog();
                break;
        }
    }


    /**
     * The dialog is a local variable captured by both click listeners, which dismiss it before
     * acting; cancel only dismisses it.
     */
    private void showExitDialog() {
        BottomSheetDialogCircle bottomSheetDialog = new BottomSheetDialogCircle(context);
        View view = View.inflate(context, R.layout.view_exit_dialog, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

        //确认退出回调
        bottomSheetDialog.findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // The dialog is dismissed before the request starts, so nothing on screen blocks
                // while the request is in flight.
                logout();

            }
        });
        //取消回调
        bottomSheetDialog.findViewById(R.id.tv_logout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();

            }
        });
    }


    private void logout() {
//友盟统计
        MobclickAgent.onEvent(context, "Logout_clickrate");
        OkGo.<List<String>>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/loginOut")
                .execute(new ApiCallback<List<String>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        MobclickAgent.onProfileSignOff();
                        // Finishes the open activities before the login screen is started below,
                        // so the login screen becomes the only one left on the stack.
                        AppUtils.finishAllActivities((Context) context);
                        // Blank strings overwrite the session values, so later reads of these keys
                        // see "" rather than the old user's data.
                        SpUtils.put(context, "id", "");
                        SpUtils.put(context, "token", "");
                        SpUtils.put(context, "mobile", "");
                        startActivity(new Intent(context, LoginSiJiActivity.class));
                        //重置华为角标
                        if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
                            AppUtils.setBadgeNumber(0, context);
                        }
                    }
                });
    }
}
