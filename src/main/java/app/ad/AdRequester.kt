package app.ad

import callback.JsonCallback
import http.HttpRequests
import response.HttpResponse
import com.lzy.okgo.cache.CacheMode
import oms.mmc.repository.dto.model.AdDataModel
import org.json.JSONArray
import java.util.concurrent.TimeUnit

/**
 * 广告请求工具类
 */
object AdRequester {
    /**
     * 请求广告数据的通用方法
     *
     * @param url 广告数据请求URL
     * @param pageId 页面ID
     * @param sections 可选的分段ID列表
     * @param accessToken 访问令牌
     * @param useCache 是否使用缓存
     * @param cacheMode 缓存模式
     * @param cacheKey 自定义缓存key，默认会根据参数生成
     * @param callback 回调函数
     */
    @JvmStatic
    fun requestAdData(
        url: String,
        pageId: String,
        sections: Array<String>?,
        accessToken: String?,
        useCache: Boolean,
        cacheMode: CacheMode,
        cacheKey: String?,
        callback: (AdDataModel?) -> Unit
    ) {
        // An empty pageId returns before any request, so callback is never invoked.
        if (pageId.isEmpty()) {
            return
        }
        val request = HttpRequests.get<AdDataModel>(url).params("page_id", pageId)
        // 如果sections存在且不为空，添加到请求参数中
        sections?.takeIf { it.isNotEmpty() }?.let {
            // Sent as one JSON array string, so arrayOf("a", "b") becomes ["a","b"].
            request.params("sections", sections.toJsonArray())
        }

        if (accessToken != null && accessToken.isNotEmpty()) {
            request.headers("access-token", accessToken)
        }

        if (useCache) {
            request.cacheMode(cacheMode)
            // The default key has the page, the token and any sections, and a null token
            // appears as the text null.
            val key = if (cacheKey != null && cacheKey.isNotEmpty()) {
                cacheKey
            } else {
                val sectionsPart = sections?.takeIf { it.isNotEmpty() }?.let { ",sections=${it.toJsonArray()}" } ?: ""
                "$url?page_id=${pageId},access-token=${accessToken}$sectionsPart"
            }
            request.cacheKey(key)
            // A cached entry lasts 2 hours, which is 7,200,000 ms.
            request.cacheTime(TimeUnit.HOURS.toMillis(2))
        }

        // Depending on cacheMode, callback can run once from cache and again from the network.
        request.execute(object : JsonCallback<AdDataModel>() {
            override fun onSuccess(response: HttpResponse<AdDataModel?>?) {
                callback(response?.body())
            }

            // callback still runs on error, with whatever body the response holds, so callers must
            // handle null.
            override fun onError(response: HttpResponse<AdDataModel?>?) {
                super.onError(response)
                callback(response?.body())
            }

            override fun onCacheSuccess(response: HttpResponse<AdDataModel?>?) {
                callback(response?.body())
            }
        })
    }


    /**
     * 不带sections参数的广告加载方法
     *
     * @param isSandbox 是否沙盒环境
     * @param pageId 页面ID
     * @param accessToken 访问令牌
     * @param useCache 是否使用缓存
     * @param cacheMode 缓存模式
     * @param cacheKey 自定义缓存key，默认会根据参数生成
     * @param callback 回调函数
     */
    @JvmStatic
    fun loadAdWithoutSections(
        isSandbox: Boolean,
        pageId: String,
        accessToken: String?,
        useCache: Boolean = false,
        cacheMode: CacheMode = CacheMode.IF_NONE_CACHE_REQUEST,
        cacheKey: String? = null,
        callback: (AdDataModel?) -> Unit
    ) {
        // Passing null sections means no sections parameter is sent.
        loadAdFromDefaultUrl(isSandbox, pageId, null, accessToken, useCache, cacheMode, cacheKey, callback)
    }

    /**
     * 从默认URL加载广告数据的公共方法
     *
     * @param isSandbox 是否沙盒环境
     * @param pageId 页面ID
     * @param sections 可选的分段ID列表
     * @param accessToken 访问令牌
     * @param useCache 是否使用缓存
     * @param cacheMode 缓存模式
     * @param cacheKey 自定义缓存key，默认会根据参数生成
     * @param callback 回调函数
     */
    @JvmStatic
    fun loadAdFromDefaultUrl(
        isSandbox: Boolean,
        pageId: String,
        sections: Array<String>?,
        accessToken: String?,
        useCache: Boolean,
        cacheMode: CacheMode,
        cacheKey: String?,
        callback: (AdDataModel?) -> Unit
    ) {
        requestAdData(
            AdUrls.getAdUrl(isSandbox),
            pageId,
            sections,
            accessToken,
            useCache,
            cacheMode,
            cacheKey,
            callback
        )
    }

    /**
     * 将String数组转换为JSON数组字符串
     *
     * @return JSON数组字符串
     */
    private fun Array<String>.toJsonArray(): String {
        val jsonArray = JSONArray()
        for (value in this) {
            jsonArray.put(value)
        }
        return jsonArray.toString()
    }

    /**
     * 通过页面ID加载广告数据
     *
     * @param isSandbox 是否沙盒环境
     * @param pageId 页面ID
     * @param appId mmc应用ID
     * @param callback 回调函数
     */
    @JvmStatic
    fun loadAdByPageId(
        isSandbox: Boolean,
        pageId: Int,
        appId: String,
        callback: (AdDataModel?) -> Unit
    ) {
        // Cache policy is fixed here. The key holds only url and pageId, so requests with
        // different appIds share an entry for 2 hours.
        HttpRequests.get<AdDataModel>(AdUrls.getAdUrl(isSandbox)).params("page_id", pageId)
            .params("mmc_appid", appId, false).run {
                this.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                this.cacheKey("${AdUrls.getAdUrl(isSandbox)}?page_id=${pageId}")
                this.cacheTime(TimeUnit.HOURS.toMillis(2))
                this.execute(object : JsonCallback<AdDataModel>() {
                    override fun onSuccess(response: HttpResponse<AdDataModel?>?) {
                        val params = HttpRequests.getInstance().getCommonParams().urlParamsMap.get("mmc_appid")
                        val aId = params?.let { it.firstOrNull() }
                        callback(response?.body())
                    }

                    override fun onError(response: HttpResponse<AdDataModel?>?) {
                        val params = HttpRequests.getInstance().getCommonParams().urlParamsMap.get("mmc_appid")
                        val aId = params?.let { it.firstOrNull() }
                        super.onError(response)
                        callback(response?.body())
                    }

                    override fun onCacheSuccess(response: HttpResponse<AdDataModel?>?) {
                        val params = HttpRequests.getInstance().getCommonParams().urlParamsMap.get("mmc_appid")
                        val aId = params?.let { it.firstOrNull() }
                        callback(response?.body())
                    }

                })
            }
    }
}
