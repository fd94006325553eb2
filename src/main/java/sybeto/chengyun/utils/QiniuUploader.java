/*
 * Uploads one local file to Qiniu storage and reports the public URL or an error through
 * UploadFileUtil.UploadCallback. The object key combines the directory from param, the stored user
 * id, the current millis and a random number, with a ".jpg" suffix. Failures show a toast and,
 * when a callback is given, hide the loading indicator of the context, which must be a
 * BaseActivity for that cast. When param names an API, the failure details are posted to that
 * endpoint.
 */
package sybeto.chengyun.utils;

import android.content.Context;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import sybeto.chengyun.base.BaseActivity;

public class QiniuUploader {
    Context context;
    /**
     * One UploadManager per instance, reused by every upload.
     */
    com.qiniu.android.storage.UploadManager uploadManager;

    public QiniuUploader(Context ctx) {
        context = ctx;
        uploadManager = new com.qiniu.android.storage.UploadManager();
    }

    public void upload(File file, UploadFileUtil.UploadParam param, UploadFileUtil.UploadCallback callback) {

        // Null files, empty paths, missing files and zero-length files are rejected before any
        // network work. The toast and hideLoading happen only when a callback is given.
        if (file == null || "".equals(file.getAbsolutePath()) || !file.exists() || file.length() == 0) {
            if (callback != null) {
                callback.onFailure2("file==null");
                ToastUtils.show(context, "文件出错了 请重新上传");
                ((BaseActivity)context).hideLoading();

            }
            return;
        }


        // uid comes from the "id" preference, defaulting to an empty string. Math.random()*1000 is
        // a double, so the key carries a fraction: directory "img/" and uid "42" give something
        // like "img/42_<millis>_512.34...jpg". The suffix is ".jpg" whatever the file type.
        String uid = (String) SpUtils.get(context, "id", "");
        String name = param.getQNDirectory() + uid + "_" + System.currentTimeMillis() + "_" + Math.random() * 1000 + ".jpg";
        String qnToken = param.getQNToken();
        String bucktUrl = param.getQNBucketUrl();

        try {
            // The handler runs asynchronously after the transfer. The null last argument leaves
            // the upload options at the library defaults.
            uploadManager.put(file, name, qnToken, new com.qiniu.android.storage.UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {

                    if (info.isOK()) {
                        if (callback != null) {
                            // The URL is the bucket URL followed directly by the key, with no
                            // separator inserted.
                            callback.onSuccess2(bucktUrl + key);
                        }
                        com.apkfuns.logutils.LogUtils.i("qiniu", "Upload Success");
                    } else {
                        com.apkfuns.logutils.LogUtils.i("qiniu", "Upload Fail");
                        if (callback != null) {
                            callback.onFailure2(info.error + "");
                            ((BaseActivity)context).hideLoading();

                        }
                        // Known statusCode values get a fixed toast; any other code shows info.error.
                        switch (info.statusCode) {
                            case -1:
                                ToastUtils.show(context, "网络错误");
                                break;
                            case -2:
                                ToastUtils.show(context, "操作被取消");
                                break;
                            case -3:
                                ToastUtils.show(context, "无效的文件");
                                break;
                            case -4:
                                ToastUtils.show(context, "参数不正确");
                                break;
                            case -5:
                                ToastUtils.show(context, "无效的Token");
                                break;
                            case 0:
                                ToastUtils.show(context, "网络异常");
                                break;
                            case -6:
                                ToastUtils.show(context, "文件不存在");
                                break;
                            default:
                                ToastUtils.show(context, info.error);
                        }


                        // On the completion path the toast and this report do not depend on the
                        // callback. The report posts the serialized info and res to the base path
                        // plus the API name, and the response is only passed to ApiCallback.
                        if (!StringUtils.isEmpty(param.getApiName())) {
                            //上传服务器
                            OkGo.<List<String>>post("https://app.example/public/index.php/api/v1_1_9/" + param.getApiName())
                                    .params("type", "qiniu")
                                    .params("info", new Gson().toJson(info))
                                    .params("res", new Gson().toJson(res))
                                    .execute(new ApiCallback<List<String>>(context,false,false) {
                                        @Override
                                        public void onSuccess(Response<List<String>> response) {
                                            super.onSuccess(response);
                                        }
                                    });
                        }
                    }

                    // Logged for every completion, success or failure.
                    com.apkfuns.logutils.LogUtils.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);

                }
            }, null);
        } catch (Exception e) {
            // put threw before any transfer finished. Here hideLoading, the fixed token toast and
            // the error report all happen only when a callback is given.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure2(e.getMessage() + "");
                ((BaseActivity)context).hideLoading();


                ToastUtils.show(context, "无效的Token");
                if (!StringUtils.isEmpty(param.getApiName())) {
                    OkGo.<List<String>>post("https://app.example/public/index.php/api/v1_1_9/" + param.getApiName())
                            .params("error", e.getMessage())
                            .params("type", "qiniu")
                            .execute(new ApiCallback<List<String>>(context,false,false) {
                                @Override
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                }
                            });
                }
            }
        }


    }


}
