/*
 * Builds a customer-service web URL from stored settings, device data and the caller's user and
 * question type, then hands it to jumpWebHandler to open. The setters and loadConfig fill shared
 * mutable state in this singleton. startKefu reads that state through getBaseUrl, which may
 * rewrite type, and only then picks the query layout.
 */
package oms.mmc.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import analytics.EventLogger
import remoteconfig.RemoteConfig
import org.json.JSONObject

/**
 * 客服工具
 */
object CustomerService {

    // 用于打开客服网页，必须配置
    @JvmStatic
    var jumpWebHandler: ((context: Context, url: String) -> Unit)? = null
    /**
     * Chooses both the base URL and the query layout: 0 uses the default host with a fresh query,
     * 1 uses the chat host, and 2 uses the server-sent WeChat URL.
     */
    private var type = 1

    // 默认问题类型参数
    private var questionType: String = ""

    // 默认微信联系入口地址（服务端动态下发覆盖）
    private var wechatContactUrl: String = ""


    ///---- configurable start ----///
    // 渠道
    private var channel: String = "UnKnow"

    /**
     * Sent as app_id only when type is 1, and sent empty if never set.
     */
    private var appId: String = ""

    // 配置沙箱
    private var sandbox: Boolean = false

    ///---- configurable end ----///

    @JvmStatic
    fun setType(type: Int) {
        // loadConfig always overwrites this value, so a call made before loadConfig is lost.
        this.type = type
    }

    @JvmStatic
    fun setChannel(channel: String) {
        this.channel = channel
    }

    @JvmStatic
    fun setSandbox(sandbox: Boolean) {
        this.sandbox = sandbox
    }

    @JvmStatic
    fun setAppId(appId: String) {
        this.appId = appId
    }

    /**
     * 获取语言后缀（zh_CN 不拼，其他拼 lng=tc）
     */
    private fun getLanguageSuffix(): String {
        // Only the first locale in the default list counts.
        val locale = LocaleList.getDefault().get(0)
        val language = locale.language
        val country = locale.country
        val current = "${language}_${country}"
        val zh_cn = "zh_CN"
        // For example, zh_TW or en_US gives "&lng=tc" and zh_CN gives nothing. The suffix starts
        // with "&", so it assumes the URL already has a query.
        return if (zh_cn == current) "" else "&lng=tc"
    }

    /**
     * 获取 origin 参数：Android_${应用名}_V${版本号}
     */
    private fun getOriginParam(context: Context): String {
        val appName = AppInfo.getAppName(context)
        val versionName = AppInfo.getVersionName(context)
        // For example, app name "Demo" with version "2.3" gives "Android_Demo_V2.3".
        return "Android_${appName}_V${versionName}"
    }

    /**
     * 获取基础 URL（根据沙箱/正式环境和类型配置）
     */
    private fun getBaseUrl(): String {
        var mhoHost = if (sandbox) "https://sandbox-hd.support.example/appkefu/index" else "https://hd.support.example/appkefu/index"
        val taichiHost = if (sandbox) "https://sandbox-aichat.support.example?scene=10150000" else "https://cf.chat.example?scene=10090000"


        // An empty WeChat URL with type 2 makes this method store type = 1 permanently, so this
        // call and later calls follow the type 1 layout. Type 0, or any other value, keeps the
        // default host.
        when (type) {
            2 -> {
                val weChatUrl = wechatContactUrl
                if (weChatUrl.isNotEmpty()) {
                    mhoHost = weChatUrl
                } else {
                    // 未配置微信地址时回退到 type = 1
                    type = 1
                    mhoHost = taichiHost
                }
            }

            1 -> mhoHost = taichiHost
        }


        return mhoHost
    }

    @JvmStatic
    fun openKefu(context: Context, userId: String?) {
        // questionType stays empty unless loadConfig received a non-empty value.
        startKefu(context, userId, questionType)
    }

