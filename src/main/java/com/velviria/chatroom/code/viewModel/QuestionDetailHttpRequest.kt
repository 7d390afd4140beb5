/*
 * Fetches question detail data with a GET request and returns it to a suspending caller as a
 * Response. The request gets its optional params and headers, plus caching when isUseCache is set,
 * and uses the caller's converter. It then runs synchronously inside suspendCancellableCoroutine.
 * The HTTP result and HttpErrorUtil's error info become the body or exception, plus core and msg;
 * thrown errors also come back as a Response rather than propagating.
 */
package com.velviria.chatroom.code.viewModel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.QuestionDetailDataBean
import http.HttpRequests
import convert.ResponseConverter
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import oms.mmc.fast.vm.model.Response
import java.util.concurrent.TimeUnit

suspend fun getUserBountyQuestionHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: ResponseConverter<HttpModel<QuestionDetailDataBean>>
): Response<HttpModel<QuestionDetailDataBean>> {
    // The block runs at once on the caller's thread, so the blocking execute below holds that
    // thread until a result arrives.
    return suspendCancellableCoroutine { continuation ->
        val request = HttpRequests.get<HttpModel<QuestionDetailDataBean>>(url)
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
                // With caching on but no cacheTime, entries last two hours, that is 7,200,000 ms.
                request.cacheTime(TimeUnit.HOURS.toMillis(2))
            }
        }

        request.converter(converter)

        try {

            //同步请求
            val result = request.adapt().execute()

            val data: Response<HttpModel<QuestionDetailDataBean>> = if (result.isSuccessful) {
                Response(result.body(), null)
            } else {
                Response(null, result.exception)
            }

            val errorInfo = HttpErrorUtil.getErrorInfo(result)

            if (!result.isSuccessful) {
                data.core = errorInfo.code
                data.msg = errorInfo.msg
            } else {
                // On success, a code of -1 from getErrorInfo becomes 200 with the fixed success
                // message. Any other code keeps its own code and msg.
                data.core = if (errorInfo.code != -1) errorInfo.code else 200
                data.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
            }
            // If the coroutine was cancelled during the call, the result is dropped instead of
            // resumed.
            if (continuation.isActive) {
                continuation.resume(data)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            val data = Response<HttpModel<QuestionDetailDataBean>>(null, e)
            if (continuation.isActive) {
                continuation.resume(data)
            }
        }
    }
}
