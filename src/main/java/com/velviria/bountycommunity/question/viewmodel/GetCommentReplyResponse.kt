/*
 * Fetches the comment list for a reply or answer with a GET request, parsed by the supplied
 * converter into QuestionCommentListResBean. The request is built through HttpRequests, optionally
 * cached, and executed on Dispatchers.IO. Success, HTTP failure and a thrown error all come back
 * as one Response. Where a call result exists, its core and msg come from HttpErrorUtil.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.QuestionCommentListResBean
import convert.ResponseConverter
import http.HttpRequests
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response

/**
 * 以 GET 方式获取回复/回答对应的评论列表
 */
suspend fun getCommentReplyResponse(
    url: String,
    params: HttpParams? = null,
    headers: HttpHeaders? = null,
    isUseCache: Boolean = false,
    cacheKey: String? = null,
    cacheTime: Long? = null,
    converter: ResponseConverter<QuestionCommentListResBean>
): Response<QuestionCommentListResBean> = withContext(Dispatchers.IO) {
    val req = HttpRequests.get<QuestionCommentListResBean>(url)
    // 添加查询参数
    if (params != null) req.params(params)
    // 添加请求 Header
    if (headers != null) req.headers(headers)
    // 添加缓存配置
    if (isUseCache) {
        // Cache settings apply only when isUseCache is true; a null cacheKey is simply not set,
        // and a null cacheTime means 7,200,000 ms (two hours).
        req.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
        if (cacheKey != null) req.cacheKey(cacheKey)
        if (cacheTime != null) req.cacheTime(cacheTime)
        else req.cacheTime(TimeUnit.HOURS.toMillis(2L))
    }
    req.converter(converter)

    try {
        // execute() is synchronous, hence the IO dispatcher around the whole body.
        val originResponse = req.adapt().execute()
        if (originResponse.isSuccessful) {
            // On success the converted body is kept; an HttpErrorUtil code of -1 yields core 200
            // and msg "成功", while any other code and its msg are copied as they are.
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
            // On failure the body is null and the call's exception is kept alongside
            // HttpErrorUtil's code and msg.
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
        // Thrown errors are caught rather than rethrown, so callers receive a Response holding
        // only the throwable and a null body.
        throwable.printStackTrace()
        return@withContext oms.mmc.fast.vm.model.Response(null, throwable)
    }
}
