/*
 * Shows the agreements-and-policies screen, where each of two rows fetches an HTML document and
 * opens it in WebActivity2. Both rows send the same GET and differ only in the "type" parameter,
 * the analytics event and the title passed on. A loading view is shown when each request starts
 * and hidden when it finishes.
 */
package sybeto.chengyun.ui.setting;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import cn.lansabex.core.utils.ClickUtil;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;

public class SettingAboutProvicyActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_about_provicy;
    }

    @Override
    public void initViews() {
        // Sets the title bar text to "agreements and policies".
        showCenterText().setText("协议政策");

    }

    @OnClick({R.id.setting_yh_policy, R.id.setting_pri_policy})
    public void onViewClicked(View view) {
        // Fast repeat clicks are dropped before any request is sent.
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.setting_yh_policy:
                MobclickAgent.onEvent(context, "Useragreement_clickrate");
                // Type "1" asks the server for the user agreement; the response body is used as
                // raw HTML.
                OkGo.<String>get("https://api.example/public/index.php/cyapi/v1_1_9/getPrivacy")
                        .params("type", "1")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // Hides the loading view before opening the web screen; onFinish
                                // hides it again, which repeats the call.
                                hideLoading();
                                Intent starwebview=new Intent(context, WebActivity2.class);
                                // The HTML travels as the "htm_code" extra, with the page title in
                                // "title".
                                starwebview.putExtra("htm_code", response.body());
                                starwebview.putExtra("title", "用户协议");
                                startActivity(starwebview);
                                LogUtils.e("=============" + response.body());
                            }

                            // No message is shown on failure; onFinish still hides the loading
                            // view.
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);

                            }

                            @Override
                            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();

                            }
                        });
                break;

            case R.id.setting_pri_policy:
                MobclickAgent.onEvent(context, "Privacypolicy_clickrate");
                // Type "2" asks for the privacy policy through the same endpoint.
                OkGo.<String>get("https://api.example/public/index.php/cyapi/v1_1_9/getPrivacy")
                        .params("type", "2")
                        .execute(new StringCallback() {
                            @Override
                            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();

                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                hideLoading();
                                Intent starwebview=new Intent(context, WebActivity2.class);
                                starwebview.putExtra("htm_code", response.body());
                                starwebview.putExtra("title", "隐私政策");
                                startActivity(starwebview);
                                LogUtils.e("=============" + response.body());
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);

                            }
                        });
                break;
        }
    }

    /**
     * This screen uses no presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
