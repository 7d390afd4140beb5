/*
 * Two GET helpers turn a blocking request execute into a suspend call and wrap the outcome in a
 * Response carrying core and msg. The first builds an HttpModel<T> converter from a runtime Type
 * and moves to the IO dispatcher. The second takes a ready Converter and stays on the caller's
 * dispatcher. Both apply the optional params, headers and cache policy before executing, and turn
 * any thrown error into a Response holding the exception.
 */
package com.velviria.chatroom.code.viewModel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.Converter
import com.velviria.bountycommunity.bean.HttpModel
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import convert.ParameterizedTypeRef
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import http.HttpRequests
import oms.mmc.fast.vm.model.Response

//在 IO 线程发起 GET 请求，并把解析后的 HttpModel 包装成 Response
internal suspend fun <T> getHttpModel(
    url: String,
    type: Type,
    params: HttpParams? = null,
    header: HttpHeaders? = null,
    isUseCache: Boolean = false,
    cacheKey: String? = null,
    cacheTime: Long? = null
): Response<HttpModel<T>> {
    // The converter is built from the passed Type because T is erased at runtime, so callers pass
    // a TypeToken's type.
    val converter = ParameterizedTypeRef<HttpModel<T>>(type)
    return withContext(Dispatchers.IO) {
        val request = HttpRequests.get<HttpModel<T>>(url)
        suspendCancellableCoroutine { continuation ->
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
                    // With no cacheTime, the cache lifetime defaults to two hours, which is
                    // 7,200,000 ms.
                    request.cacheTime(TimeUnit.HOURS.toMillis(2L))
                }
            }
            request.converter(converter)
            try {
                // execute blocks the thread, which is why this helper runs inside
                // withContext(Dispatchers.IO). The continuation resumes within this block.
                val result = request.adapt().execute()
                val response = if (result.isSuccessful) {
                    Response<HttpModel<T>>(result.body(), null)
                } else {
                    Response<HttpModel<T>>(null, result.exception)
                }
                val errorInfo = HttpErrorUtil.getErrorInfo(result)
                if (!result.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    // On success, an error code of -1 becomes core 200 with msg 成功, while any
                    // other code overrides it; for example, a code of 401 keeps 401 and its msg.
                    response.core = if (errorInfo.code != -1) errorInfo.code else 200
                    response.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                }
                // The isActive check avoids resuming a continuation that was already cancelled.
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            } catch (e: Throwable) {
                // Failures from execute or HttpErrorUtil are not rethrown; the caller gets a
                // Response with null data and e as its exception.
                e.printStackTrace()
                val response = Response<HttpModel<T>>(null, e)
                if (continuation.isActive) {
                    continuation.resume(response)
                }
            }
        }
    }
}

/**
 * No dispatcher switch happens here, so the blocking execute runs on the caller's thread. The
 * caller must supply the Converter and isUseCache.
 */
suspend fun <T> getHttpModel(
        url: String,
        params: HttpParams? = null,
        header: HttpHeaders? = null,
        isUseCache: Boolean,
        cacheKey: String? = null,
        cacheTime: Long? = null,
        converter: Converter<T>
): Response<T> {
    val request = OkGo.get<T>(url)
    return suspendCancellableCoroutine { continuation ->
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            cacheKey?.let {
                request.cacheKey(it)
            }
            if (cacheTime != null) {
                request.cacheTime(cacheTime)
            } else {
                request.cacheTime(TimeUnit.HOURS.toMillis(2L))
            }
        }
        request.converter(converter)
        try {
            val result = request.adapt().execute()
            val response = if (result.isSuccessful) Response<T>(result.body(), null) else Response<T>(null, result.exception)
            val error = HttpErrorUtil.getErrorInfo(result)
            if (!result.isSuccessful) {
                response.core = error.code
                response.msg = error.msg
            } else {
                response.core = if (error.code != -1) error.code else 200
                response.msg = if (error.code != -1) error.msg else "成功"
            }
            if (continuation.isActive) {
                continuation.resume(response)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            val response = Response<T>(null, e)
            if (continuation.isActive) {
                continuation.resume(response)
            }
        }
    }
}
