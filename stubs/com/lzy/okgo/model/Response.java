// Stand-in for OkGo's Response (OkGo is not served): the outcome of one request - the converted
// body on success, or the exception that made it fail - with the raw OkHttp response when there
// was one.
package com.lzy.okgo.model;

import okhttp3.Headers;

public final class Response<T> {

    private T body;
    private Throwable exception;
    private boolean fromCache;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(boolean fromCache, T body, okhttp3.Response rawResponse) {
        Response<T> r = new Response<>();
        r.fromCache = fromCache;
        r.body = body;
        r.rawResponse = rawResponse;
        return r;
    }

    public static <T> Response<T> error(boolean fromCache, Throwable exception, okhttp3.Response rawResponse) {
        Response<T> r = new Response<>();
        r.fromCache = fromCache;
        r.exception = exception;
        r.rawResponse = rawResponse;
        return r;
    }

    /** True when the request succeeded and its body was converted. */
    public boolean isSuccessful() {
        return exception == null;
    }

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    /** The HTTP status, or -1 when no response came back. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Headers headers() {
        return rawResponse == null ? null : rawResponse.headers();
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
