/*
 * Wraps a blocking OkGo GET in a suspend call on Dispatchers.IO, so callers get a Response without
 * handling callbacks. Query params, headers and optional caching are applied to the request before
 * it executes. Every outcome of the request, including a thrown error, is handed back as a resumed
 * Response rather than as an exception.
 */
package com.wz.platform.compass.viewmodel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

suspend fun <T> getHttpModel(
    url: String,
    params: HttpParams? = null,
    headers: HttpHeaders? = null,
    isUseCache: Boolean = false,
    cacheKey: String? = null,
    cacheTime: Long? = null,
    converter: Converter<T>,
): Response<T> {
    return withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { continuation ->
            val okRequest = OkGo.get<T>(url)
            params?.let { okRequest.params(it) }
            headers?.let { okRequest.headers(headers) }

            if (isUseCache) {
                okRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)

                cacheKey?.let { okRequest.cacheKey(cacheKey) }
                // With caching on and no cacheTime given, entries are kept for two hours
                // (7,200,000 ms).
                cacheTime?.let { okRequest.cacheTime(it) } ?: run {
                    okRequest.cacheTime(TimeUnit.HOURS.toMillis(2))
                }
            }

            okRequest.converter(converter)

            try {
                // execute() blocks this IO thread until the response arrives, so the continuation
                // is resumed before the suspend block returns.
                val rsp = okRequest.adapt().execute()

                if (rsp.isSuccessful) {
                    val response = Response<T>(rsp.body(), null)
                    val infoCode = HttpErrorUtil.getErrorInfo(rsp)
                    if (!rsp.isSuccessful) {
                        response.core = infoCode.code
                        response.msg = infoCode.msg
                    } else {
                        response.core = if (infoCode.code != -1) infoCode.code else 200
                        response.msg = if (infoCode.code != -1) infoCode.msg else "成功"
                    }
                    // The isActive check skips resuming a continuation that was already cancelled.
                    if (continuation.isActive) continuation.resume(response)
                } else {
                    // A failed response carries OkGo's exception and a null first argument, and
                    // its core and msg come straight from HttpErrorUtil.
                    val response = Response<T>(null, rsp.exception)
                    val infoCode = HttpErrorUtil.getErrorInfo(rsp)
                    if (!rsp.isSuccessful) {
                        response.core = infoCode.code
                        response.msg = infoCode.msg
                    } else {
                        response.core = if (infoCode.code != -1) infoCode.code else 200
                        response.msg = if (infoCode.code != -1) infoCode.msg else "成功"
                    }
                    if (continuation.isActive) continuation.resume(response)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                val response = Response<T>(null, e)
                if (continuation.isActive) continuation.resume(response)
            }
        }
    }
}
