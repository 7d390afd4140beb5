/*
 * Runs a GET request through HttpRequests and returns the outcome as a Response wrapping
 * HttpModel<TeaInfoResult>. Params, headers and cache settings go onto the request builder first,
 * then the caller's converter, and only then does the request run. It runs inside
 * suspendCancellableCoroutine, and every outcome, including a thrown error, comes back as a
 * Response instead of being rethrown, so callers check its body and error.
 */
package com.velviria.chatroom.code.viewModel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.chatroom.code.ui.teainfo.model.TeaInfoResult
import http.HttpRequests
import convert.ResponseConverter
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fast.vm.model.Response
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

suspend inline fun getHttpModel(
    url: String,
    params: HttpParams? = null,
    headers: HttpHeaders? = null,
    isUseCache: Boolean = false,
    cacheKey: String? = null,
    cacheTime: Long? = null,
    converter: ResponseConverter<HttpModel<TeaInfoResult>?>
): Response<HttpModel<TeaInfoResult>> {
    val request = HttpRequests.get<HttpModel<TeaInfoResult>?>(url)

    params?.run {
        request.params(this)
    }
    headers?.run {
        request.headers(this)
    }

    // Cache key and cache time take effect only when caching is on; if isUseCache is false they
    // are ignored even when passed.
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
        val result: Response<HttpModel<TeaInfoResult>> = try {
            val response = request.adapt().execute()

            if (response.isSuccessful) {
                Response(response.body(), null)
                    .also {
                        val error = HttpErrorUtil.getErrorInfo(response)
                        if (!response.isSuccessful) {
                            it.core = error.code
                            it.msg = error.msg
                        } else {
                            // If getErrorInfo reports code -1, the success case gets core 200 and
                            // a fixed success message; any other code is kept along with its own
                            // message.
                            it.core = error.code.takeIf { it != -1 } ?: 200
                            it.msg = if (error.code != -1) error.msg else "成功"
                        }
                    }
            } else {
                // On failure the body is null, the response's exception is kept, and core and msg
                // come straight from getErrorInfo.
                Response<HttpModel<TeaInfoResult>>(null, response.exception)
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
            // Any Throwable, including one from execute(), is logged and becomes a Response with
            // no body that carries the error; core and msg are not filled in on this path.
            Response(null, e)
        }
        // Resume only if the caller has not been cancelled meanwhile
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
