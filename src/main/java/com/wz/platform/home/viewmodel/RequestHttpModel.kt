/*
 * Performs a blocking OkGo GET on the IO dispatcher and turns every outcome into a Response
 * instead of throwing. The request gets optional params, headers and cache settings and the
 * caller's converter. It then runs synchronously inside suspendCancellableCoroutine, whose
 * continuation is resumed once with the body or the error plus a code and message from
 * HttpErrorUtil.
 */
package com.wz.platform.home.viewmodel

import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.convert.Converter
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

/**
 * Runs a GET request on the IO dispatcher and wraps its result, code and message in a [Response].
 */
internal suspend fun <T> requestHttpModel(
    url: String,
    params: HttpParams? = null,
    headers: HttpHeaders? = null,
    isUseCache: Boolean = false,
    cacheKey: String? = null,
    cacheTime: Long? = null,
    converter: Converter<T>
): Response<T> = withContext(Dispatchers.IO) {
    val request = OkGo.get<T>(url)
    // The body runs synchronously before suspending, so cancellation does not interrupt the
    // blocking execute call; it only makes the result be dropped.
    suspendCancellableCoroutine<Response<T>> { continuation ->
        if (params != null) {
            request.params(params)
        }
        if (headers != null) {
            request.headers(headers)
        }
        // Cache settings apply only when isUseCache is set; without a cacheTime the entry lives
        // two hours, 7,200,000 ms.
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            if (cacheKey != null) {
                request.cacheKey(cacheKey)
            }
            if (cacheTime != null) {
                request.cacheTime(cacheTime)
            } else {
                request.cacheTime(TimeUnit.HOURS.toMillis(2))
            }
        }
        request.converter(converter)
        try {
            // execute blocks the IO thread until the response arrives and the converter has
            // produced the body.
            val response = request.adapt().execute()
            if (response.isSuccessful) {
                val result = Response<T>(response.body(), null)
                val info = HttpErrorUtil.getErrorInfo(response)
                if (!response.isSuccessful) {
                    result.core = info.code
                    result.msg = info.msg
                } else {
                    // A code of -1 means no error info was found, so a successful response reports
                    // 200 and a success message; any other code and its message pass through.
                    result.core = if (info.code != -1) info.code else 200
                    result.msg = if (info.code != -1) info.msg else "成功"
                }
                if (continuation.isActive) continuation.resume(result)
            } else {
                // 错误
                val result = Response<T>(null, response.exception)
                // On failure the body is null, and the response's exception travels with the error
                // code and message.
                val info = HttpErrorUtil.getErrorInfo(response)
                if (!response.isSuccessful) {
                    result.core = info.code
                    result.msg = info.msg
                } else {
                    result.core = if (info.code != -1) info.code else 200
                    result.msg = if (info.code != -1) info.msg else "成功"
                }
                if (continuation.isActive) continuation.resume(result)
            }
        } catch (e: Throwable) {
            // Any throwable, including converter failures, becomes a Response carrying it, so
            // callers must inspect the result rather than catch.
            e.printStackTrace()
            val result = Response<T>(null, e)
            if (continuation.isActive) continuation.resume(result)
        }
    }
}
