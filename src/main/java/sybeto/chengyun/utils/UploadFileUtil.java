/*
 * Uploads a local file and reports progress, the resulting URL or a failure through
 * UploadCallback. When the parameters carry a QNToken, the work goes to QiniuUploader. Otherwise
 * the file is put into an OSS bucket on a new thread using temporary STS credentials, and progress
 * and success are posted back to the UI thread. The context must be a BaseActivity, because upload
 * shows its loading indicator and the failure path hides it.
 */
package sybeto.chengyun.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import sybeto.chengyun.base.BaseActivity;

public class UploadFileUtil {
    /**
     * Cast to BaseActivity for showLoading and hideLoading, and to Activity for runOnUiThread.
     */
    private Context context;

    public UploadFileUtil(Context context) {
        this.context = context;
    }

    private static String getFileExtension(File f) {
        return parseExtension(f.getName());
    }

    private static String parseExtension(String fileName) {
        // Splits on literal dots and returns the last piece only when there are more than two
        // pieces: "a.b.jpg" gives "jpg", but "photo.jpg" (two pieces) and "photo" give an empty
        // string. split drops trailing empty pieces, so "a.b." becomes ["a","b"] and also gives an
        // empty string.
        String[] strArray = fileName.trim().split("\\.");
        if (strArray.length > 2) {
            return strArray[strArray.length - 1];

        } else {
            return "";
        }

    }

    //文件回调接口
    public interface UploadCallback {
        /**
         * A percent from 0 to 100 computed from the bytes sent; on the OSS path it is delivered on
         * the UI thread.
         */
        void onProgress2(int percent);

        /**
         * On the OSS path this is bucketUrl, a slash, then the generated object key.
         */
        void onSuccess2(String url);//返回文件地址

        /**
         * On the OSS path the message is always the same generic text whatever the error; the
         * details are only shown in toasts and logged.
         */
        void onFailure2(String msg);
    }

