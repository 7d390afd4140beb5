/*
 * Runs one-tap phone-number login through UMVerifyHelper. The companion holds process-wide
 * settings that init stores, and constructing an instance checks them, registers listeners on the
 * helper and starts an environment check. Results from the SDK arrive on tokenListener, which
 * moves them to the main thread. From there they either record device support, report an error, or
 * send the SDK token to the backend through postAccessToken. login shows the authorization page
 * and sets the LoginCallback that later receives onError or onSuccess. init must run before
 * construction, because checkConfig rejects a blank appId or appKey.
 */
package oms.mmc.uverify

import analytics.EventLogger
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import common.http.base.sign.Sign
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.utils.HttpErrorUtil
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMAuthUIControlClickListener
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import com.umeng.umverify.view.UMAuthUIConfig
import oms.mmc.util.AppInfo
import oms.mmc.util.AppLogger
import oms.mmc.util.DeviceInfo
import org.json.JSONException
import org.json.JSONObject

class UVerifyLogin(private val context: Context) {

    /**
     * 是否支持认证
     */
    private var supportsAuth: Boolean = false

    /**
     * Assigned in initHelper, which runs from the init block, so every member can use it once
     * construction finishes.
     */
    private lateinit var verifyHelper: UMVerifyHelper

    /**
     * Replaced on each login call and read later by the token listener and the HTTP callbacks, so
     * a newer login redirects results that are still pending from an earlier one.
     */
    private var loginCallback: LoginCallback? = null
    /**
     * A one-shot callback: setSupportsAuth clears it before invoking it.
     */
    private var envCallback: ((Boolean) -> Unit)? = null
    private var token = ""
    /**
     * Used to post SDK results so that handling, LoginCallback calls and page calls all run on the
     * main thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private val tokenListener: UMTokenResultListener = object : UMTokenResultListener {
        override fun onTokenFailed(s: String?) {
            mainHandler.post { handleRequestFailure(this@UVerifyLogin, s) }
        }

        override fun onTokenSuccess(s: String?) {
            // A null or empty success payload is dropped, and no callback is called.
            if (s.isNullOrEmpty()) return

            mainHandler.post { handleTokenResult(s, this@UVerifyLogin) }
        }

        // Reports the raw SDK text only when AppLogger.isDebug is set and PHONE_FAIL otherwise.
        // setSupportsAuth(false) also completes any pending checkEnvAvailable callback with false.
        private fun handleRequestFailure(ul: UVerifyLogin, result: String?) {
            EventLogger.onEvent(ul.context, "uverify_request_fail", result)
            val errorMsg = if (AppLogger.isDebug) result else PHONE_FAIL
            ul.setSupportsAuth(false)
            ul.loginCallback?.onError(errorMsg)
            ul.verifyHelper.hideLoginLoading()
            ul.verifyHelper.quitLoginPage()
        }

        // One success listener carries several kinds of results, told apart by tokenRet.code. A
        // payload that fails to parse, or a code that matches no branch, is ignored silently.
        private fun handleTokenResult(result: String, ul: UVerifyLogin) {
            val tokenRet: UMTokenRet? = try {
                UMTokenRet.fromJson(result)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (tokenRet == null) return

            when {
                // Stores the token and closes the page before the backend exchange. The lambda
                // closes it again once the HTTP result arrives.
                SERVER_SUC == tokenRet.code -> {
                    EventLogger.onEvent(ul.context, "uverify_request_success", "成功拿到手机号")
                    ul.token = tokenRet.token ?: ""
                    ul.verifyHelper.hideLoginLoading()
                    ul.verifyHelper.quitLoginPage()
                    ul.postAccessToken(ul.context, ul.token) {
                        ul.verifyHelper.quitLoginPage()
                    }
                }
                SWITCH_SUC == tokenRet.code -> {
                    EventLogger.onEvent(ul.context, "uverify_support_auth", "终端支持认证")
                    // Completes a pending checkEnvAvailable callback with true.
                    ul.setSupportsAuth(true)
                }
                // Only codes in isErrorCode's fixed list end the login with PHONE_FAIL here.
                ul.isErrorCode(tokenRet.code) -> {
                    ul.setSupportsAuth(false)
                    EventLogger.onEvent(ul.context, "uverify_request_fail", result)
                    ul.loginCallback?.onError(PHONE_FAIL)
                    ul.verifyHelper.hideLoginLoading()
                    ul.verifyHelper.quitLoginPage()
                }
            }
        }
    }

    /**
     * The default listener only logs. login overwrites it with the caller's listener, which may be
     * null.
     */
    private val uiClickListener = UMAuthUIControlClickListener { code, context, json ->
        logUiClick(code, context, json)
    }

