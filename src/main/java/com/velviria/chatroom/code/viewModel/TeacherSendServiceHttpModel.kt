/*
 * Wraps a synchronous POST in a cancellable coroutine so that it can be awaited. Caching is
 * applied only when isUseCache is true. The response is then turned into a Response whose core and
 * msg come from HttpErrorUtil, and -1 is read as 200 on success. Every path resumes the
 * continuation at most once, and only while it is still active.
 */
package com.velviria.chatroom.code.viewModel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import convert.ResponseConverter
import http.HttpRequests
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import oms.mmc.fast.vm.model.Response
import java.util.concurrent.TimeUnit

/**
 *  老师发起服务接口
 */
suspend fun teacherSendServiceHttpModel(
    url: String,
    params: HttpParams?,
    headers: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String? = null,
    cacheTime: Long? = null,
    converter: ResponseConverter<HttpModel<Any>>? = null,
): Response<HttpModel<Any>> = suspendCancellableCoroutine { continuation ->
    HttpRequests.post<HttpModel<Any>>(url).apply {
        params?.let { this@apply.params(it) }
        headers?.let { this@apply.headers(it) }
        if (isUseCache) {
            cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            // cacheKey is optional; when it is null, only the cache mode and the cache time are
            // set.
            cacheKey?.also { this@apply.cacheKey(it) }
            cacheTime?.also { this@apply.cacheTime(it) } ?: run {
                this@apply.cacheTime(TimeUnit.HOURS.toMillis(2)) // 默认2小时
            }
        }
        this@apply.converter(converter)
    }.runCatching {
        val response = adapt().execute()
        val result: Response<HttpModel<Any>> = if (response.isSuccessful) {
            Response(response.body(), null)
        } else {
            Response(null, (response.exception))
        }
        val codeInfo = HttpErrorUtil.getErrorInfo(response)
        if (response.isSuccessful.not()) {
            result.core = (codeInfo.code)
            result.msg = (codeInfo.msg)
        } else {
            result.core = (if (codeInfo.code == -1) 200 else codeInfo.code)
            result.msg = (if (codeInfo.code == -1) "成功" else codeInfo.msg)
        }
        if (continuation.isActive) continuation.resume(result)
    }.onFailure {
        // Any exception thrown while building, executing or mapping the request ends up here. It
        // is printed and passed back as Response(null, it), so the caller sees it in the Response
        // and not as a thrown error.
        it.printStackTrace()
        val result = Response<HttpModel<Any>>(null, it)
        if (continuation.isActive) continuation.resume(result)
    }
}
