/*
 * Shows an app-update prompt, filled either from a POST to a configurable version-check endpoint
 * or from a JSON string passed in. It renders the version and an HTML notice in a centred layout
 * and hands every decision back through UpdateListener: update with the APK URL and force flag,
 * cancel on close, and isNew when the check request errors. The static downloadApk fetches the APK
 * with a horizontal progress dialog. On success it installs the APK; on error it opens the URL in
 * a browser. The static download flag and progress dialog are shared by all instances, so a new
 * dialog skips all setup while a download is flagged.
 */
package cn.lansabex.core.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lansabex.core.R;
import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.ToastUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.Serializable;

public class UpdateDialog extends Dialog {
    /**
     * Public and static, so setUrlCheckVersion or any caller can redirect every later check; it is
     * read at the moment checkUpdate posts.
     */
    public static String URL_CHECK_VERSION = "https://api.example/public/index.php/cyapi/v1_1_9/checkVersion";
    /**
     * Becomes true only when downloadProgress first fires and false again on success or error, so
     * it still reads false between onStart and the first progress callback.
     */
    private static boolean isLDownLoading = false;
    /**
     * Static so the download callbacks, which hold no dialog instance, can reach it; each onStart
     * overwrites whatever was stored before.
     */
    private static ProgressDialog progressDialog;
    public HttpParams params = new HttpParams();
    private Context context;
    private String url = "";
    /**
     * True only when is_force equals exactly "1"; any other value, including null, leaves the
     * close button visible.
     */
    private boolean isForce = false;
    private String notice = "版本更新";
    private String version = "";
    private UpdateListener updateListener;

    public UpdateDialog(@NonNull Context context, UpdateListener updateListener) {
        super(context);
        this.context = context;
        this.updateListener = updateListener;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // While a download is flagged, this shows a toast and returns before any content or
        // request, so this instance never shows.
        if (IsLDownLoading()) {
            ToastUtils.show(context, "正在下载..");
            return;
        }
        setCancelable(false);
        setContentView(R.layout.view_update);
        // The dialog stays hidden until the success callback calls show.
        checkUpdate();
    }

    public UpdateDialog(@NonNull Context context, String json, UpdateListener updateListener) {
        super(context);
        this.context = context;
        this.updateListener = updateListener;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (IsLDownLoading()) {
            ToastUtils.show(context, "正在下载..");
            return;
        }
        setCancelable(false);
        setContentView(R.layout.view_update);
        Gson gson = new Gson();
        // Expects the same keys the server returns: new_version, is_force, notice and apk_url.
        UpdateModel model = gson.fromJson(json, UpdateModel.class);
        notice = model.getNotice();
        version = model.getVersion();
        url = model.getApk_url();
        isForce = "1".equals(model.getIs_force());
        // Shown at once because the data is already local.
        show();
    }

    public static void setUrlCheckVersion(String urlCheckVersion) {
        URL_CHECK_VERSION = urlCheckVersion;
    }

    /**
     * The first constructor posts immediately, so a replacement set here after construction is not
     * used by that request.
     */
    public void setParams(HttpParams params) {
        this.params = params;
    }

    private void checkUpdate() {
        // The current version name and type are put into whatever params object is held at call
        // time, alongside any caller-supplied entries.
        params.put("current_version", AppUtils.getVersionName(getContext()));
        params.put("type", "3");
        OkGo.<UpdateModel>post(URL_CHECK_VERSION)
                .params(params)
                .execute(new ApiCallback<UpdateModel>(getContext(), false, false) {
                    @Override
                    public void onSuccess(Response<UpdateModel> response) {
                        super.onSuccess(response);
                        // Skips updating and showing when no context was stored.
                        if (UpdateDialog.this.context == null) return;
                        notice = response.body().getNotice();
                        version = response.body().getVersion();
                        url = response.body().getApk_url();
                        isForce = "1".equals(response.body().getIs_force());
                        UpdateDialog.this.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<UpdateModel> response) {
                        super.onError(response);
                        // Any failed check, network or server, is reported to the listener as
                        // already being up to date.
                        updateListener.isNew();
                    }
                });
    }

    public static boolean IsLDownLoading() {
        return isLDownLoading;
    }

    public static void downloadApk(final Context context, final String url, boolean isForce) {
        final File APK_PATH = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/temp/");
        if (!APK_PATH.exists()) {
            APK_PATH.mkdirs();
        }
        // With REQUEST_FAILED_READ_CACHE, OkGo falls back to a cached copy when the network
        // request fails.
        OkGo.<File>get(url).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new FileCallback(APK_PATH.getAbsolutePath(), "update_ep.apk") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        isLDownLoading = false;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // Installs only a non-empty file; a null or empty body just closes the
                        // progress dialog.
                        if (response.body() != null && response.body().length() > 0)
                            AppUtils.installApk(response.body().getAbsolutePath(), context);
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMax(100);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        // A forced update's progress dialog cannot be dismissed with back.
                        progressDialog.setCancelable(!isForce);
                        progressDialog.setIcon(R.mipmap.ic_lancher_mi_driver);
                        progressDialog.setTitle("下载中...");
                        progressDialog.show();

                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // On any download error the user is sent to the same URL in a browser
                        // instead.
                        AppUtils.openBrowser(context, url);
                        isLDownLoading = false;
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        isLDownLoading = true;
                        // Computed in long before the int cast, so large sizes do not overflow;
                        // for example 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000
                        // = 25.
                        progressDialog.setProgress((int) (progress.currentSize * 100 / progress.totalSize));
                    }
                });
    }

    @Override
    public void show() {
        // Listeners and texts are rebound on every show, so each show uses the latest version,
        // notice, url and force values.
        super.show();
        findViewById(R.id.update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                updateListener.cancel();
            }
        });
        // With setCancelable(false) from the constructor, hiding the close button and divider
        // leaves the update button as the only way out.
        if (isForce) {
            findViewById(R.id.line).setVisibility(View.GONE);
            findViewById(R.id.update_close).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only passes url and force flag on; the caller decides whether to call
                // downloadApk.
                dismiss();
                updateListener.update(url, isForce);
            }
        });
        ((TextView) findViewById(R.id.update_new_version)).setText("v" + version);
        ((TextView) findViewById(R.id.update_content)).setText(Html.fromHtml(notice));
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        // A 1080-pixel-wide screen gives 972.
        p.width = (int) (DimenUtil.getScreenWidth(getContext()) * 0.9);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().getDecorView().setPadding(10, 10, 10, 10);
        getWindow().setAttributes(p);
    }

    /**
     * Gson fills fields by their names, so the JSON key new_version feeds getVersion.
     */
    private class UpdateModel implements Serializable {
        private String new_version;
        private String is_force;
        private String notice;
        private String apk_url;

        public String getVersion() {
            return new_version;
        }

        public void setVersion(String version) {
            this.new_version = version;
        }

        public String getIs_force() {
            return is_force;
        }

        public void setIs_force(String is_force) {
            this.is_force = is_force;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getApk_url() {
            return apk_url;
        }

        public void setApk_url(String apk_url) {
            this.apk_url = apk_url;
        }
    }

    /**
     * Implemented by the caller; the dialog itself never downloads or installs.
     */
    public interface UpdateListener {
        void update(String url, boolean is_force);

        void cancel();

        void isNew();
    }
}
