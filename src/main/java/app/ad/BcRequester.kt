/*
 * Fetches BC data as a BCModel with an HTTP GET that carries channel and timing, optionally
 * cached, and hands the parsed body to a callback. loadBcData fixes the URL to the modal endpoint
 * from AdUrls, for sandbox or live, then delegates to requestBcData. requestBcData builds the
 * request, adds the token header and cache settings, and executes it. Success, error and cached
 * hits all end in the same callback, with null when no body was parsed.
 */
package app.ad

import callback.JsonCallback
import http.HttpRequests
import response.HttpResponse
import com.lzy.okgo.cache.CacheMode
import oms.mmc.repository.dto.model.BCModel
import java.util.concurrent.TimeUnit

/**
 * BC请求工具类
 */
object BcRequester {
    /**
     * 请求BC数据的通用方法
     *
     * @param url BC数据请求Url
     * @param channel 渠道名称
     * @param timing 时机
     * @param accessToken 访问令牌
     * @param useCache 是否使用缓存
     * @param cacheMode 缓存模式
     * @param callback 回调函数
     */
    @JvmStatic
    fun requestBcData(
        url: String,
        channel: String,
        timing: String,
        accessToken: String?,
        useCache: Boolean,
        cacheMode: CacheMode,
        callback: (BCModel?) -> Unit
    ) {
        // An empty timing returns before any request is made, and the callback is never invoked in
        // that case.
        if (timing.isEmpty()) {
            return
        }
        val request = HttpRequests.get<BCModel>(url).params("channel", channel)
            .params("timing", timing)

        if (accessToken != null && accessToken.isNotEmpty()) {
            request.headers("access-token", accessToken)
        }

        if (useCache) {
            request.cacheMode(cacheMode)
            // The key varies with URL, channel, timing and token, so requests with different
            // tokens keep separate entries; a null token is written as the text null.
            val cacheKey = "$url?channel=${channel},timing=${timing},accessToken=${accessToken}"
            request.cacheKey(cacheKey)
            request.cacheTime(TimeUnit.HOURS.toMillis(2))
        }

        request.execute(object : JsonCallback<BCModel>() {
            override fun onSuccess(response: HttpResponse<BCModel?>?) {
                callback(response?.body())
            }

            override fun onError(response: HttpResponse<BCModel?>?) {
                // Errors also reach the callback, passing whatever body the response holds,
                // possibly null.
                super.onError(response)
                callback(response?.body())
            }

            override fun onCacheSuccess(response: HttpResponse<BCModel?>?) {
                callback(response?.body())
            }
        })
    }

    /**
     * 从默认URL加载BC数据的公共方法
     *
     * @param isSandbox 是否沙盒环境
     * @param channel 渠道名称
     * @param timing 时机
     * @param accessToken 访问令牌
     * @param useCache 是否使用缓存
     * @param cacheMode 缓存模式
     * @param callback 回调函数
     */
    @JvmStatic
    fun loadBcData(
        isSandbox: Boolean,
        channel: String,
        timing: String,
        accessToken: String?,
        useCache: Boolean,
        cacheMode: CacheMode,
        callback: (BCModel?) -> Unit
    ) {
        requestBcData(
            AdUrls.getModalUrl(isSandbox),
            channel,
            timing,
            accessToken,
            useCache,
            cacheMode,
            callback
        )
    }
}
