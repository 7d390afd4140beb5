/*
 * Turns a post request into a suspend call whose Response carries a body or an exception, plus a
 * code and message. Optional params, headers and cache settings are applied to the builder before
 * execution. The outcome is then mapped, and the continuation is resumed from whichever branch
 * finishes. Each resume is guarded by isActive, so a later failure path cannot resume a second
 * time.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.wz.platform.base.bean.CommonRespBean
import com.velviria.bountycommunity.bean.OperationCommentResDataBean
import http.HttpRequests
import convert.ResponseConverter
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fast.vm.model.Response
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

/**
 * Posts to [url] and resumes with the wrapped body or error; any thrown failure is wrapped as well.
 */
internal suspend fun postHttpModelDefault (
    url: String,
    params: HttpParams?,
    headers: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: ResponseConverter<CommonRespBean<OperationCommentResDataBean>>
): Response<CommonRespBean<OperationCommentResDataBean>> = suspendCancellableCoroutine { continuation ->
    val request = HttpRequests.post<CommonRespBean<OperationCommentResDataBean>>(url)
        .run {
            params?.let {
                params(params)
            }
            headers?.let {
                headers(it)
            }
            // Cache key and cache time only take effect when caching is on; otherwise both
            // arguments are ignored.
            if (isUseCache) {
                cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                cacheKey?.let {
                    cacheKey(it)
                }
                cacheTime?.let {
                    cacheTime(it)
                } ?: cacheTime(TimeUnit.HOURS.toMillis(2))
            }
            converter(converter)
        }

    // An exception thrown while executing, or inside mapCatching below, ends up in onFailure.
    runCatching {
        request.adapt().execute()
    }.mapCatching { response ->
        if (response.isSuccessful()) {
            Response<CommonRespBean<OperationCommentResDataBean>>(response.body(), null).apply {
                val errorCode = HttpErrorUtil.getErrorInfo(response)
                if (!response.isSuccessful()) {

                    core = errorCode.code
                    msg = errorCode.msg
                }else{
                    // A code of -1 is replaced by 200 and a fixed success message; any other code,
                    // say 404, passes through with its own message.
                    core = if(errorCode.code != -1) errorCode.code
                    else 200
                    msg = if(errorCode.code != -1) errorCode.msg
                    else "成功"
                }
                if (continuation.isActive) continuation.resume(value = this)
            }
        } else {
            // An unsuccessful response carries its exception and no body, with code and message
            // taken from HttpErrorUtil.
            Response<CommonRespBean<OperationCommentResDataBean>>(null, response.exception).apply {
                val errorCode = HttpErrorUtil.getErrorInfo(response)
                if (!response.isSuccessful()) {
                    core = errorCode.code
                    msg = errorCode.msg
                } else{
                    core = if(errorCode.code != -1) errorCode.code
                    else 200
                    msg = if(errorCode.code != -1) errorCode.msg
                    else "成功"
                }
                if (continuation.isActive) continuation.resume(value = this)
            }
        }
    }.onFailure {
        // The throwable becomes the Response error with a null body; core and msg are not assigned
        // on this path.
        it.printStackTrace()
        Response<CommonRespBean<OperationCommentResDataBean>>(null, it).apply {
            if (continuation.isActive) continuation.resume(value = this)
        }
    }
}
