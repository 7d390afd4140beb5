package app.http

import com.lzy.okgo.model.HttpParams
import http.HttpRequests

object RequestParamsHelper {

    /**
     * params with the app's common parameters added to it; overwrite says whether a common value
     * replaces one params already holds under the same key.
     */
    @JvmStatic
    fun addCommonParams(params: HttpParams, overwrite: Boolean): HttpParams {
        val common = HttpRequests.getInstance().getCommonParams()
        for ((key, values) in common.urlParamsMap) {
            if (!overwrite && params.urlParamsMap.containsKey(key)) continue
            params.urlParamsMap[key] = ArrayList(values)
        }
        return params
    }
}
