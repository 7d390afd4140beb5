/*
 * Routes a page request to one of three targets: a middle H5 page with the original url attached,
 * an http url opened in-app, or a WeChat mini program launched with device, app and user params
 * added. One lazily created instance holds mutable fields for app id, mini program id, middle page
 * URL and environment. setup stores the environment and open callback, then starts fetchConfig,
 * whose async success overwrites those fields. Calls to open before that request finishes use the
 * initial field values. Each mini program launch is preceded by a signed report built by parsing
 * the same url.
 */
package com.wz.platform.base.util

import android.content.Context
import android.text.TextUtils
import user.UserManager
import app.config.AppConfigHolder
import appcontext.AppContextProvider
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.utils.urlAddParam
import com.google.gson.annotations.SerializedName
import callback.JsonCallback
import com.lzy.okgo.callback.StringCallback
import response.HttpResponse
import http.HttpRequests
import oms.mmc.util.AppUtils
import oms.mmc.util.DeviceId
import paramsign.ParamSigner
import java.io.Serializable

/**
 * 微信小程序管理工具类
 *
 * 提供统一入口处理：
 * - 直接打开微信小程序
 * - 通过中间H5页面跳转
 * - 通过回调在应用内打开URL
 * - 页面数据上报
 */
class MiniProgramManager private constructor() {
    // 微信应用ID
    private var wxAppId = "YOUR_WX_APP_ID"
    // 微信小程序原始ID
    private var miniProgramId = "YOUR_MINI_PROGRAM_ID"
    // 是否使用沙箱环境
    private var sandbox = false
    // 是否通过H5页面跳转小程序
    private var jumpByH5 = false
    // 中间H5页面基础URL（用于通过H5跳转小程序）
    private var baseUrl = "https://h5.landing.example/appone/daoliang/common"
    // 打开URL的回调函数，用于在应用内打开H5页面
    private var openCallback: ((Context, String) -> Unit)? = { context, url ->
        openInWebView(context, url)
    }

    /**
     * 生成增强型页面标识参数
     *
     * 在URL基础上添加应用和用户标识参数：
     * - deviceId：设备唯一标识符
     * - appId：应用ID
     * - userId：用户ID（如果已登录）
     *
     * @param url 原始页面URL
     * @return 添加了应用和用户标识参数的增强型URL，url为空时返回空字符串
     */
    private fun appendCommonParams(url: String?): String {
        // A null url returns "" at once; otherwise "pages/a?x=1" becomes
        // "pages/a?x=1&deviceId=…&appId=…", with "?" used instead of "&" when the url had no
        // query.
        val uri = url?.let { StringBuffer(it) } ?: return ""
        uri.run {
            // 处理URL参数分隔符
            if (url.contains("?")) append("&") else append("?")

            // 添加设备唯一标识符
            append("deviceId=${DeviceId.getDeviceId(AppContextProvider.instance.context)}")

            // 添加应用ID标识
            append("&appId=${AppConfigHolder.instance.appConfig.getAppId()}")

            // 如果用户已登录，添加用户ID
            if (UserManager.getInstance().isLogin && !UserManager.getInstance().userId.isNullOrEmpty()) {
                // userId is added only for a logged-in user with a non-empty id, so reportPageData
                // otherwise sends a null user_id.
                append("&userId=${UserManager.getInstance().userId}")
            }
        }
        return uri.toString()
    }

