/*
 * Loads teacher consult info by GET and returns it to a suspending caller as a Response, following
 * the same flow as getUserBountyQuestionHttpModel. Params and headers are added only when
 * non-null, and caching only when isUseCache is true. The caller's converter parses the body.
 * After a synchronous execute, the result and HttpErrorUtil's error info fill the Response's body
 * or exception, core and msg. A thrown error is printed and returned inside the Response.
 */
package com.velviria.chatroom.code.viewModel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.chatroom.code.ui.teainfo.model.TeaConsultInfoResult
import http.HttpRequests
import convert.ResponseConverter
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import oms.mmc.fast.vm.model.Response
import java.util.concurrent.TimeUnit

suspend fun getTeacherInfoHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: ResponseConverter<HttpModel<TeaConsultInfoResult>>
): Response<HttpModel<TeaConsultInfoResult>> {
    // No thread switch happens here, so the blocking request occupies whichever thread calls this
    // function.
    return suspendCancellableCoroutine { continuation ->
        val request = HttpRequests.get<HttpModel<TeaConsultInfoResult>>(url)
        if (params != null) {
            request.params(params)
        }
        if (header != null) {
            request.headers(header)
        }
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            if (cacheKey != null) {
                request.cacheKey(cacheKey)
            }
            if (cacheTime != null) {
                request.cacheTime(cacheTime)
            } else {
                // A null cacheTime falls back to two hours, 7,200,000 ms.
                request.cacheTime(TimeUnit.HOURS.toMillis(2))
            }
        }

        request.converter(converter)

        try {

            //同步请求
            val result = request.adapt().execute()

            val data: Response<HttpModel<TeaConsultInfoResult>> = if (result.isSuccessful) {
                Response(result.body(), null)
            } else {
                Response(null, result.exception)
            }

            val errorInfo = HttpErrorUtil.getErrorInfo(result)

            // A failed call copies the error code and msg straight from getErrorInfo, while a
            // success maps code -1 to 200.
            if (!result.isSuccessful) {
                data.core = errorInfo.code
                data.msg = errorInfo.msg
            } else {
                data.core = if (errorInfo.code != -1) errorInfo.code else 200
                data.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
            }
            if (continuation.isActive) {
                continuation.resume(data)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            val data = Response<HttpModel<TeaConsultInfoResult>>(null, e)
            // Any Throwable, including one raised by execute, resumes with a null body and that
            // error.
            if (continuation.isActive) {
                continuation.resume(data)
            }
        }
    }
}
