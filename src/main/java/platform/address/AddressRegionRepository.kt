/*
 * Requests the region list at level 3 with the common parameters added, and hands the outcome to
 * RegionCallback.
 */
package platform.address

import http.HttpRequests
import com.wz.platform.base.bean.CommonRespBean
import app.http.RequestParamsHelper
import app.region.RegionApi
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.wz.platform.archive.bean.AddressRegionBean

object AddressRegionRepository {
    fun fetchRegions(callback: (List<AddressRegionBean>?) -> Unit) {
        val params = HttpParams().apply { put("level", "3") }
        // Cached results live for 120 * 60 * 1000 = 7,200,000 ms, which is two hours. The product
        // fits in an Int before it is widened to Long.
        HttpRequests.get<CommonRespBean<List<AddressRegionBean>>>(RegionApi.regionsUrl)
            .params(RequestParamsHelper.addCommonParams(params, true))
            .cacheMode(CacheMode.LING_JI_CACHE)
            .cacheTime((120 * 60 * 1000).toLong())
            .execute(RegionCallback(callback))
    }
}
