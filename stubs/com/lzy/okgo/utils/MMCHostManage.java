// Stand-in for MMCHostManage of the app's OkGo fork (not served): the host-forwarding table. The
// app configures the check API URLs (main and standby) and refreshes the table from them; from then
// on requests to a listed host are sent to its target base URL instead (OkGo's client asks forward()).
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.MMCHostBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

public final class MMCHostManage {

    public interface OnHostRefreshListener {
        void onResult(Boolean status, MMCHostBean.MMCHostListData bean, String msg);
    }

    private static final MMCHostManage INSTANCE = new MMCHostManage();

    private String checkApiUrl = "";
    private String checkApiUrlStandby = "";
    private volatile List<MMCHostBean.MMCHostItem> forwards = new ArrayList<>();

    private MMCHostManage() {
    }

    public static MMCHostManage getInstance() {
        return INSTANCE;
    }

    public void configLocalCheckApiHost(String checkApiUrl, String checkApiUrlStandby) {
        this.checkApiUrl = checkApiUrl == null ? "" : checkApiUrl;
        this.checkApiUrlStandby = checkApiUrlStandby == null ? "" : checkApiUrlStandby;
    }

    /**
     * Fetches the forwarding table from the check API (the standby URL when the main one fails)
     * in the background and reports on the main thread: status, the table, and a message.
     */
    public void refreshLocalHostData(OnHostRefreshListener listener) {
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(() -> {
            String error = "no check api configured";
            MMCHostBean bean = null;
            for (String url : new String[]{checkApiUrl, checkApiUrlStandby}) {
                if (url.isEmpty()) continue;
                try (okhttp3.Response response = OkGo.getInstance().getOkHttpClient()
                        .newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        error = "HTTP " + response.code();
                        continue;
                    }
                    bean = new Gson().fromJson(body.string(), MMCHostBean.class);
                    if (bean != null && bean.status && bean.data != null) break;
                    error = bean == null ? "empty answer" : bean.msg;
                    bean = null;
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
            }
            final MMCHostBean result = bean;
            final String msg = error;
            if (result != null) {
                forwards = new ArrayList<>(result.data.list);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) return;
                if (result != null) {
                    listener.onResult(true, result.data, result.msg);
                } else {
                    listener.onResult(false, null, msg);
                }
            });
        });
    }

    /** The URL to send a request for url to: url on its listed target, or url itself. */
    public HttpUrl forward(HttpUrl url) {
        for (MMCHostBean.MMCHostItem item : forwards) {
            if (item.origin == null || item.target == null) continue;
            boolean match = item.origin.startsWith("*.")
                    ? url.host().endsWith(item.origin.substring(1))
                    : url.host().equals(item.origin);
            if (!match) continue;
            HttpUrl target = HttpUrl.parse(item.target);
            if (target == null) continue;
            return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        }
        return url;
    }
}
