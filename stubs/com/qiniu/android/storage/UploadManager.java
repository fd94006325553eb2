// Stand-in for the Qiniu Android SDK 7.x (com.qiniu.android), served only without the build's names: form upload over HTTP.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the file as a multipart form (token, key, file) to the upload URL named by the system
 * property qiniu.upload.url. The handler is called on the main thread.
 */
public class UploadManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The options argument is ignored here, while the library reads it for extra parameters,
     * progress reporting and cancellation; the library also switches to chunked resumable upload
     * for large files, whereas this stub always sends one form post.
     */
    public void put(File file, final String key, String token, final UpCompletionHandler handler, UploadOptions options) {
        if (token == null || token.isEmpty()) {
            complete(handler, key, new ResponseInfo(ResponseInfo.InvalidToken, "invalid token"), null);
            return;
        }
        if (file == null || !file.isFile()) {
            complete(handler, key, new ResponseInfo(ResponseInfo.InvalidFile, "file does not exist"), null);
            return;
        }
        if (file.length() == 0) {
            complete(handler, key, new ResponseInfo(ResponseInfo.ZeroSizeFile, "file is empty"), null);
            return;
        }
        // The library picks its upload host itself from its zone settings and does not read this
        // property; here a missing property fails at once as NetworkError (-1) with no request
        // sent.
        String url = System.getProperty("qiniu.upload.url");
        if (url == null || url.isEmpty()) {
            complete(handler, key, new ResponseInfo(ResponseInfo.NetworkError, "no upload url (qiniu.upload.url)"), null);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token);
        if (key != null) {
            body.addFormDataPart("key", key);
        }
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder().url(url).post(body.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(handler, key, new ResponseInfo(ResponseInfo.NetworkError, String.valueOf(e.getMessage())), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                JSONObject json = null;
                try {
                    json = new JSONObject(text);
                } catch (JSONException ignored) {
                    // not JSON: json stays null
                }
                int code = response.code();
                String error = null;
                if (code != 200) {
                    error = json != null && json.has("error") ? json.optString("error") : "HTTP " + code;
                }
                complete(handler, key, new ResponseInfo(code, error), json);
            }
        });
    }

    private void complete(final UpCompletionHandler handler, final String key, final ResponseInfo info, final JSONObject response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, response);
            }
        });
    }
}
