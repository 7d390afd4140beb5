// Stand-in for OkGo, the HTTP library the app uses in a fork of its own (neither is served). Built on
// OkHttp 4: holds the shared OkHttpClient and the common headers and parameters every request
// starts with, and makes the requests. The client sends hosts that MMCHostManage forwards to their
// target, reaches loopback names (localhost, *.localhost) over plain HTTP, and resolves *.localhost
// to the loopback address (RFC 6761), which is where the app's stand-in backend listens (a loopback
// name without a port of its own goes to the backend's port, the system property backend.port).
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.TraceRequest;
import com.lzy.okgo.utils.MMCHostManage;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class OkGo {

    private static volatile OkGo instance;

    private OkHttpClient okHttpClient;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();

    private OkGo() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .dns(OkGo::lookup)
                .addInterceptor(chain -> {
                    okhttp3.Request request = chain.request();
                    HttpUrl target = MMCHostManage.getInstance().forward(request.url());
                    if (isLoopbackName(target.host())) {
                        target = toLocalBackend(target);
                    }
                    if (!target.equals(request.url())) {
                        request = request.newBuilder().url(target).build();
                    }
                    return chain.proceed(request);
                })
                .build();
    }

    public static OkGo getInstance() {
        if (instance == null) {
            synchronized (OkGo.class) {
                if (instance == null) instance = new OkGo();
            }
        }
        return instance;
    }

    /**
     * A loopback name is reached over plain HTTP; without a port of its own it goes to the port the
     * app's stand-in backend listens on (the system property backend.port), when one runs.
     */
    private static HttpUrl toLocalBackend(HttpUrl url) {
        boolean defaultPort = url.port() == HttpUrl.defaultPort(url.scheme());
        String backendPort = System.getProperty("backend.port");
        int port = url.port();
        if (defaultPort) {
            port = backendPort != null ? Integer.parseInt(backendPort) : 80;
        }
        return url.newBuilder().scheme("http").port(port).build();
    }

    static boolean isLoopbackName(String host) {
        return "localhost".equals(host) || host.endsWith(".localhost");
    }

    private static List<InetAddress> lookup(String host) throws UnknownHostException {
        if (isLoopbackName(host)) {
            return Collections.singletonList(InetAddress.getLoopbackAddress());
        }
        return Dns.SYSTEM.lookup(host);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    public static <T> HeadRequest<T> head(String url) {
        return new HeadRequest<>(url);
    }

    public static <T> OptionsRequest<T> options(String url) {
        return new OptionsRequest<>(url);
    }

    public static <T> PatchRequest<T> patch(String url) {
        return new PatchRequest<>(url);
    }

    public static <T> TraceRequest<T> trace(String url) {
        return new TraceRequest<>(url);
    }

    /** Where callbacks are reported: the main thread. */
    public Handler getDelivery() {
        return new Handler(Looper.getMainLooper());
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        if (client != null) okHttpClient = client;
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    /** Cancels the queued and running requests made with this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (okhttp3.Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag(Object.class))) call.cancel();
        }
        for (okhttp3.Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag(Object.class))) call.cancel();
        }
    }
}
