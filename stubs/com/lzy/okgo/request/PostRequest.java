// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: POST as a form, or multipart when files are attached.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(HttpUrl httpUrl) {
        RequestBody body;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) form.add(e.getKey(), value);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) multipart.addFormDataPart(e.getKey(), value);
            }
            for (Map.Entry<String, List<HttpParams.FileWrapper>> e : params.fileParamsMap.entrySet()) {
                for (HttpParams.FileWrapper f : e.getValue()) {
                    // A null type is sent as application/octet-stream in this stub, whereas OkGo's
                    // put overloads that take a File guess the type from the file name.
                    MediaType type = MediaType.parse(f.contentType == null ? "application/octet-stream" : f.contentType);
                    multipart.addFormDataPart(e.getKey(), f.fileName, RequestBody.create(type, f.file));
                }
            }
            body = multipart.build();
        }
        return new okhttp3.Request.Builder().url(httpUrl).post(body).tag(tag).build();
    }
}
