/*
 * Sends a POST request through HttpRequests and returns a Response wrapping HttpModel<Any>,
 * following the same steps as the GET helper in this package. Params and headers are added when
 * given, and cache settings only when isUseCache is true. The converter is attached before the
 * request runs inside suspendCancellableCoroutine. Network, conversion and other errors are caught
 * and returned in the Response.
 */
package com.velviria.chatroom.code.viewModel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import http.HttpRequests
import convert.ResponseConverter
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fast.vm.model.Response
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

suspend inline fun postHttpModel(
    url: String,
    params: HttpParams? = null,
    headers: HttpHeaders? = null,
    isUseCache: Boolean = false,
    cacheKey: String? = null,
    cacheTime: Long? = null,
    converter: ResponseConverter<HttpModel<Any>?>
): Response<HttpModel<Any>> {
    val request = HttpRequests.post<HttpModel<Any>?>(url)
    params?.run {
        request.params(this)
    }
    headers?.run {
        request.headers(this)
    }
    // With caching on and no cacheTime, the limit is TimeUnit.HOURS.toMillis(2), which is
    // 7,200,000 ms; cacheKey is set only when it is non-null.
    if (isUseCache) {
        request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
        cacheKey?.let {
            request.cacheKey(it)
        }
        // Cached responses stay valid for two hours unless a time is given
        cacheTime?.run {
            request.cacheTime(this)
        } ?: kotlin.run {
            request.cacheTime(TimeUnit.HOURS.toMillis(2))
        }
    }
    request.converter(converter)
    return suspendCancellableCoroutine { continuation ->
        val result: Response<HttpModel<Any>> = try {
            // execute() runs the call synchronously inside the block, so the suspension ends as
            // soon as it returns.
            val response = request.adapt().execute()
            if (response.isSuccessful) {
                Response(response.body(), null)
                    .also {
                        val error = HttpErrorUtil.getErrorInfo(response)
                        if (!response.isSuccessful) {
                            it.core = error.code
                            it.msg = error.msg
                        } else {
                            // For example, error code -1 gives core 200 and the fixed success
                            // text, while code 0 would be kept with its own message.
                            it.core = error.code.takeIf { it != -1 } ?: 200
                            it.msg = if (error.code != -1) error.msg else "成功"
                        }
                    }
            } else {
                // A failed call keeps the response's exception, and core and msg come directly
                // from getErrorInfo.
                Response<HttpModel<Any>>(null, response.exception)
                    .also {
                        val error = HttpErrorUtil.getErrorInfo(response)
                        if (!response.isSuccessful) {
                            it.core = error.code
                            it.msg = error.msg
                        } else {
                            it.core = error.code.takeIf { it != -1 } ?: 200
                            it.msg = if (error.code != -1) error.msg else "成功"
                        }
                    }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Thrown errors are logged and wrapped without core or msg being set.
            Response(null, e)
        }
        // Resume only if the caller has not been cancelled meanwhile
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
