/*
 * Fetches the teacher ranking through the same blocking GET, bridged into a coroutine on the IO
 * dispatcher. The request sends the query parameter type=evaluation. TeacherRankTypeToken supplies
 * the generic type for the converter. The outcome is wrapped in a Response before the continuation
 * resumes. The function returns whatever inner list the wrapper holds, so a failure comes back as
 * null rather than as an empty list.
 */
package com.wz.platform.home.viewmodel

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.TeacherRankingModel
import convert.ParameterizedTypeRef
import http.HttpRequests
import java.lang.reflect.Type
import kotlin.coroutines.resume
import oms.mmc.fast.vm.model.Response
import api.ApiUrls

/**
 * @description:老师排行榜数据源
 **/
suspend fun getBountyTeacherRank(): List<TeacherRankingModel>? {
    // The only parameter sent is type=evaluation.
    var params: HttpParams? = com.lzy.okgo.model.HttpParams().apply {
        put("type", "evaluation")
    }
    val url = ApiUrls.getTeacherRankingUrl()
    // The named TypeToken subclass yields the full generic type, just as an anonymous subclass
    // would.
    val type: Type = TeacherRankTypeToken().type
    val converter = ParameterizedTypeRef<HttpModel<List<TeacherRankingModel>>>(type)
    val response: Response<HttpModel<List<TeacherRankingModel>>> = kotlinx.coroutines.withContext(
        kotlinx.coroutines.Dispatchers.IO) {
        kotlinx.coroutines.suspendCancellableCoroutine<Response<HttpModel<List<TeacherRankingModel>>>> { cont ->
            var headers: HttpHeaders? = null
            var cacheKey: String? = null
            var cacheTime: Long? = null
            var isUseCache = false
            // 创建 HttpRequests
            val request = HttpRequests.get<HttpModel<List<TeacherRankingModel>>>(url)
            params?.let { request.params(it) }
            headers?.let { request.headers(it) }
            if (isUseCache) {
                request.cacheMode(com.lzy.okgo.cache.CacheMode.IF_NONE_CACHE_REQUEST)
                cacheKey?.let {  request.cacheKey(it) }
                // When caching is on and no cacheTime is set, entries are kept for two hours,
                // 7,200,000 ms.
                cacheTime?.let {  request.cacheTime(it) } ?: run {  request.cacheTime(java.util.concurrent.TimeUnit.HOURS.toMillis(2))}
            }
            request.converter(converter)
            try {
                val response = request.adapt().execute()
                if (response.isSuccessful()) {
                    val result: Response<HttpModel<List<TeacherRankingModel>>> =
                        Response(response.body(), null)
                    val httpErrorInfo = com.lzy.okgo.utils.HttpErrorUtil.getErrorInfo(response!!)
                    if (!response.isSuccessful()) {
                        result.core = httpErrorInfo.getCode()
                        result.msg = httpErrorInfo.getMsg()
                    } else {
                        // A code of -1 becomes 200 with "成功". Any other code and its message pass
                        // through unchanged.
                        result.core = if (httpErrorInfo.getCode() != -1) httpErrorInfo.getCode() else 200
                        result.msg = if (httpErrorInfo.getCode() != -1) httpErrorInfo.getMsg() else "成功"
                    }
                    if (cont.isActive) {
                        cont.resume(result)
                    }
                    // Returning here stops the failure path below from resuming a second time.
                    return@suspendCancellableCoroutine
                }

                val throwable = response.exception
                val errorResponse = Response<HttpModel<List<TeacherRankingModel>>>(
                    null, throwable)
                val httpErrorInfo = com.lzy.okgo.utils.HttpErrorUtil.getErrorInfo(response!!)
                if (!response.isSuccessful()) {
                    errorResponse.core = httpErrorInfo.getCode()
                    errorResponse.msg = httpErrorInfo.getMsg()
                } else {
                    errorResponse.core = if (httpErrorInfo.getCode() != -1) httpErrorInfo.getCode() else 200
                    errorResponse.msg = if (httpErrorInfo.getCode() != -1) httpErrorInfo.getMsg() else "成功"
                }
                // The continuation resumes only while it is still active, so a cancelled caller is
                // left alone.
                if (cont.isActive) {
                    cont.resume(errorResponse)
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
                val errorResponse = Response<HttpModel<List<TeacherRankingModel>>>(
                    null, ex)
                if (cont.isActive) {
                    cont.resume(errorResponse)
                }
            }
        }
    }
    // On failure the data is null, so the result is null. On success it is the inner list, which
    // may itself be null.
    return response.data?.let {
        it.data
    }
}
