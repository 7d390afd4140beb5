package oms.mmc.web;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfigHolder;
import go.ComposableItemFunction;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import oms.mmc.util.AppInfo;
import oms.mmc.util.DeviceId;
import user.UserManager;

/**
 * The app's side of its web pages' calls (see {@link IJsCallJava}): the app, user, device and
 * common parameters a page asks for, each answered to the page's callback function; and the hooks
 * the app's bridges fill in (modules, payment, sensors, login). One bridge serves one page: it is
 * bound to the page's screen and WebView ({@link #setup}).
 */
public class JsCallJavaImpl implements IJsCallJava {

    /** What identifies this app's answers to its pages. */
    public class AppInfoProvider {
        public String getJsCode() {
            return mParams != null ? mParams.getCode() : "200";
        }

        public Context getContext() {
            return mContext;
        }

        public String getUserId() {
            return UserManager.getInstance().getUserId();
        }

        /** The app the coupon service knows this app's orders by: its pay service (version 3) id. */
        public String getCouponAppId() {
            return AppConfigHolder.getInstance().getAppConfig().getV3AppId();
        }

        /** No coupon rule of its own: the user's coupons of any rule apply. */
        public String getCouponRule() {
            return "";
        }
    }

    protected Activity mContext;
    protected Class<?> mPayActClass;
    protected WebView mWebView;
    protected WebIntentParams mParams;
    protected final AppInfoProvider mAppInfoProvider = new AppInfoProvider();

    public JsCallJavaImpl() {
    }

    public JsCallJavaImpl(FragmentActivity activity, Class<?> payActClass, WebView webView, WebIntentParams params) {
        setup(activity, payActClass, webView, params);
    }

    /** Binds this bridge to the page it serves. */
    public void setup(FragmentActivity activity, Class<?> payActClass, WebView webView, WebIntentParams params) {
        mContext = activity;
        mPayActClass = payActClass;
        mWebView = webView;
        mParams = params;
    }

    /** The screen the page is shown in. */
    public Activity getActivity() {
        return mContext;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public WebIntentParams getIntentParams() {
        return mParams;
    }

    public static void callJs(WebView webView, String callbackName, int status, Object data, Object code) {
        JsCallUtil.callJs(webView, callbackName, status, data, code);
    }

    private String answer(String callbackName, JSONObject data) {
        callJs(mWebView, callbackName, 1, data, mAppInfoProvider.getJsCode());
        return data.toString();
    }

    private static void put(JSONObject json, String name, Object value) {
        try {
            json.put(name, value == null ? "" : value);
        } catch (JSONException ignored) {
        }
    }

    /** The app: its package, name, version, and where its pages are shown from. */
    public JSONObject getAppJson() {
        JSONObject json = new JSONObject();
        if (mContext != null) {
            put(json, "appid", mContext.getPackageName());
            put(json, "appname", AppInfo.getAppName(mContext));
            put(json, "version", AppInfo.getVersionName(mContext));
        }
        put(json, "source", mParams != null ? mParams.getSource() : null);
        put(json, "platform", "android");
        return json;
    }

    /** The signed-in user (empty when no one is signed in). */
    public JSONObject getUserJson() {
        JSONObject json = new JSONObject();
        UserManager user = UserManager.getInstance();
        put(json, "islogin", user.isLogin());
        if (user.isLogin()) {
            put(json, "userid", user.getUserId());
            put(json, "token", user.getToken());
        }
        return json;
    }

    /** The user as a page of the online service asks ([arg] names what it needs); the same user. */
    public JSONObject getOnlineUserJson(String arg) {
        return getUserJson();
    }

    /** The user last signed in on this device: the same as the signed-in user. */
    public JSONObject getLastUserJson() {
        return getUserJson();
    }

    public JSONObject getDeviceJson() {
        JSONObject json = new JSONObject();
        if (mContext != null) put(json, "deviceid", DeviceId.getDeviceId(mContext));
        put(json, "model", Build.MODEL);
        put(json, "system", "Android " + Build.VERSION.RELEASE);
        return json;
    }

    /** The parameters every request of a page carries: app, channel of the page, device and user. */
    public JSONObject getCommonJson() {
        JSONObject json = getAppJson();
        JSONObject device = getDeviceJson();
        put(json, "deviceid", device.optString("deviceid"));
        put(json, "userid", getUserJson().optString("userid"));
        put(json, "channel", mParams != null ? mParams.getPayInfo() : null);
        return json;
    }

    @Override
    public String getAppInfo(String callbackName) {
        return answer(callbackName, getAppJson());
    }

    @Override
    public String getUserInfo(String callbackName) {
        return answer(callbackName, getUserJson());
    }

    @Override
    public String MMCOnlineGetUserInfo(String arg, String callbackName) {
        return answer(callbackName, getOnlineUserJson(arg));
    }

    @Override
    public String MMCGetCommonParams(String callbackName) {
        return answer(callbackName, getCommonJson());
    }

    @Override
    public String getLastUserInfoFromApp(String callbackName) {
        return answer(callbackName, getLastUserJson());
    }

    @Override
    public String getDeviceInfo(String callbackName) {
        return answer(callbackName, getDeviceJson());
    }

    /** A page opens a module of the app; the app's bridge takes it. */
    public void openModule(Context context, String moduleName, String data) {
    }

    /** A page asks for the device's orientation; the app's bridge feeds it. */
    public void addSensorInfoListener(FragmentActivity activity, ComposableItemFunction<Float, Float, Float, Unit> callback) {
    }

    /** A page asks to hear of logins; the app's bridge reports them. */
    public void addLoginStatusListener(FragmentActivity activity, Function1<Integer, Unit> callback) {
    }

    /** A page pays an order of the online service; the app's bridge pays it. */
    public void MMCOnlinePay2(String data, String callbackName) {
    }

    /** A page pays an order of the pay service's version 3; the app's bridge pays it. */
    public void v3Pay(String orderId, JSONObject orderInfo) {
    }

    /** A page closes its screen. */
    public void finishWebAct(String callbackName) {
        if (mContext != null) mContext.finish();
    }
}
