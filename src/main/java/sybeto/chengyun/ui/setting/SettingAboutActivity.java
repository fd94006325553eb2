/*
 * Runs the "about us" settings screen: it shows the app name and version, shows or hides the
 * teaching-video row by the stored user type, and handles three taps. One tap opens AboutActivity.
 * Another posts for a teaching-video URL and opens ShowVideoActivity with it. The third opens an
 * UpdateDialog whose update callback installs an already downloaded APK when it is newer than the
 * running app, and otherwise hands the download to UpdateDialog. Views are injected by the
 * matching ViewBinding before initViews uses them.
 */
package sybeto.chengyun.ui.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.UpdateDialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.ui.main.me.ShowVideoActivity;

/**
 * @关于我们
 */

public class SettingAboutActivity extends BaseActivity {


    /**
     * These fields are filled by the ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.setting_version)
    TextView setting_version;
    @BindView(R.id.app_name)
    TextView app_name;
    @BindView(R.id.video_v)
    View video_v;
    @BindView(R.id.setting_video)
    LinearLayout setting_video;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_about;
    }

    @Override
    public void initViews() {
        showCenterText().setText("关于我们");

        // A missing "user_type" key falls back to 1, so users with no stored type see the video
        // row; the cast expects an Integer to be stored.
        int type=(Integer) SpUtils.get(context,"user_type",1);

        // Only type 1 shows the video row together with its companion view; any other value hides
        // both and removes their space.
        if(type==1){
            setting_video.setVisibility(View.VISIBLE);
            video_v.setVisibility(View.VISIBLE);
        }else{
            setting_video.setVisibility(View.GONE);
            video_v.setVisibility(View.GONE);
        }

        // A version name of "2.3.0" shows "v2.3.0" here and the app name followed by "V2.3.0"
        // below.
        setting_version.setText(String.format("v%s", AppUtils.getVersionName(this)));
        app_name.setText(AppUtils.getAppName(context)+"V"+AppUtils.getVersionName(this));

    }

    @OnClick({R.id.setting_about, R.id.rv_setting_update,R.id.setting_video})
    public void onViewClicked(View view) {
        // A second guard on top of the binding's debouncing; a click that ClickUtil judges too
        // fast is dropped before any branch runs.
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.setting_about:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.setting_video:
                // A POST with no parameters; the body is parsed into TeachingVideoUrlModel, whose
                // url feeds the video screen.
                OkGo.<TeachingVideoUrlModel>post("https://api.example/public/index.php/cyapi/v1_1_9/teachingVideoUrl").execute(new ApiCallback<TeachingVideoUrlModel>(context, false) {
                    @Override
                    public void onStart(Request<TeachingVideoUrlModel, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view shown here is hidden in onFinish, which runs after
                        // either success or error.
                        showLoading();
                    }

                    @Override
                    public void onError(Response<TeachingVideoUrlModel> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(Response<TeachingVideoUrlModel> response) {
                        // The returned url is passed under the "data" extra for ShowVideoActivity
                        // to play.
                        startActivity(new Intent(context, ShowVideoActivity.class)
                                .putExtra("data",response.body().url)
                                );
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        hideLoading();
                    }
                });

                break;

            case R.id.rv_setting_update:
                MobclickAgent.onEvent(context, "Upgradeofthisversion_clickrate");
                // checkUpdate declares JSONException, which is only printed here, so the tap then
                // does nothing further.
                try {
                    checkUpdate();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void checkUpdate() throws JSONException {
        new UpdateDialog(context, new UpdateDialog.UpdateListener() {
            @Override
            public void update(String url, boolean force) {
                // Looks for an APK left by an earlier download under the app's external Downloads
                // folder in "temp/huounbao_cy.apk".
                File downloadApk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/temp/" + "huounbao_cy.apk");
                if (downloadApk.exists()) {
                    try {
                        // Any exception here, including a null result when the archive cannot be
                        // parsed, drops to the catch and starts a fresh download.
                        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(downloadApk.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        // Installs only when the stored APK's versionCode is strictly higher than
                        // the running app's; an equal or lower one is stale, so it downloads
                        // again.
                        if (info.versionCode > AppUtils.getVersionCode(context))
                            AppUtils.installApk(downloadApk.getAbsolutePath(), context);
                        else
                            UpdateDialog.downloadApk(context, url, force);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UpdateDialog.downloadApk(context, url, force);
                    }
                } else {
                    UpdateDialog.downloadApk(context, url, force);
                }
            }

            @Override
            public void isNew() {
                // Called when the dialog finds no newer version; it tells the user this is the
                // latest version.
                ToastUtils.show(context, "当前是最新版本");
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Downloads to a "huounbao.apk" file whose directory path is the external cache path with
     * "temp" appended directly, creating the directory first.
     */
    private void downloadApk(String url, boolean cancelable) {
        File file = new File(getExternalCacheDir().getAbsolutePath() + "temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        // With REQUEST_FAILED_READ_CACHE the cached copy is read only when the network request
        // fails.
        OkGo.<File>get(url).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new FileCallback(file.getAbsolutePath(), "huounbao.apk") {
                    private ProgressDialog progressDialog;

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        // Installs only a non-empty file, then closes this screen.
                        if (response.body() != null && response.body().length() > 0) {
                            AppUtils.installApk(response.body().getAbsolutePath(), context);
                            finish();
                        }
                    }


                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<File, ? extends com.lzy.okgo.request.base.Request> request) {
                        super.onStart(request);
                        // The horizontal dialog runs 0 to 100 to match the percentage computed in
                        // downloadProgress.
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMax(100);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCancelable(!cancelable);
                        progressDialog.setIcon(R.mipmap.ic_lancher_mi_driver);
                        progressDialog.setTitle("下载中...");
                        progressDialog.show();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        super.onError(response);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // On failure the dialog is dismissed and the same URL is opened in a
                        // browser.
                        AppUtils.openBrowser(context, url);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // The percentage is computed in long arithmetic before the cast, so 512 of
                        // 2048 bytes gives 51200 / 2048 = 25.
                        progressDialog.setProgress((int) (progress.currentSize * 100 / progress.totalSize));
                    }
                });
    }

    /**
     * Response model for the teaching-video request; only url is read here.
     */
    public class TeachingVideoUrlModel implements Serializable {
        String  url;
        String pic;
    }

    /**
     * This screen uses no presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
