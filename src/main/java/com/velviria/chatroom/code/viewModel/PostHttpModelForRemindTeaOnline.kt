/*
 * Wraps a blocking OkGo POST in a suspend function that hands back a Response instead of throwing.
 * The request is built from the optional params and headers, set up for caching if asked, and
 * given the converter. It is then executed synchronously, and the result is mapped to a body, a
 * throwable, a core code and a msg. Because execute() blocks the calling thread, callers such as
 * sendBountyQuestionMsgSuspend run it on Dispatchers.IO.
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

suspend fun postHttpModelForRemindTeaOnline(
    url: String,
    httpParams: HttpParams?,
    httpHeaders: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: ResponseConverter<HttpModel<Any>>?
): Response<HttpModel<Any>> {
    return suspendCancellableCoroutine { cont ->
        val request = HttpRequests.post<HttpModel<Any>>(url)
        if (httpParams != null) {
            request.params(httpParams)
        }
        if (httpHeaders != null) {
            request.headers(httpHeaders)
        }
        // cacheKey and cacheTime are read only inside this branch, so they have no effect when
        // isUseCache is false.
        if (isUseCache) {
            // 缓存配置
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            if (cacheKey != null) {
                request.cacheKey(cacheKey)
            }
            // A null cacheTime falls back to two hours, which is 7,200,000 ms.
            if (cacheTime != null) {
                request.cacheTime(cacheTime)
            } else {
                request.cacheTime(TimeUnit.HOURS.toMillis(2L))
            }
        }

        request.converter(converter)

        val response = try {
            // execute() runs synchronously inside the suspend block, so cancellation during the
            // network call is only noticed afterwards through cont.isActive.
            val ogResponse = request.adapt().execute()
            if (ogResponse.isSuccessful) {
                val response = Response<HttpModel<Any>>(ogResponse.body(), null)
                val errorInfo = HttpErrorUtil.getErrorInfo(ogResponse)
                if (!ogResponse.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    // success
                    response.core = if (errorInfo.code == -1) 200 else errorInfo.code
                    response.msg =
                        if (errorInfo.code == -1) "\u6210\u529f" else errorInfo.msg
                }
                // 成功
                response
            } else {
                // On an unsuccessful response the body is dropped, and the library's exception
                // travels in the Response along with the code and msg from HttpErrorUtil.
                val response = Response<HttpModel<Any>>(null, ogResponse.exception)
                val errorInfo = HttpErrorUtil.getErrorInfo(ogResponse)
                if (!ogResponse.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    // success 但不包含data
                    response.core = if (errorInfo.code == -1) 200 else errorInfo.code
                    response.msg =
                        if (errorInfo.code == -1) "\u6210\u529f" else errorInfo.msg
                }
                // 不包含data
                response
            }
        } catch (e: Throwable) {
            // A thrown error becomes a Response with no body, and core and msg are left unset.
            e.printStackTrace()
            // 失败 不包含data
            Response<HttpModel<Any>>(null, e)
        }

        // 仅在协程仍处于活跃状态时恢复
        if (cont.isActive) cont.resume(response)
    }
}
