// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: a request under construction and its asynchronous run.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    protected String url;
    protected HttpParams params = new HttpParams();
    protected Object tag;
    /**
     * Stored but never read in this stub, so every mode acts as NO_CACHE, unlike OkGo, where
     * REQUEST_FAILED_READ_CACHE falls back to a cached response when the request fails.
     */
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    private volatile Call rawCall;
    private volatile boolean canceled;

    public Request(String url) {
        this.url = url;
    }

    /** Builds the OkHttp request from the current url and params. */
    protected abstract okhttp3.Request generateRequest(HttpUrl httpUrl);

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, char value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** The OkHttp call of this request: built before onStart, rebuilt from the params when sent. */
    public Call getRawCall() {
        return rawCall;
    }

    /** Cancels the request; its callback then gets onError (code -1) and onFinish. */
    public void cancel() {
        canceled = true;
        Call call = rawCall;
        if (call != null) call.cancel();
    }

    private Call newCall() {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) throw new IllegalArgumentException("unexpected url: " + url);
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest(httpUrl));
    }

    /**
     * Runs the request: onStart on the main thread, the call and convertResponse on an OkHttp
     * worker thread, then onSuccess or onError and onFinish on the main thread.
     */
    public void execute(final Callback<T> callback) {
        OkGo.getInstance().track(this, true);
        OkGo.getInstance().getDelivery().post(() -> start(callback));
    }

    private void start(final Callback<T> callback) {
        Throwable urlError = null;
        try {
            rawCall = newCall();
        } catch (IllegalArgumentException e) {
            // An unusable url still gets a call (never sent) so callbacks can read it.
            urlError = e;
            rawCall = OkGo.getInstance().getOkHttpClient()
                    .newCall(new okhttp3.Request.Builder().url("http://localhost/").build());
        }
        if (canceled) {
            deliverError(callback, new IOException("Canceled"), rawCall, null);
            return;
        }
        callback.onStart(this);
        if (urlError != null || canceled) {
            deliverError(callback, urlError != null ? urlError : new IOException("Canceled"), rawCall, null);
            return;
        }
        final Call call = newCall();
        rawCall = call;
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, e, c, null);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                try {
                    T body = callback.convertResponse(response);
                    Response<T> result = Response.success(body, c, response);
                    OkGo.getInstance().getDelivery().post(() -> {
                        callback.onSuccess(result);
                        finish(callback);
                    });
                } catch (Throwable t) {
                    deliverError(callback, t, c, response);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(Callback<T> callback, Throwable t, Call call, okhttp3.Response raw) {
        Response<T> result = Response.error(t, call, raw);
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onError(result);
            finish(callback);
        });
    }

    private void finish(Callback<T> callback) {
        OkGo.getInstance().track(this, false);
        callback.onFinish();
    }
}
