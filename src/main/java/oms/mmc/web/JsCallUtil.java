package oms.mmc.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a web page: runs the page's JavaScript function [callbackName] with the answer, on the
 * main thread. The answer is {"status": status, "data": data, "code": code} (or the JSON given).
 */
public final class JsCallUtil {

    private JsCallUtil() {
    }

    public static void callJs(WebView webView, String callbackName, int status, Object data, Object code) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("status", status);
            answer.put("data", data == null ? JSONObject.NULL : data);
            answer.put("code", code == null ? JSONObject.NULL : code);
        } catch (JSONException e) {
            return;
        }
        callJs(webView, callbackName, answer, code);
    }

    public static void callJs(WebView webView, String callbackName, JSONObject answer, Object code) {
        if (webView == null || callbackName == null || callbackName.isEmpty()) return;
        final String script = callbackName + "(" + JSONObject.quote(answer.toString()) + ")";
        Runnable run = () -> webView.evaluateJavascript(script, null);
        if (Looper.myLooper() == Looper.getMainLooper()) run.run();
        else new Handler(Looper.getMainLooper()).post(run);
    }
}
