// Stand-in for OkGo's Request (OkGo is not served): one HTTP request being set up (parameters,
// headers, cache mode, converter, tag) and then run on OkHttp 4, either asynchronously with a
// Callback (reports on the main thread) or synchronously through adapt().execute().
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.CacheStore;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected int retryCount;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;
    protected long cacheTime = -1;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected Converter<T> converter;
    protected Callback<T> callback;

    public Request(String url) {
        this.url = url;
        OkGo okGo = OkGo.getInstance();
        headers.put(okGo.getCommonHeaders());
        params.put(okGo.getCommonParams());
    }

    public abstract HttpMethod getMethod();

    /** The body the request sends, or null for methods without one. */
    protected abstract RequestBody generateRequestBody();

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** How long a stored answer stays fresh, in ms; below 0 means for ever. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode == null ? CacheMode.NO_CACHE : cacheMode;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, char value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** The given cache key, else the URL with its query parameters. */
    public String getCacheKey() {
        if (cacheKey != null) return cacheKey;
        return urlWithParams();
    }

    public Callback<T> getCallback() {
        return callback;
    }

    protected String urlWithParams() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) return url;
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) {
                b.addQueryParameter(e.getKey(), v);
            }
        }
        return b.build().toString();
    }

    /** The OkHttp request this one stands for. */
    public okhttp3.Request generateRequest() {
        HttpMethod method = getMethod();
        String target = method.hasBody() ? url : urlWithParams();
        HttpUrl httpUrl = HttpUrl.parse(target);
        if (httpUrl == null) throw new IllegalArgumentException("bad url: " + url);
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            b.header(e.getKey(), e.getValue());
        }
        RequestBody body = method.hasBody() ? generateRequestBody() : null;
        if (body != null && callback != null) {
            body = new ProgressRequestBody<>(body, callback);
        }
        b.method(method.name(), body);
        if (tag != null) b.tag(Object.class, tag);
        return b.build();
    }

    /** The call that runs this request synchronously with the converter set by converter(). */
    public Call<T> adapt() {
        return new Call<>(this);
    }

    /** Runs the request now and hands back OkHttp's raw response (the caller closes it). */
    public okhttp3.Response execute() throws IOException {
        return newCall().execute();
    }

    /**
     * Runs the request in the background; the callback converts the body and hears of the outcome
     * on the main thread, cached answers first as the cache mode says.
     */
    public void execute(final Callback<T> callback) {
        this.callback = callback;
        this.converter = callback;
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onStart(this));
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(() -> {
            CacheMode mode = cacheMode;
            if (mode == CacheMode.IF_NONE_CACHE_REQUEST || mode == CacheMode.VALID_FOR_TODAY
                    || mode == CacheMode.LING_JI_CACHE) {
                Response<T> cached = fromCache();
                if (cached != null) {
                    main.post(() -> callback.onCacheSuccess(cached));
                    if (mode != CacheMode.LING_JI_CACHE) {
                        main.post(callback::onFinish);
                        return;
                    }
                }
            }
            Response<T> result = fromNetwork();
            if (!result.isSuccessful() && mode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                Response<T> cached = fromCache();
                if (cached != null) {
                    main.post(() -> callback.onCacheSuccess(cached));
                    main.post(callback::onFinish);
                    return;
                }
            }
            if (result.isSuccessful()) {
                main.post(() -> callback.onSuccess(result));
            } else {
                main.post(() -> callback.onError(result));
            }
            main.post(callback::onFinish);
        });
    }

    /** The stored answer, converted, if the cache holds a fresh one; else null. */
    public Response<T> fromCache() {
        CacheStore.Hit hit = CacheStore.get(getCacheKey(), cacheMode, cacheTime);
        if (hit == null) return null;
        okhttp3.Request request = generateRequest();
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .request(request)
                .protocol(okhttp3.Protocol.HTTP_1_1)
                .code(200)
                .message("OK (cache)")
                .body(ResponseBody.create(hit.body, hit.contentType == null ? null : MediaType.parse(hit.contentType)))
                .build();
        try {
            return Response.success(true, convert(raw), raw);
        } catch (Throwable e) {
            CacheStore.remove(getCacheKey());
            return null;
        }
    }

    /** Asks the server (retrying on I/O errors as retryCount says) and converts the answer. */
    public Response<T> fromNetwork() {
        okhttp3.Response raw = null;
        try {
            IOException last = null;
            for (int attempt = 0; attempt <= retryCount; attempt++) {
                try {
                    raw = newCall().execute();
                    last = null;
                    break;
                } catch (IOException e) {
                    last = e;
                }
            }
            if (last != null) throw last;
            ResponseBody rawBody = raw.body();
            byte[] bytes = rawBody == null ? new byte[0] : rawBody.bytes();
            MediaType type = rawBody == null ? null : rawBody.contentType();
            okhttp3.Response buffered = raw.newBuilder().body(ResponseBody.create(bytes, type)).build();
            if (!raw.isSuccessful()) {
                String errorBody = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
                return Response.error(false, new HttpException(raw.code(), raw.message(), errorBody), buffered);
            }
            T body = convert(buffered);
            if (cacheMode != CacheMode.NO_CACHE) {
                CacheStore.put(getCacheKey(), bytes, type == null ? null : type.toString());
            }
            return Response.success(false, body, buffered);
        } catch (Throwable e) {
            return Response.error(false, e, raw);
        }
    }

    private T convert(okhttp3.Response raw) throws Throwable {
        if (converter == null) throw new IllegalStateException("no converter for " + url);
        return converter.convertResponse(raw);
    }

    private okhttp3.Call newCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
    }
}
