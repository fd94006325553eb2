/*
 * Shows an about screen: it sets the title bar text and fills app_name with the app's name, a "V",
 * then its version name. It needs no presenter, so createPresenter returns null.
 */
package sybeto.chengyun.ui.setting;

import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.AppUtils;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.app_name)
    TextView appName;


    @Override
    public void initViews() {
        showCenterText().setText("关于货运宝");
        appName.setText(AppUtils.getAppName(this)+"V"+AppUtils.getVersionName(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
