/*
 * Runs a login flow through one shared instance. Callers configure it with chained setters and
 * then call requestLogin, which installs an authorization-screen config and registers the
 * listeners set up in requestPhoneNumber. When the completion listener reports code 1000, the
 * token field of its JSON message is posted with appId to the /auth/user/one/sy route. The
 * access_token inside the response's data object is then handed to LoginCallback.onSuccess.
 * Failures from the listeners, the JSON parsing and the HTTP layer go to onError, and EventLogger
 * records the request, success and failure events.
 */
package sytarex;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.OkGo;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpErrorUtil;

import analytics.EventLogger;
import api.ApiConfig;
import config.api.AlgorithmBaseApi;

import oms.mmc.shanyan.R;
import oms.mmc.util.AppInfo;
import oms.mmc.util.AppLogger;
import oms.mmc.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import y2.e;

import z2.c_2;

/**
 * Des:一键登录管理类
 */
public class SytaRexManager {

    /**
     * Sent as the appId parameter of the token request; when it is empty, requestToken logs an
     * error and returns without calling the callback.
     */
    private String appId;
    private ResultListener resultListener;
    /**
     * Handed to O1 together with the custom TextView in createUiConfig; it stays null unless
     * setAuthListener is called.
     */
    private y2.g_2 authListener;
    /**
     * When non-null, requestLogin installs this config as it is instead of building one with
     * createUiConfig.
     */
    private c_2 uiConfig;
    /**
     * createUiConfig fills each drawable only while it is null, so the first Activity's resources
     * are reused by later builds.
     */
    private Drawable logoDrawable;
    private Drawable backgroundDrawable;
    private Drawable closeDrawable;
    private Drawable loginButtonBg;
    /**
     * A value of 0 counts as unset, and createUiConfig replaces it with its default color.
     */
    private int navColor;
    private int btnTextColor;
    private int otherLoginTextColor;
    /**
     * Event names passed to EventLogger when a login starts, when a step succeeds, and when a step
     * fails.
     */
    private final String requestEventName = "shanyan_request";
    private final String successEventName = "shanyan_request_success";
    private final String failEventName = "shanyan_request_fail";

    /**
     * getHost picks one of these two hosts according to ApiConfig.isSandbox(), and buildUrl pairs
     * the sandbox host with plain http.
     */
    private static String sandboxHost = "sandbox-api.login.example";
    private static String host = "api.login.example";

    /**
     * Rounds to the nearest pixel: at density 2.75, 400dp gives 400 * 2.75 + 0.5 = 1100.5, which
     * truncates to 1100.
     */
    private int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Private, so SingletonHolder is the only place an instance is made; the colors start at 0,
     * the unset marker.
     */
    private SytaRexManager() {
        navColor = 0;
        btnTextColor = 0;
        otherLoginTextColor = 0;
    }


    public static String buildApiUrl(String apiRoute) {
        return buildUrl(apiRoute, getHost());
    }

    public static String buildUrl(String apiRoute, String host) {
        String builder = (ApiConfig.isSandbox() ? "http://" : "https://") +
                host +
                apiRoute;

        return builder;
    }

    public static String getHost() {
        return ApiConfig.isSandbox() ? sandboxHost : host;
    }


    /**
     * Receives the phonecode and message from the listener passed to f, 200 ms after that listener
     * reports stateCode 1.
     */
    public interface ResultListener {
        void onResult(int stateCode, String message);
    }

    /**
     * onSuccess receives the access_token read from the server response plus the raw response
     * body; onError receives a message for display.
     */
    public interface LoginCallback {
        void onSuccess(String phone, String response);

        void onError(String message);
    }


