package oms.mmc.web;

import android.webkit.JavascriptInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The JavaScript object a web page of the app calls (installed as "lingjiWebApp"): each call goes to
 * the bridge's method of the same name; calls the bridge has no method for are ignored.
 */
public class MMCJsCallJava {

    protected final Object bridge;

    public MMCJsCallJava(Object bridge) {
        this.bridge = bridge;
    }

    /** Calls the bridge's public method [name] taking the [args] (strings); its answer as text, or null. */
    protected String dispatch(String name, Object... args) {
        if (bridge == null) return null;
        for (Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) continue;
            boolean strings = true;
            for (Class<?> type : method.getParameterTypes()) strings &= type == String.class;
            if (!strings) continue;
            try {
                Object result = method.invoke(bridge, args);
                return result == null ? null : result.toString();
            } catch (IllegalAccessException e) {
                return null;
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                return null;
            }
        }
        return null;
    }

    @JavascriptInterface
    public String getAppInfo(String callbackName) {
        return dispatch("getAppInfo", callbackName);
    }

    @JavascriptInterface
    public String getUserInfo(String callbackName) {
        return dispatch("getUserInfo", callbackName);
    }

    @JavascriptInterface
    public String MMCOnlineGetUserInfo(String arg, String callbackName) {
        return dispatch("MMCOnlineGetUserInfo", arg, callbackName);
    }

    @JavascriptInterface
    public String MMCGetCommonParams(String callbackName) {
        return dispatch("MMCGetCommonParams", callbackName);
    }

    @JavascriptInterface
    public String getLastUserInfoFromApp(String callbackName) {
        return dispatch("getLastUserInfoFromApp", callbackName);
    }

    @JavascriptInterface
    public String getDeviceInfo(String callbackName) {
        return dispatch("getDeviceInfo", callbackName);
    }

    @JavascriptInterface
    public void MMCOnlinePay2(String data, String callbackName) {
        dispatch("MMCOnlinePay2", data, callbackName);
    }

    @JavascriptInterface
    public void goPay(String data, String callbackName) {
        dispatch("goPay", data, callbackName);
    }

    @JavascriptInterface
    public void MMCGoWeb(String data) {
        dispatch("MMCGoWeb", data);
    }

    @JavascriptInterface
    public void callAppService(String data) {
        dispatch("callAppService", data);
    }

    @JavascriptInterface
    public void webOrderPaidSuccess(String data) {
        dispatch("webOrderPaidSuccess", data);
    }

    @JavascriptInterface
    public void goArchiveSelect(String data, String callbackName) {
        dispatch("goArchiveSelect", data, callbackName);
    }

    @JavascriptInterface
    public void finishWebAct(String callbackName) {
        dispatch("finishWebAct", callbackName);
    }

    @JavascriptInterface
    public void getVipStatus(String callbackName) {
        dispatch("getVipStatus", callbackName);
    }

    @JavascriptInterface
    public void buyVip(String id, String returnUrl) {
        dispatch("buyVip", id, returnUrl);
    }

    @JavascriptInterface
    public void getVipTimerStartTime(String callbackName) {
        dispatch("getVipTimerStartTime", callbackName);
    }
}
