/*
 * Fetches the teacher dynamic list from ApiEndpoints.teacherDynamicUrl with a blocking HTTP GET
 * that runs on the IO dispatcher and is bridged into a suspend call. A Gson type for
 * HttpModel<List<HomeBountyDataTeacherDynamic>> becomes the request's converter. The outcome is
 * wrapped in a Response that holds either the parsed body or the throwable, plus a code and a
 * message. The caller gets the inner list on success and an empty list otherwise.
 */
package com.wz.platform.home.viewmodel

import com.melterio.sdk.code.model.http.HttpModel
import com.wz.platform.home.bean.HomeBountyDataTeacherDynamic
import convert.ParameterizedTypeRef
import endpoint.ApiEndpoints
import http.HttpRequests
import java.lang.reflect.Type
import kotlin.coroutines.resume
import oms.mmc.fast.vm.model.Response
import com.google.gson.reflect.TypeToken

/**
 * @description:老师动态数据源
 **/
suspend fun getBountyTeacherDynamicData(): List<HomeBountyDataTeacherDynamic>? {
    val url = ApiEndpoints.teacherDynamicUrl
    // The anonymous TypeToken subclass keeps the generic arguments at runtime, so the converter
    // can parse the nested list type.
    val type: Type = object : TypeToken<HttpModel<List<HomeBountyDataTeacherDynamic>>>() {}.type
    val converter = ParameterizedTypeRef<HttpModel<List<HomeBountyDataTeacherDynamic>>>(type)
    // withContext moves the blocking execute call onto an IO thread. suspendCancellableCoroutine
    // runs its block at once on that thread and waits for a resume.
    val response: Response<HttpModel<List<HomeBountyDataTeacherDynamic>>> = kotlinx.coroutines.withContext(
        kotlinx.coroutines.Dispatchers.IO) {
        kotlinx.coroutines.suspendCancellableCoroutine<Response<HttpModel<List<HomeBountyDataTeacherDynamic>>>> {
                cont ->
            var headers: com.lzy.okgo.model.HttpHeaders? = null
            var params: com.lzy.okgo.model.HttpParams? = null
            var cacheKey: String? = null
            var cacheTime: Long? = null
            var isUseCache = false
            // 创建 HttpRequests
            val request = HttpRequests.get<HttpModel<List<HomeBountyDataTeacherDynamic>>>(url)
            params?.let { request.params(it) }
            headers?.let { request.headers(it) }
            if (isUseCache) {
                request.cacheMode(com.lzy.okgo.cache.CacheMode.IF_NONE_CACHE_REQUEST)
                cacheKey?.let {  request.cacheKey(it) }
                cacheTime?.let {  request.cacheTime(it) } ?: run {  request.cacheTime(java.util.concurrent.TimeUnit.HOURS.toMillis(2))}
            }
            request.converter(converter)
            try {
                // execute blocks until the response arrives or fails.
                val response = request.adapt().execute()
                if (response.isSuccessful()) {
                    val result: Response<com.melterio.sdk.code.model.http.HttpModel<List<HomeBountyDataTeacherDynamic>>> =
                        Response(response.body(), null)
                    val httpErrorInfo = com.lzy.okgo.utils.HttpErrorUtil.getErrorInfo(response!!)
                    if (!response.isSuccessful()) {
                        result.core = httpErrorInfo.getCode()
                        result.msg = httpErrorInfo.getMsg()
                    } else {
                        // An HttpErrorUtil code of -1 becomes 200 with "成功". Any other code keeps
                        // its own value and message, so 500 stays 500.
                        result.core = if (httpErrorInfo.getCode() != -1) httpErrorInfo.getCode() else 200
                        result.msg = if (httpErrorInfo.getCode() != -1) httpErrorInfo.getMsg() else "成功"
                    }
                    // Resuming is skipped once the coroutine has been cancelled.
                    if (cont.isActive) {
                        cont.resume(result)
                    }
                    // Returning here keeps the failure path below from resuming the continuation a
                    // second time.
                    return@suspendCancellableCoroutine
                }

                val throwable = response.exception
                val errorResponse = Response<com.melterio.sdk.code.model.http.HttpModel<List<HomeBountyDataTeacherDynamic>>>(
                    null, throwable)
                val httpErrorInfo = com.lzy.okgo.utils.HttpErrorUtil.getErrorInfo(response!!)
                if (!response.isSuccessful()) {
                    errorResponse.core = httpErrorInfo.getCode()
                    errorResponse.msg = httpErrorInfo.getMsg()
                } else {
                    errorResponse.core = if (httpErrorInfo.getCode() != -1) httpErrorInfo.getCode() else 200
                    errorResponse.msg = if (httpErrorInfo.getCode() != -1) httpErrorInfo.getMsg() else "成功"
                }
                if (cont.isActive) {
                    cont.resume(errorResponse)
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
                val errorResponse = Response<com.melterio.sdk.code.model.http.HttpModel<List<HomeBountyDataTeacherDynamic>>>(
                    null, ex)
                if (cont.isActive) {
                    cont.resume(errorResponse)
                }
            }
        }
    }
    // A successful wrapper with null data yields null. An unsuccessful one yields an empty list.
    return if (response.isSuccessful) {
        response.data?.let {
            it.data
        }
    } else {
        emptyList()
    }
}
