/*
 * Sends a comment operation as a POST and reports the outcome through a callback.
 * commonHandleComment passes a CommonRespTypeToken as the converter, with caching off, to
 * postCommonRespResponse. That function builds the request through HttpRequests, runs it on
 * Dispatchers.IO, and folds success, HTTP failure or a thrown error into one Response. The
 * isSuccessful flag of that Response then picks the callback arguments.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.wz.platform.base.bean.CommonRespBean
import com.velviria.bountycommunity.bean.OperationCommentResDataBean
import convert.ResponseConverter
import http.HttpRequests
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response

/**
 * 评论操作：成功时回调 true，失败时回调 false 和错误信息
 */
suspend fun commonHandleComment(
    url: String, params: HttpParams? = null,
    callback: (Boolean, String?) -> Unit
) {
    val converter = CommonRespTypeToken()
    val response = postCommonRespResponse(
        url,
        params,
        headers = null,
        isUseCache = false,
        cacheKey = null,
        cacheTime = null,
        converter
    )
    // The callback is invoked after withContext has returned, so it runs on the caller's
    // dispatcher; a thrown error also lands in the false branch, carrying whatever msg that
    // Response holds.
    if (response.isSuccessful) {
        callback.invoke(true, null)
    } else callback.invoke(false, response.msg)

}

/**
 * 以 POST 方式提交评论操作
 */
suspend fun postCommonRespResponse(
    url: String,
    params: HttpParams? = null,
    headers: HttpHeaders? = null,
    isUseCache: Boolean = false,
    cacheKey: String? = null,
    cacheTime: Long? = null,
    converter: ResponseConverter<CommonRespBean<OperationCommentResDataBean>>
): Response<CommonRespBean<OperationCommentResDataBean>> = withContext(Dispatchers.IO) {
    val req = HttpRequests.post<CommonRespBean<OperationCommentResDataBean>>(url)
    // 添加请求参数
    if (params != null) req.params(params)
    // 添加请求 Header
    if (headers != null) req.headers(headers)
    // 添加缓存配置
    if (isUseCache) {
        // Cache settings apply only when isUseCache is true; without cacheTime the lifetime is
        // TimeUnit.HOURS.toMillis(2L) = 7,200,000 ms. commonHandleComment passes false, so its
        // requests skip this block.
        req.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
        if (cacheKey != null) req.cacheKey(cacheKey)
        if (cacheTime != null) req.cacheTime(cacheTime)
        else req.cacheTime(TimeUnit.HOURS.toMillis(2L))
    }
    req.converter(converter)

    try {
        val originResponse = req.adapt().execute()
        if (originResponse.isSuccessful) {
            // A successful call keeps the parsed body and takes core and msg from HttpErrorUtil: a
            // code of -1 becomes core 200 with msg "成功", while any other code, say 401, is copied
            // along with its msg.
            return@withContext oms.mmc.fast.vm.model.Response(
                originResponse.body(),
                null
            ).apply {
                val errorInfo = HttpErrorUtil.getErrorInfo(originResponse)
                if (!originResponse.isSuccessful) {
                    // 请求失败
                    this.core = errorInfo.code
                    this.msg = errorInfo.msg
                } else {
                    // 请求成功
                    this.core = if (errorInfo.code != -1) errorInfo.code else 200
                    this.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                }
            }
        } else {
            return@withContext oms.mmc.fast.vm.model.Response(null, originResponse.exception)
                .apply {
                    val errorInfo = HttpErrorUtil.getErrorInfo(originResponse)
                    if (!originResponse.isSuccessful) {
                        // 请求失败
                        this.core = errorInfo.code
                        this.msg = errorInfo.msg
                    } else {
                        // 请求成功
                        this.core = if (errorInfo.code != -1) errorInfo.code else 200
                        this.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                    }
                }
        }
    } catch (throwable: Throwable) {
        // Any throwable from running or converting the call is caught and returned with a null
        // body; core and msg are not set here.
        throwable.printStackTrace()
        return@withContext oms.mmc.fast.vm.model.Response(null, throwable)
    }
}
