/*
 * Builds one Retrofit instance on the first getInstance call and hands out interface proxies
 * through createService. The constructor reads SdkConfig once to choose the base URL and log
 * level. It derives an OkHttpClient from HttpRequests' shared client. Every outgoing request first
 * passes through an interceptor that rebuilds all headers from LoginStore's token and SdkConfig
 * values and signs the method and path via RequestSigner. It then reaches the logging interceptor.
 * SdkConfig and the app context must be ready before the first request.
 */
package com.melterio.sdk.http

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import appcontext.AppContextProvider
import app.util.AppVersion
import app.util.LoginStore
import com.google.gson.GsonBuilder
import http.HttpRequests
import com.melterio.sdk.SdkConfig
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.net.Proxy
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Retrofit 工厂类：负责创建并配置 Retrofit 实例。
 * 使用懒加载方式创建单例；通过 SdkConfig 读取运行时配置（沙盒/正式环境），并构建共享的 OkHttpClient。
 */
class RetrofitFactory private constructor() {
    /**
     * Retrofit 实例：用于创建动态代理的接口实现。
     * 使用 Gson 进行序列化/反序列化，并通过自定义 OkHttpClient 注入拦截器。
     */
    private val retrofit: Retrofit

    /**
     * 初始化 Retrofit：
     * - 创建 Gson
     * - 根据配置注入不同的 BaseUrl
     * - 挂载自定义 OkHttpClient（含拦截器、超时等）
     * - 添加 Gson 转换工厂用于 JSON 数据转换
     */
    init {
        // serializeNulls writes null fields as explicit nulls in request JSON. setLenient lets
        // malformed responses, such as unquoted names, parse. disableHtmlEscaping keeps characters
        // like < and = unescaped.
        val gson = GsonBuilder().serializeNulls().setLenient().disableHtmlEscaping().create()
        // isSandbox is read only here, so switching the flag after the singleton exists does not
        // move requests to the other host.
        retrofit = Retrofit.Builder()
            .baseUrl(if (SdkConfig.instance.isSandbox) "https://sandbox-app-api.consult.example" else "https://gateway.consult.example")
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * 构建请求头：
     * - 根据本地存储当前 token，统一加入 YQW-Token 请求头
     * - 生成请求签名（Date、Authorization），签名算法见 RequestSigner
     * - 额外附带固定/动态头部（API-Version、App、AppID、Version、System、Channel、Lang 等）
     */
    private fun buildHeaders(originRequest: Request): Headers {
        val builder = Headers.Builder()
        val config = SdkConfig.instance
        val token = LoginStore.getToken()
        // This runs on every request inside the interceptor, so a missing context throws there and
        // fails that call.
        val context = AppContextProvider.instance.context!!
        if (!TextUtils.isEmpty(token)) {
            builder.add("YQW-Token", token)
        }

        // 生成新的 Date 和 Authorization Header
        val date = RequestSigner.getDate()
        val path = Uri.parse(originRequest.url.toString()).path
        val auth = RequestSigner.buildAuthorization(
            config.getAppKey(),
            originRequest.method,
            path,
            "HTTP/1.1",
            config.getAppSecret(),
            date
        )
        // The same date string that was signed is sent, so both headers agree. A null from
        // RequestSigner throws here.
        builder.add("Date", date!!)
        builder.add("Authorization", auth!!)

        builder.add("API-Version",  "v1")
        builder.add("App", config.getApp())
        builder.add("AppID", config.getAppId())
        builder.add("Version", AppVersion.getVersionName(context))
        builder.add("System", RequestSigner.getSystemString())
        builder.add("Channel", config.getChannel())
        val locale = Locale.getDefault()
        // For language zh and country CN this gives zh_cn; an empty country leaves a trailing
        // underscore, as in en_.
        builder.add("Lang", "${locale.language}_${locale.country}".lowercase(locale))
        builder.add("DeviceId", config.getDeviceId())
        // 添加 platform 和 Package-Name 头部
        builder.add("platform", config.getPlatform())
        val packageName = context.packageName
        builder.add("Package-Name", packageName)

        builder.add("Market-Code", config.getMarketCode())


        return builder.build()
    }

    /**
     * 创建 OkHttpClient：
     * - 超时 30 秒，不走系统代理（Proxy.NO_PROXY）
     * - 添加拦截器：请求签名/头部注入 + 日志拦截器
     */
    private fun createHttpClient(): OkHttpClient {
        val client = HttpRequests.getInstance().client.newBuilder()
        // The header interceptor uses headers(), which replaces every header already on the
        // request, so headers set earlier for a call are dropped. Because it is added before the
        // logging interceptor, the logs show the signed headers.
        try {
            client.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                // 不走代理
                .proxy(Proxy.NO_PROXY)
                // 为每次请求动态生成并添加统一头部信息
                .addInterceptor { chain: Interceptor.Chain ->
                    chain.proceed(
                        chain.request().newBuilder()
                            .headers(buildHeaders(chain.request()))
                            .build()
                    )
                }
                .addInterceptor(createLoggingInterceptor())
        } catch (e: Exception) {
            // If configuration throws, the error is only printed, and build still runs with
            // whatever settings were applied before the failure.
            e.printStackTrace()
        }


        return client.build()
    }

    /**
     * 创建日志拦截器：
     * - 根据配置启用时打印请求/响应日志
     */
    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor =
            HttpLoggingInterceptor { message -> Log.i("-----Retrofit------", message) }
        // 日志中隐藏令牌与签名
        loggingInterceptor.redactHeader("YQW-Token")
        loggingInterceptor.redactHeader("Authorization")
        // 根据配置决定是否使用日志
        if (SdkConfig.instance.isLogEnabled) {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        } else {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        }
        return loggingInterceptor
    }
    /**
     * 创建指定接口的服务实例。
     * 通过 Retrofit 的动态代理机制生成接口实现。
     *
     * @param service 服务接口类
     * @param T 服务接口类型
     * @return 服务实例
     */
    // service 是接口，Retrofit 会在这里创建一个代理类来实现这个接口，你就可以像普通对象一样调用其中的方法了。
    fun <T> createService(service: Class<T>): T {
        return retrofit.create(service)
    }

    companion object {
        /**
         * 懒加载：首次访问时才创建单例实例
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitFactory() }

        /**
         * 线程安全获取单例实例。
         *
         * @return RetrofitFactory 单例
         */
        fun getInstance(): RetrofitFactory {
            return instanceLazy.value
        }
    }
}
