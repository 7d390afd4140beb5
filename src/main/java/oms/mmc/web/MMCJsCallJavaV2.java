package oms.mmc.web;

import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The message channel of the app's newer web pages (installed as "MMCWKEventClient"): a page posts
 * {"method": name, "params": [arguments], "callback": function}; the bridge's method [name] runs
 * with the arguments and then the callback, as a call through {@link MMCJsCallJava} would. Only the
 * calls {@link MMCJsCallJava} exposes to pages are run; a message naming any other is ignored.
 */
public class MMCJsCallJavaV2 extends MMCJsCallJava {

    public MMCJsCallJavaV2(Object bridge) {
        super(bridge);
    }

    @JavascriptInterface
    public String postMessage(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            return null;
        }
        String method = json.optString("method");
        if (method.isEmpty()) return null;
        JSONArray params = json.optJSONArray("params");
        int count = params == null ? 0 : params.length();
        String callback = json.optString("callback", "");
        Object[] args = new Object[count + (callback.isEmpty() ? 0 : 1)];
        for (int i = 0; i < count; i++) args[i] = params.optString(i);
        if (!callback.isEmpty()) args[count] = callback;
        for (Method exposed : MMCJsCallJava.class.getMethods()) {
            if (exposed.getName().equals(method) && exposed.getParameterCount() == args.length
                    && exposed.isAnnotationPresent(JavascriptInterface.class)) return dispatch(method, args);
        }
        return null;
    }
}
