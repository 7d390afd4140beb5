/*
 * Adapts JsonCallback events to a single lambda that takes the region list or null.
 */
package platform.address

import response.HttpResponse
import callback.JsonCallback
import com.wz.platform.archive.bean.AddressRegionBean
import com.wz.platform.base.bean.CommonRespBean

class RegionCallback(
    private val callback: (List<AddressRegionBean>?) -> Unit
) : JsonCallback<CommonRespBean<List<AddressRegionBean>>>() {
    /**
     * Cached responses go through the same path as network responses.
     */
    override fun onCacheSuccess(response: HttpResponse<CommonRespBean<List<AddressRegionBean>>>?) {
        super.onCacheSuccess(response)
        onSuccess(response)
    }

    /**
     * Errors report null to the lambda after the superclass has handled them.
     */
    override fun onError(response: HttpResponse<CommonRespBean<List<AddressRegionBean>>>?) {
        super.onError(response)
        callback(null)
    }

    /**
     * Passes null when the response, its body or its data is missing.
     */
    override fun onSuccess(response: HttpResponse<CommonRespBean<List<AddressRegionBean>>>?) {
        callback(response?.body()?.data)
    }
}
