// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: the result of one request as handed to the callback.
package com.lzy.okgo.model;

import okhttp3.Call;

public class Response<T> {
    private T body;
    private Throwable exception;
    private Call rawCall;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(Throwable exception, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.exception = exception;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        return response;
    }

    public T body() {
        return body;
    }

    /** The HTTP status, or -1 when no response came back (no network, bad url, cancelled). */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Throwable getException() {
        return exception;
    }

    public Call getRawCall() {
        return rawCall;
    }
}
