package sybeto.chengyun.ui.setting;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.SpUtils;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.utils.CommonUtils;
import sybeto.chengyun.utils.DialogHelper;

/**
 * 通用设置. The three boxes show and store the preferences that MyService ("open_read", voice
 * broadcast), MainSijiActivity ("open_light", keep the screen on) and MyPushReceiver ("go_detail",
 * open the order from a push) read, with the same defaults. The rows open the app's notification
 * settings, the font size screen and a WeChat share of the app.
 */
public class SettingGeneralAboutActivity extends BaseActivity {

    // Bound by SettingGeneralAboutActivity_ViewBinding.
    CheckBox setting_play_sound;
    CheckBox setting_screen_light;
    CheckBox goDetail;
    View setting111;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_general_about;
    }

    @Override
    public void initViews() {
        showCenterText().setText("通用设置");
        bindPreference(setting_play_sound, "open_read", false);
        bindPreference(setting_screen_light, "open_light", true);
        bindPreference(goDetail, "go_detail", false);
    }

    private void bindPreference(CheckBox box, final String key, boolean defaultValue) {
        box.setChecked((Boolean) SpUtils.get(context, key, defaultValue));
        box.setOnCheckedChangeListener((button, checked) -> SpUtils.put(context, key, checked));
    }

    public void onViewClicked(View view) {
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.setting_notify:
                // The app's own notification page where the system has one, else its details page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
                } else {
                    DialogHelper.openAppSettings(context);
                }
                break;
            case R.id.setting_font_size:
                startActivity(new Intent(context, PluginSettingFontSizeActivity.class));
                break;
            case R.id.setting_share:
                // The code names no download page, so the app's store page is shared under its name.
                String appName = AppUtils.getAppName(context);
                CommonUtils.shareToWeixin(context, "market://details?id=" + getPackageName(), appName, appName);
                break;
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