    init {
        initHelper(context)
    }

    /**
     * Custom XML and view configs are removed first so they don't carry over from earlier pages.
     * An authUiConfig set by init takes precedence over the default from buildUiConfig.
     * loginCallback is set before getLoginToken so that results reach it.
     */
    fun login(context: Context, listener: UMAuthUIControlClickListener?, loginCallback: LoginCallback) {
        this.loginCallback = loginCallback
        verifyHelper.apply {
            removeAuthRegisterXmlConfig()
            removeAuthRegisterViewConfig()
            if (authUiConfig != null) {
                setAuthUIConfig(authUiConfig)
            } else {
                setAuthUIConfig(buildUiConfig(context))
            }
            setUIClickListener(listener)
            getLoginToken(context, 5000)
        }
        EventLogger.onEvent(context, "uverify_request")
    }

    /**
     * The caller learns only success or failure. The value passed to onTokenSuccess is written to
     * the log and not forwarded.
     */
    fun preLogin(callback: (Boolean) -> Unit) {
        verifyHelper.accelerateLoginPage(3000000, PreLoginListener(callback))
    }

    private class PreLoginListener(private val callback: (Boolean) -> Unit) : UMPreLoginResultListener {
        override fun onTokenSuccess(s: String?) {
            Log.i("UVerifyLogin", "一键登录预加载成功，手机号：$s")
            callback(true)
        }

        override fun onTokenFailed(s: String?, s1: String?) {
            Log.i("UVerifyLogin", "一键登录预加载失败，$s，$s1")
            callback(false)
        }
    }

    /**
     * envCallback is cleared before it is invoked, so each registered callback fires at most once.
     * A new callback registered from inside it is kept.
     */
    fun setSupportsAuth(supportsAuth: Boolean) {
        this.supportsAuth = supportsAuth
        envCallback?.let { envCallback = null; it(supportsAuth) }
    }

    /** Checks the environment again; [callback] hears whether this device supports one-tap login. */
    fun checkEnvAvailable(callback: (Boolean) -> Unit) {
        // A second call before the result arrives replaces the earlier callback, which then never
        // fires.
        envCallback = callback
        verifyHelper.checkEnvAvailable(UMVerifyHelper.SERVICE_TYPE_LOGIN)
    }

    /**
     * 检查配置
     */
    private fun checkConfig() {
        // Throws IllegalArgumentException when either value is blank. Because this runs from the
        // constructor, creating an instance before init fails.
        require(!(appId.isBlank() || appKey.isBlank())) { "appId or appKey is empty" }
    }

    /**
     * Exact string comparison against a fixed list. Any other code, including the two success
     * codes, returns false.
     */
    private fun isErrorCode(code: String): Boolean {
        return "600002" == code || "600004" == code || "600005" == code ||
                "600006" == code || "600007" == code || "600008" == code ||
                "600009" == code || "600010" == code || "600011" == code ||
                "600012" == code || "600013" == code || "600014" == code ||
                "600015" == code || "600017" == code || "600018" == code
    }

