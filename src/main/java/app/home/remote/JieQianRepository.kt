/*
 * Fetches a JieQianDataBean for one gua value, allowing it to be cached for 7,200,000 ms, which is
 * two hours.
 */
package app.home.remote

import endpoint.ApiEndpoints
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.wz.platform.home.bean.JieQianDataBean
import http.HttpRequests
import callback.DataCallback

object JieQianRepository {

    /**
     * The caller's DataCallback goes straight to execute, so no handling happens here.
     */
    fun fetchJieQian(gua: Int, callback: DataCallback<JieQianDataBean>) {
        val params = HttpParams()
        params.put("gua", gua)
        HttpRequests.get<JieQianDataBean>(ApiEndpoints.algorithmHdxUrl)
            .params(params)
            .cacheMode(CacheMode.LING_JI_CACHE)
            .cacheTime(7200_000L)
            .execute(callback)
    }
}