    /**
     * 从服务端获取小程序配置
     *
     * 目的：
     * - 动态获取小程序id和其他配置信息
     * - 判断是否需要使用H5页面跳转小程序
     *
     * 实现方式：
     * - 调用配置接口，解析返回的配置数据
     * - 失败时不更新配置，保持默认或之前的配置
     *
     */
    private fun fetchConfig() {
        // sandbox is read here, so setup must assign it before calling this method.
        val api = if (sandbox) "http://sandbox-api.backend.example/appcs" else "https:/api.backend.example/cs-app"
        HttpRequests
            .get<MiniProgramResponseBean>("$api/resources/distribute")
            .params("app_id", AppConfigHolder.instance.appConfig.getAppId())
            .execute(object : JsonCallback<MiniProgramResponseBean?>() {
                // 如果请求失败，则不需要更新任何配置

                override fun onSuccess(response: HttpResponse<MiniProgramResponseBean?>?) {
                    // Each missing level (response, body, data) leaves all current fields
                    // unchanged; only a full data object updates both ids.
                    if (null != response) {
                        val bean = response.body()
                        if (null != bean) {
                            val dataBean = bean.data
                            if (null != dataBean) {
                                // 更新微信应用ID
                                wxAppId = dataBean.wxAppId

                                // 更新小程序原始ID
                                miniProgramId = dataBean.miniProgramId

                                // 解析额外配置数据
                                val dataExtraBean = Gson().fromJson(dataBean.extra, MiniProgramDataExtraBean::class.java)
                                // If parsing extra yields null, jumpByH5 and baseUrl keep their
                                // earlier values while the ids above are already replaced.
                                if (null != dataExtraBean) {
                                    // 是否使用H5页面跳转
                                    jumpByH5 = dataExtraBean.isJumpByH5 == 1

                                    // 更新H5跳转URL
                                    baseUrl = dataExtraBean.middleH5Url
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * 解析URL参数
     *
     * 目的：
     * - 从完整URL中分离基础路径和参数部分
     * - 便于后续单独处理和修改各部分
     *
     * @param url 原始URL
     * @return Pair<基础URL, 参数映射表>，URL不含参数时基础URL为空字符串
     */
    private fun parseUrl(url: String): Pair<String, Map<String, String>> {
        // Local variable, separate from the manager's middle page baseUrl field.
        var baseUrl = ""
        val paramMap = HashMap<String, String>()

        // 按照"?"分割URL
        val parts = url.split("?")

        // "pages/index?type=2&channel=x" gives ("pages/index", {type=2, channel=x}); a url without
        // "?" gives ("", empty map), and pairs lacking "=" are skipped.
        if (parts.size > 1) {
            // 提取基础URL部分
            baseUrl = parts[0]

            // 解析参数部分
            val params = parts[1].split("&")
            for (param in params) {
                // 按照"="分割参数名和参数值
                val keyValue = param.split("=")
                if (keyValue.size > 1) {
                    // 将参数存入映射表
                    paramMap[keyValue[0]] = keyValue[1]
                }
            }
        }

        return Pair(baseUrl, paramMap)
    }

    /**
     * 上报小程序页面数据
     *
     * 实现方式：
     * - 解析URL并提取必要参数
     * - 构建网络请求并发送上报数据
     *
     * @param miniProgramId 小程序ID
     * @param originUrl 小程序页面URL
     */
    private fun reportPageData(miniProgramId: String, originUrl: String) {
        // 构建上报API地址
        val api = if (sandbox) "http://sandbox-api.backend.example/app_component" else
            "https:/api.backend.example/app_component"

        val url = "$api/wechat_xcx/app/report_page_data"

        // 解析URL参数
        val result = parseUrl(originUrl)

        // 构建上报参数
        val params = HttpParams().apply {
            put("mini_program_id", miniProgramId)
            // 页面路径：URL中"?"之前的部分
            put("page", result.first)
            // line and point are fixed literals sent with every report.
            put("line", "cKT9Uk")
            put("point", "FXQUTG")
            // 从URL参数中提取各项数据
            put("type", result.second["type"])
            put("channel", result.second["channel"])
            put("user_id", result.second["userId"])
            put("device_sn", result.second["deviceId"])
        }

        // 发送上报请求
        HttpRequests.post<String?>(url)
            .params(
                ParamSigner.sign(params, true)
            )
            .execute(PageReportCallback())
    }

    /**
     * 小程序页面数据上报回调，不处理返回结果
     */
    class PageReportCallback: StringCallback() {
        /**
         * Success responses are ignored and failure is not handled here.
         */
        override fun onSuccess(response: HttpResponse<String?>?) {
        }
    }

    /**
     * 初始化小程序管理器
     *
     * 设置环境和回调，并拉取服务端配置
     *
     * @param sandbox 是否使用沙箱环境（测试环境）
     * @param callback 打开URL的回调函数，用于在应用内打开H5页面；为空时保留默认回调
     */
    fun setup(sandbox: Boolean, callback: ((Context, String) -> Unit)?) {
        this.sandbox = sandbox
        if (null != callback) this.openCallback = callback
        // Runs on every setup, so each call starts another config request; a null callback keeps
        // the openInWebView default.
        fetchConfig()
    }

    /**
     * 打开指定URL的页面
     *
     * 未启用小程序且URL不是http链接时，强制通过H5中间页打开
     *
     * @param context 上下文
     * @param url 页面URL
     * @param isOwnPage 是否通过H5中间页打开
     */
    fun open(context: Context, url: String? = null, isOwnPage: Boolean? = false) {
        // With mini programs enabled the caller's flag is kept; when disabled, http urls keep it
        // and anything else, including null, is forced to isWeb=true, e.g. "pages/home" goes to
        // the middle page.
        if (AppConfigHolder.instance.appConfig.isMiniProgramEnabled()) {
            openPage(context, url, isOwnPage, null)
        } else {
            if (url?.startsWith("http") == true) {
                openPage(context, url, isOwnPage, null)
            } else {
                openPage(context, url, true, null)
            }
        }
    }

    /**
     * 打开指定URL的页面（带参数处理）
     *
     * 目的：
     * - 提供完整的URL处理和打开逻辑
     * - 支持不同打开方式（H5中间页、应用内H5、微信小程序）
     * - 处理参数传递和附加
     *
     * 实现方式：
     * - 根据不同跳转方式处理URL
     * - 支持小程序页面参数传递
     * - 打开小程序时自动上报页面数据
     *
     * @param context 上下文
     * @param url 页面URL
     * @param isWeb 是否通过H5中间页跳转
     * @param pageId 小程序原始ID，为空时使用默认值
     */
    fun openPage(context: Context, url: String?, isWeb: Boolean?, pageId: String?) {
        // Branches are tried in order: middle page when isWeb is true and baseUrl is non-empty,
        // then any http url in-app, then mini program launch; so isWeb=true with an empty baseUrl
        // and url "pages/home" still launches the mini program.
        if (isWeb == true && !TextUtils.isEmpty(baseUrl)) {
            // 在应用内打开通过H5中介页进入的小程序
            var targetUrl = baseUrl
            if (url != null) {
                // The requested url travels as the "url" parameter of the middle page; a null url
                // opens the bare middle page.
                targetUrl = targetUrl.urlAddParam("url", url)
            }

            openCallback?.invoke(context, targetUrl)
        } else if (url?.startsWith("http") == true) {
            // 在应用内打开H5页面
            openCallback?.invoke(context, url)
        } else {
            // 直接打开微信小程序
            val finalUrl = appendCommonParams(url)

            // 如果没有指定小程序ID，使用默认的小程序ID
            val finalMiniId = pageId ?: miniProgramId

            // 上报页面数据
            reportPageData(finalMiniId, finalUrl)
            // 启动微信小程序
            AppUtils.launchMiniProgram(context, wxAppId, finalMiniId, finalUrl)
        }
    }

    /**
     * Kotlin's lazy uses synchronized mode by default, so concurrent first calls get one instance.
     */
    companion object {
        // 单例实例，使用lazy实现线程安全的延迟初始化
        private val lazyInstance: Lazy<MiniProgramManager> = lazy { createInstance() }

        /**
         * 创建实例的工厂方法
         */
        private fun createInstance(): MiniProgramManager {
            // The constructor is private, so this lazy factory is the only place an instance is
            // made.
            return MiniProgramManager()
        }

        /**
         * 在应用内打开URL，作为默认的打开回调
         *
         * @param context 上下文
         * @param url 要打开的URL
         */
        private fun openInWebView(context: Context, url: String) {
            // Default open callback until setup supplies another.
            WebJumpHelper.openWebPage(context, url)
        }

        /**
         * 获取单例实例
         *
         * 在应用中任何地方都可以通过此方法获取唯一的MiniProgramManager实例
         *
         * @return MiniProgramManager单例对象
         */
        fun getInstance(): MiniProgramManager {
            // The first call creates the instance with initial field values; config is fetched
            // only by setup.
            return lazyInstance.value
        }
    }

    /**
     * 小程序数据Bean
     *
     * 目的：
     * - 封装从服务器接收的小程序基本信息
     *
     * 字段说明：
     * - id: 小程序ID
     * - wxAppId: 微信应用ID
     * - miniProgramId: 微信小程序原始ID
     * - extra: 额外配置JSON字符串
     */
    data class MiniProgramDataBean(
        val id: String,
        val name: String,
        @SerializedName("wx_app_id") val wxAppId: String,
        @SerializedName("ori_mini_program_id") val miniProgramId: String,
        val extra: String
    ): Serializable

    /**
     * 小程序配置响应Bean
     *
     * 目的：
     * - 封装从服务器接收的小程序配置响应
     *
     * 字段说明：
     * - data: 响应数据，包含配置信息
     * - code: 响应码
     * - msg: 响应信息
     */
    data class MiniProgramResponseBean(
        val data: MiniProgramDataBean,
        val code: String,
        val msg: String
    ): Serializable

    /**
     * 小程序额外配置Bean
     *
     * 目的：
     * - 封装小程序的额外配置信息
     *
     * 字段说明：
     * - isJumpByH5: 是否通过H5页面跳转
     * - middleH5Url: 中间H5页面URL
     */
    data class MiniProgramDataExtraBean(
        @SerializedName("is_jump_by_h5") val isJumpByH5: Int,
        @SerializedName("middle_h5_url") val middleH5Url: String
    ):Serializable
}