    /**
     * 文件上传
     */
    public void upload(final File file, final UploadParam param, final UploadCallback callback) {
        // Without a context nothing happens at all, not even a callback, so the caller gets no
        // signal.
        if (context == null) {
            return;
        }
        ((BaseActivity) context).showLoading();
        OSSLog.enableLog();//开启日志
        if (!StringUtils.isEmpty(param.QNToken)) {
            // QiniuUploader receives the same file, param and callback, and the loading indicator
            // is already showing at this point.
            new QiniuUploader(context).upload(file, param, callback);
        } else {
            // 不输出密钥和令牌
            com.apkfuns.logutils.LogUtils.e("upload-" + param.getBucket() + "/" + param.getDirectory());
            com.apkfuns.logutils.LogUtils.e("upload-file" + file.getName());
            // The OSS client is set up off the main thread, and the asynchronous put reports back
            // on SDK threads, which is why the UI work below goes through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(param.getAccessKeyId(), param.getAccessKeySecret(), param.getSecurityToken());
                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setConnectionTimeout(30 * 1000); // 连接超时
                    conf.setSocketTimeout(30 * 1000); // socket超时
                    conf.setMaxConcurrentRequest(10); // 最大并发请求数
                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                    final OSS oss = new OSSClient(context.getApplicationContext(), param.getEndPoint(), credentialProvider, conf);
                    String id = (String) SpUtils.get(context, "id", "");
                    // The key joins the directory, the stored user id (empty if none), the current
                    // millis, an underscore, a random double such as 512.37, and ".jpg". The
                    // directory is joined with no separator, so it needs its own trailing slash.
                    // The extension is always .jpg whatever the file type.
                    String objectName = param.getDirectory() + id + "_" + System.currentTimeMillis() + "_" + (Math.random() * 1000) + ".jpg";
                    // 构造上传请求
                    PutObjectRequest put = new PutObjectRequest(param.getBucket(), objectName, file.getPath());
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

                        @Override
                        public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                            Log.d("aaa PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress2((int) (currentSize * 100 / totalSize));
                                }
                            });
                        }
                    });
                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // The public URL is built from bucketUrl rather than taken from the
                            // SDK result, so a trailing slash in bucketUrl would produce a double
                            // slash.
                            final String url = param.getBucketUrl() + "/" + request.getObjectKey();
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess2(url);
                                }
                            });
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            ((BaseActivity) context).hideLoading();
                            // Client and service exceptions are handled independently, and either
                            // one may be null.
                            if (clientException != null) {
                                // 本地异常如网络异常等
                                ToastUtils.show(context, "网络异常\n" + clientException.getMessage());
                                clientException.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                if (serviceException.getErrorCode() != null && serviceException.getErrorCode().equals("RequestTimeout")) {
                                    ToastUtils.show(context, "请求超时");
                                } else if (serviceException.getErrorCode() != null && serviceException.getErrorCode().equals("NoSuchKey")) {
                                    ToastUtils.show(context, "文件不存在");
                                } else if (serviceException.getErrorCode() != null && serviceException.getErrorCode().equals("EntityTooLarge")) {
                                    ToastUtils.show(context, "文件过大");
                                } else if (serviceException.getErrorCode() != null && serviceException.getErrorCode().equals("EntityTooSmall")) {
                                    ToastUtils.show(context, "文件过小");
                                } else {
                                    ToastUtils.show(context, "服务异常");
                                }
                                Log.e("aaa ErrorCode", "" + serviceException.getErrorCode());
                                Log.e("aaa RequestId", "" + serviceException.getRequestId());
                                Log.e("aaa HostId", "" + serviceException.getHostId());
                                Log.e("aaa RawMessage", "" + serviceException.getRawMessage());
                            }
                            callback.onFailure2("网络异常");
                            // When apiName is set, the failure is posted to the endpoint named by
                            // apiName, tagged type=aliyun, with whichever exception messages
                            // exist. The response gets nothing beyond the base ApiCallback
                            // handling.
                            if (!StringUtils.isEmpty(param.getApiName())) {
                                HttpParams httpParams = new HttpParams();
                                if (clientException != null) {
                                    httpParams.put("clientExcepion", "" + clientException.getMessage());
                                }
                                if (serviceException != null) {
                                    httpParams.put("serviceException", "" + serviceException.getMessage());
                                }
                                OkGo.<List<String>>post("https://napp.example/public/index.php/cyapi/v1_1_9/" + param.getApiName())
                                        .params("type", "aliyun")
                                        .params(httpParams)
                                        .execute(new ApiCallback<List<String>>(context, false, false) {
                                            @Override
                                            public void onSuccess(Response<List<String>> response) {
                                                super.onSuccess(response);
                                            }
                                        });

                            }
                        }
                    });
                }
            }).start();
        }

    }


    /**
     * The STS key id, secret and token, the endpoint, bucket, public bucket URL and key directory
     * feed the OSS path. A non-empty QNToken selects QiniuUploader, which is passed the whole
     * object. It is Serializable, so it can travel in Intent extras or Bundles.
     */
    public static class UploadParam implements Serializable {
        private String apiName;//上传失败上报接口地址
        private String QNBucketUrl;
        private String QNDirectory;
        private String QNToken;
        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        private String EndPoint;
        private String region;
        private String bucket;
        private String bucketUrl;
        private String host;
        private String directory;


        public String getApiName() {
            return apiName;
        }

        public void setApiName(String apiName) {
            this.apiName = apiName;
        }

        public String getQNBucketUrl() {
            return QNBucketUrl;
        }

        public void setQNBucketUrl(String QNBucketUrl) {
            this.QNBucketUrl = QNBucketUrl;
        }

        public String getQNDirectory() {
            return QNDirectory;
        }

        public void setQNDirectory(String QNDirectory) {
            this.QNDirectory = QNDirectory;
        }

        public String getQNToken() {
            return QNToken;
        }

        public void setQNToken(String QNToken) {
            this.QNToken = QNToken;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            AccessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            AccessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String securityToken) {
            SecurityToken = securityToken;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getEndPoint() {
            return EndPoint;
        }

        public void setEndPoint(String endPoint) {
            EndPoint = endPoint;
        }

        public String getBucketUrl() {
            return bucketUrl;
        }

        public void setBucketUrl(String bucketUrl) {
            this.bucketUrl = bucketUrl;
        }

        public String getDirectory() {
            return directory;
        }

        public void setDirectory(String directory) {
            this.directory = directory;
        }
    }
}