    /**
     * 开启客服
     *
     * @param userId       用户 ID（可选，若不传则使用 DeviceInfo 获取）
     * @param questionType 问题类型（可选）
     */
    @JvmStatic
    fun startKefu(context: Context, userId: String?, questionType: String?) {

        // 获取 user_id：优先使用传入的参数，若为空则使用 DeviceInfo 获取
        val resolvedUserId = if (userId.isNullOrEmpty()) {
            // A null or empty userId falls back to the device-derived ID.
            DeviceInfo.getInstance().getUserId(context)
        } else {
            userId
        }

        // 构建 URL
        val baseUrl = getBaseUrl()
        // getBaseUrl has already run and may have changed type, so the branch below must come
        // after it.
        val urlBuilder = StringBuilder(baseUrl)

        // Type 2, or any unknown type, passes the base URL on with no parameters added.
        when (type) {
            // The default host has no query string, so this branch opens one with "?".
            0 -> {
                // type = 0
                urlBuilder.append("?")
                    .append("device_id=").append(Uri.encode(DeviceId.getDeviceId(context)))
                    .append("&origin_page=").append(Uri.encode(getOriginParam(context)))
                    .append("&origin_terminal=").append(Uri.encode(Build.BRAND))

                // 拼接 user_id（如果存在）
                if (!TextUtils.isEmpty(resolvedUserId)) {
                    urlBuilder.append("&user_id=").append(Uri.encode(resolvedUserId))
                }

                // 拼接 qtype
                if (!TextUtils.isEmpty(questionType)) {
                    urlBuilder.append("&qtype=").append(Uri.encode(questionType))
                }

            }

            // The chat host already carries a scene query, so every parameter here starts with
            // "&".
            1 -> {
                // type = 1
                urlBuilder.append("&channel=").append(Uri.encode(channel))
                    .append("&app_id=").append(Uri.encode(appId))
                    .append("&device_id=").append(Uri.encode(DeviceId.getDeviceId(context)))
                    .append("&device_info=").append(Uri.encode(Build.BRAND))
                    .append("&origin=").append(Uri.encode(getOriginParam(context)))
                    .append("&market_channel=").append(Uri.encode(EventLogger.getMarketChannel(context)))
                    .append(getLanguageSuffix())

                // 拼接 u_id
                if (!TextUtils.isEmpty(resolvedUserId)) {
                    urlBuilder.append("&u_id=").append(Uri.encode(resolvedUserId))
                }

                // 拼接 q_type
                if (!TextUtils.isEmpty(questionType)) {
                    urlBuilder.append("&q_type=").append(Uri.encode(questionType))
                }
            }

            else -> {

            }
        }

        // The URL is fully built before the handler check, and a missing handler throws instead of
        // failing silently.
        jumpWebHandler?.invoke(context, urlBuilder.toString()) ?: throw NullPointerException("需要配置jumpWebHandler用于跳转客服网页")
    }

    /**
     * 从远程配置加载客服设置
     * 注意：加载后服务器下发的微信等配置会覆盖本地默认值
     */
    @JvmStatic
    fun loadConfig() {
        // Falls back to this JSON when the key is absent, which sets type back to 1.
        val json = RemoteConfig.getInstance().getString(
            "mmc_kefu_config",
            "{\"type\":1,\"questionType\":\"\",\"wechatContactUrl\":\"\"}"
        )
        // If the JSON cannot be parsed, every field keeps its current value.
        try {
            val obj = JSONObject(json)
            // A missing field resets type to 1 and overrides any earlier setType call.
            type = obj.optInt("type", 1)
            // An empty or missing value keeps the current value, so the server cannot clear either
            // string.
            questionType = obj.optString("questionType").ifEmpty { questionType }
            wechatContactUrl = obj.optString("wechatContactUrl").ifEmpty { wechatContactUrl }
        } catch (e: Exception) {
            // JSON 解析失败，保留当前值
        }
    }
}