    public SytaRexManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }


    /**
     * The holder class loads on the first getInstance call, so JVM class initialization creates
     * the instance lazily and only once.
     */
    private static class SingletonHolder {
        private static final SytaRexManager instance = new SytaRexManager();

        static SytaRexManager getInstance() {
            return instance;
        }
    }

    /**
     * 获取单例对象
     */
    public static SytaRexManager getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * 授权结果监听
     */
    public SytaRexManager setAuthListener(y2.g_2 authListener) {
        this.authListener = authListener;
        return this;
    }

    /**
     * 闪验登录结果监听(非必传)
     */
    public SytaRexManager setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    /**
     * 设置闪验授权界面
     */
    public SytaRexManager setUiConfig(c_2 uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }


    /**
     * Sends appId, the access token and flag v2, plus the visitor and product ids when they are
     * non-empty, and reports the parsed result to the callback.
     */
    private void requestToken(final Activity activity, String accessToken, final LoginCallback callback) {

        if (TextUtils.isEmpty(appId)) {
            AppLogger.logError("---请配置appid");
            return;
        }

        // 使用异步回调请求校验 token
        String url = buildApiUrl("/auth/user/one/sy");
        PostRequest postRequest = OkGo.post(url);
        // The headers are built for the method and URL of this request.
        postRequest.headers(AlgorithmBaseApi.buildHeaders(postRequest.getMethod().toString(), url))
                .params("appId", appId)
                .params("accessToken", accessToken)
                .params("flag", "v2");
        // The optional ids are added only when non-empty, so blank values are never sent.
        if (!TextUtils.isEmpty(DeviceInfo.getInstance().getVisitorId(activity))) {
            postRequest.params("visitor_id", DeviceInfo.getInstance().getVisitorId(activity));
        }
        if (!TextUtils.isEmpty(DeviceInfo.getInstance().getProductId(activity))) {
            postRequest.params("product_id", DeviceInfo.getInstance().getProductId(activity));
        }
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // The data field is read as a string and parsed again; when it is missing,
                    // optString yields "", which throws JSONException and ends in the catch below.
                    JSONObject object2 = new JSONObject(object.optString("data"));
                    String verifyToken = object2.optString("access_token");
                    // An empty or absent access_token counts as a failure even when the response
                    // parses.
                    if (TextUtils.isEmpty(verifyToken)) {
                        callback.onError("获取手机信息出错");
                        EventLogger.onEvent(activity, failEventName, "获取token出错");

                    } else {
                        callback.onSuccess(verifyToken, response.body());
                        EventLogger.onEvent(activity, successEventName, "成功拿到token，登录成功");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("获取手机信息出错");
                    EventLogger.onEvent(activity, failEventName, "获取token出错");

                }
            }

            @Override
            public void onError(Response<String> response) {

                // HTTP failures send the library's error message to both analytics and the caller.
                EventLogger.onEvent(activity, failEventName, HttpErrorUtil.getErrorInfo(response).getMsg());
                callback.onError(HttpErrorUtil.getErrorInfo(response).getMsg());
            }
        });
    }


    /**
     * Fills any missing drawables and zero colors with defaults, then places a horizontally
     * centered TextView 400dp from the top and hands it to O1 together with authListener.
     */
    private c_2.b_2 createUiConfig(final Activity activity) {


        if (logoDrawable == null) {
            logoDrawable = ContextCompat.getDrawable(activity, R.drawable.shanyan_close);
        }
        if (loginButtonBg == null) {
            loginButtonBg = ContextCompat.getDrawable(activity, R.drawable.shanyan_login_btn_bg);
        }
        if (closeDrawable == null) {
            closeDrawable = AppInfo.getAppIcon(activity);
        }
        if (navColor == 0) {
            navColor = Color.parseColor("#000000");
        }
        if (btnTextColor == 0) {
            btnTextColor = Color.parseColor("#FFFFFF");
        }

        if (otherLoginTextColor == 0) {
            otherLoginTextColor = Color.parseColor("#000000");
        }

        // A null or empty name becomes "", so the consent text built below never contains the word
        // null.
        String appName = AppInfo.getAppName(activity);
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }

        TextView textView = new TextView(activity);
        textView.setText("其他方式登录");
        textView.setTextColor(otherLoginTextColor);
        // The padding is in raw pixels, while the top margin below is converted through dpToPx.
        textView.setPadding(0, 30, 0, 30);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        textParams.setMargins(0, dpToPx(activity, 400), 0, 0);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(textParams);

        return new c_2.b_2()
                .m2(Color.parseColor("#ffffff"))
                .p2("")
                .r2(Color.parseColor("#000000"))
                .o2(logoDrawable)
                .U1(false)
                .T1(backgroundDrawable)
                .n2(10)
                .j2(closeDrawable)
                .l2(90)
                .h2(90)
                .k2(70)
                .i2(false)
                .v2(navColor)
                .t2(200)
                .w2(20)
                .c2("    本机号码一键登录    ")
                .e2(btnTextColor)
                .a2(loginButtonBg)
                .b2(330)
                .f2(18)
                .Z1(45)
                // 自定义其他登录按钮
                .O1(textView, false, false, authListener)
                .Q1(Color.parseColor("#000000"), Color.parseColor("#4876FF"))
                .y2(30)
                .A2(false)
                .V1(false)
                .B2("同意", "和", "、", "、", "并授权 " + appName + " 获取本机号码")
                .G2(Color.parseColor("#000000"))
                .F2(245)
                .E2(true);

    }


    /**
     * Registers a listener with f that forwards phonecode and message to resultListener, then
     * gives e two listeners: the first fails the login on any code other than 1000, and the second
     * continues to requestToken on 1000.
     */
    private void requestPhoneNumber(Activity activity, LoginCallback callback) {
        u2.a_2.b().f(new y2.a_2() {
            @Override
            public void a(final int stateCode, final int phonecode, final String message) {
                if (stateCode == 1) {
                    // resultListener is read inside the Runnable, so a listener cleared during the
                    // 200 ms delay is not called.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (resultListener != null) {
                                resultListener.onResult(phonecode, message);
                            }
                        }
                    }, 200);
                }

            }
        });
        u2.a_2.b().e(true, new y2.f_2() {
            @Override
            public void a(int stateCode, String message) {
                AppLogger.log(stateCode + "---" + message);
                // Any code other than 1000 here ends the login with a fixed message and logs the
                // raw message as a failure.
                if (stateCode != 1000) {
                    callback.onError("手机号获取失败");
                    EventLogger.onEvent(activity, failEventName, message);
                }

            }
        }, new e() {
            @Override
            public void a(int code, String msg) {
                if (code == 1000) {
                    try {
                        EventLogger.onEvent(activity, successEventName, "成功拿到手机号");
                        // msg must be a JSON object; its token field is forwarded to requestToken,
                        // and a message that does not parse is reported as a failure by the catch
                        // below.
                        JSONObject object = new JSONObject(msg);
                        String accessToken = object.optString("token");
                        requestToken(activity, accessToken, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError("手机号获取失败");
                        EventLogger.onEvent(activity, failEventName, msg);
                    }

                } else {
                    EventLogger.onEvent(activity, failEventName, msg);
                    // When AppLogger.isDebug() is true, the caller gets the raw message; otherwise
                    // it gets a fixed text.
                    if (AppLogger.isDebug()) {
                        callback.onError(msg);
                    } else {
                        callback.onError("手机号获取失败");
                    }
                }
            }
        });
    }

    //预取号码
    public void prefetchNumber() {

        // The result is only logged; nothing is stored here or passed back to callers.
        u2.a_2.b().c(new y2.c_2() {
            @Override
            public void a(int code, String msg) {
                AppLogger.log("闪验预选号：" + msg + "--" + code);
            }
        });

    }

    /**
     * 开启授权页
     */

    public void requestLogin(Activity activity, LoginCallback callback) {

        // A config set through setUiConfig takes precedence; otherwise the builder from
        // createUiConfig is finished with P1 and installed.
        if (uiConfig == null) {
            u2.a_2.b().g(createUiConfig(activity).P1());
        } else {
            u2.a_2.b().g(uiConfig);
        }

        // The config is installed before the listeners are registered, and the request event is
        // logged after both.
        requestPhoneNumber(activity, callback);
        EventLogger.onEvent(activity, requestEventName);

    }


}
