/*
 * Fetches the ming pan detail as an ElreVanDataBean through a cached GET request with the common
 * parameters added. The caller's lambda gets the body from the cache or the network, or null on
 * error.
 */
package app.evvivio

import api.ApiUrls
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.elrevan.bean.ElreVanDataBean
import callback.JsonCallback
import http.HttpRequests
import response.HttpResponse
import app.http.RequestParamsHelper

object MingPanLoader {
    fun fetchMingPanDetail(
        name: String?,
        gender: String?,
        birthday: String?,
        callback: (ElreVanDataBean?) -> Unit,
    ) {
        // The filter and cacheKeyModule values are fixed; name, gender and birthday are forwarded
        // as given.
        val params =
            HttpParams().apply {
                put("birthday", birthday)
                put("gender", gender)
                put("filter", "mingPanDetail")
                put("name", name)
                put("cacheKeyModule", "bounty")
            }
        // The cache time is 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours.
        HttpRequests.get<ElreVanDataBean>(ApiUrls.mingPanDetailUrl())
            .params(RequestParamsHelper.addCommonParams(params, false))
            .cacheMode(CacheMode.LING_JI_CACHE)
            .cacheTime(2 * 60 * 60 * 1000L)
            .execute(MingPanCallback(callback))
    }

    /**
     * Adapts the JsonCallback hooks to the single lambda and calls super first, so the base class
     * handling still runs.
     */
    private class MingPanCallback(
        private val callback: (ElreVanDataBean?) -> Unit,
    ) : JsonCallback<ElreVanDataBean>() {
        override fun onSuccess(response: HttpResponse<ElreVanDataBean?>?) {
            callback(response?.body())
        }

        /**
         * A cached body is routed through onSuccess, so it reaches the callback the same way a
         * network body does.
         */
        override fun onCacheSuccess(response: HttpResponse<ElreVanDataBean?>?) {
            super.onCacheSuccess(response)
            onSuccess(response)
        }

        // Errors are reported to the caller as a missing result.
        override fun onError(response: HttpResponse<ElreVanDataBean?>?) {
            super.onError(response)
            onSuccess(null)
        }
    }
}
