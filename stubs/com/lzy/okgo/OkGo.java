// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: builds requests over OkHttp 3 and tracks them for cancelTag.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo instance;

    private OkHttpClient okHttpClient = new OkHttpClient();
    private Handler delivery;
    private final List<Request<?, ?>> requests = new ArrayList<>();

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Handler on the main thread; callbacks are delivered through it. */
    public synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    public void cancelTag(Object tag) {
        if (tag == null) return;
        List<Request<?, ?>> matched = new ArrayList<>();
        synchronized (requests) {
            for (Request<?, ?> request : requests) {
                if (tag.equals(request.getTag())) matched.add(request);
            }
        }
        for (Request<?, ?> request : matched) {
            request.cancel();
        }
    }

    /** Called by a request when it starts and when it has finished. */
    public void track(Request<?, ?> request, boolean running) {
        synchronized (requests) {
            if (running) requests.add(request);
            else requests.remove(request);
        }
    }
}