    /**
     * Sends the SDK token to the backend and expects an access_token back. callback runs after
     * both the error and the success branch, but not after the early return.
     */
    private fun postAccessToken(context: Context, accessToken: String, callback: () -> Unit) {
        // Returns without any callback, so the caller gets neither onError nor onSuccess.
        if (TextUtils.isEmpty(appId)) {
            AppLogger.log("---请配置appid")
            return
        }
        val request = OkGo.post<String>(buildUrl(URL_MOBILE_LOGIN))
        // The signature uses the same getBaseHost value and path as buildUrl, so the signed host
        // and the requested host switch together with sandboxMode.
        request.headers(Sign.createSignatureHeader(getBaseHost(), request.method.toString(), URL_MOBILE_LOGIN))
        request.params("appId", appId)
            .params("accessToken", accessToken)
            .params("flag", "v2")
            .params("type", "umeng")
        // visitor_id and product_id are sent only when they are non-empty.
        if (!TextUtils.isEmpty(DeviceInfo.getInstance().getVisitorId(context))) {
            request.params("visitor_id", DeviceInfo.getInstance().getVisitorId(context))
        }
        if (!TextUtils.isEmpty(DeviceInfo.getInstance().getProductId(context))) {
            request.params("product_id", DeviceInfo.getInstance().getProductId(context))
        }

        request.execute(object : StringCallback() {
            override fun onError(response: Response<String>) {
                verifyHelper.hideLoginLoading()
                EventLogger.onEvent(context, "uverify_request_fail", HttpErrorUtil.getErrorInfo(response).getMsg())
                loginCallback?.onError(HttpErrorUtil.getErrorInfo(response).getMsg())
                callback.invoke()
            }

            override fun onSuccess(response: Response<String>) {
                verifyHelper.hideLoginLoading()
                try {
                    val jsonObject = JSONObject(response.body())
                    // optString returns an object's text form, so data parses whether it is a
                    // nested object or a JSON string. A missing data field gives an empty string,
                    // which throws JSONException and takes the error branch.
                    val subJsonObject = JSONObject(jsonObject.optString("data"))
                    val accessToken = subJsonObject.optString("access_token")
                    // An empty access_token is reported as an error. On success the whole raw
                    // response body is passed along with the token.
                    if (TextUtils.isEmpty(accessToken)) {
                        loginCallback?.onError("获取手机信息出错")
                        EventLogger.onEvent(context, "uverify_request_fail", "获取token出错")
                    } else {
                        loginCallback?.onSuccess(accessToken, response.body())
                        EventLogger.onEvent(context, "uverify_request_success", "成功拿到token，登录成功")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    loginCallback?.onError("获取手机信息出错")
                    EventLogger.onEvent(context, "uverify_request_fail", "获取token出错")
                }
                callback.invoke()
            }
        })
    }

    /**
     * 初始化
     */
    private fun initHelper(context: Context) {
        // Configuration is checked before the SDK instance is fetched, so a misconfiguration fails
        // before the helper is touched.
        checkConfig()
        verifyHelper = UMVerifyHelper.getInstance(context, tokenListener)
        verifyHelper.apply {
            setAuthSDKInfo(appKey)
            setAuthListener(tokenListener)
            setUIClickListener(uiClickListener)
            setLoggerEnable(loggerEnabled)
            // The result arrives on tokenListener. No envCallback is set at this point, so it only
            // updates supportsAuth.
            checkEnvAvailable(UMVerifyHelper.SERVICE_TYPE_LOGIN)
        }
    }

    /**
     * onError can receive null: in debug mode the failure path forwards the raw SDK text, which
     * may be null.
     */
    interface LoginCallback {
        fun onError(error: String?)
        fun onSuccess(token: String, msg: String)
    }

    /**
     * Shared by all instances. buildUrl reads sandboxMode on every call, but appKey and
     * loggerEnabled take effect only when an instance is constructed.
     */
    companion object {
        private const val SERVER_SUC = "600000"
        private const val SWITCH_SUC = "600024"
        private const val PHONE_FAIL = "手机号获取失败"
        private const val URL_MOBILE_LOGIN = "/auth/user/one/sy"
        private const val BASE_DEBUG_HOST = "sandbox-api.service.example"
        private const val BASE_HOST = "api.service.example"

        /**
         * 沙盒模式
         */
        @JvmStatic
        var sandboxMode = false

        /**
         * 是否打开日志
         */
        @JvmStatic
        var loggerEnabled = false

        /**
         * 自定义ui
         */
        @JvmStatic
        var authUiConfig: UMAuthUIConfig? = null

        /**
         * AppId
         */
        @JvmStatic
        var appId = ""

        /**
         * SKD秘钥
         */
        @JvmStatic
        var appKey = ""

        /**
         * 调试地址
         */
        private var sandboxHost = BASE_DEBUG_HOST

        /**
         * 正式地址
         */
        private var host = BASE_HOST

        /**
         * builderFunction runs after all the defaults and before create, so it can override any of
         * them. On API 26 the orientation is SCREEN_ORIENTATION_BEHIND; every other level uses
         * sensor portrait.
         */
        fun buildUiConfig(context: Context, builderFunction: ((UMAuthUIConfig.Builder) -> Unit)? = null): UMAuthUIConfig {
            // 适配8.0
            val orientation = if (Build.VERSION.SDK_INT == 26) {
                ActivityInfo.SCREEN_ORIENTATION_BEHIND
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
            return UMAuthUIConfig.Builder()
                .setScreenOrientation(orientation)

                // 背景色
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(Color.parseColor("#333333"))
                .setLightColor(true)

                // 导航栏返回按钮
                .setNavText("")
                .setNavColor(Color.WHITE)
                .setNavReturnImgDrawable(ContextCompat.getDrawable(context, R.drawable.umeng_close))
                .setWebNavTextSizeDp(20)

                // logo
                .setLogoImgDrawable(AppInfo.getAppIcon(context))

                // 登录按钮
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSizeDp(18)

                // 切换方式
                .setSwitchAccText("切换方式登录")
                .setSwitchAccTextColor(Color.parseColor("#333333"))
                .setSwitchAccTextSizeDp(14)

                // 隐私政策
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setAppPrivacyOne("《用户协议》", "https://www.qq.com")
                .setAppPrivacyTwo("《隐私政策》", "https://www.baidu.com")
                .setPrivacyOperatorIndex(2)
                .setAppPrivacyColor(Color.parseColor("#333333"), Color.parseColor("#4876FF"))
                .setPrivacyTextSizeDp(10)
                .setPrivacyEnd("并授权 ${AppInfo.getAppName(context)} 获取本机号码")

                // 自定义控件
                .apply { builderFunction?.invoke(this) }

                .create()
        }

        fun buildUrl(url: String): String {
            return buildUrlWithHost(url, getBaseHost())
        }

        fun buildUrlWithHost(url: String, host: String): String {
            var baseUrl = host
            baseUrl = if (sandboxMode) {
                "http://$baseUrl"
            } else {
                "https://$baseUrl"
            }
            return baseUrl + url
        }

        fun getBaseHost(): String {
            return if (sandboxMode) sandboxHost else host
        }

        /**
         * Only stores values and validates nothing. A blank appId or secretKey surfaces when an
         * instance is constructed. With loggerEnabled null, logging turns on when sandboxMode is
         * true or the app is debuggable. For example, a release build with sandboxMode false gets
         * false.
         */
        @JvmStatic
        fun init(
            context: Context,
            sandboxMode: Boolean,
            appId: String,
            secretKey: String,
            loggerEnabled: Boolean? = null,
            config: UMAuthUIConfig? = null
        ) {
            this.sandboxMode = sandboxMode
            this.appId = appId
            this.appKey = secretKey
            this.loggerEnabled = loggerEnabled ?: (sandboxMode || context.isDebuggable())
            this.authUiConfig = config
        }

        private fun Context.isDebuggable(): Boolean {
            var debuggable = false
            try {
                // Any exception leaves the result false.
                debuggable = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            } catch (e: Exception) {
            }
            return debuggable
        }

        private fun logUiClick(code: String?, context: Context?, json: String?) {
            // Only the json payload is written to the log.
            Log.i("UVerifyLogin", "一键登录UI点击，json：$json")
        }
    }
}
