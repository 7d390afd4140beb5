/*
 * Runs blocking GET requests through HttpRequests inside a suspending call and reports the body,
 * error, code and message in a Response. The two fetch functions build a converter from a
 * TypeToken, then run the request uncached on Dispatchers.IO, so the blocking execute does not
 * occupy the caller's thread.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.QuestionCommentListResBean
import com.velviria.bountycommunity.bean.QuestionDetailResBean

import convert.ParameterizedTypeRef

import http.HttpRequests

import convert.ResponseConverter

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

import oms.mmc.fast.vm.model.Response

/**
 * Executes a GET request synchronously and wraps either the body or the failure in a [Response].
 */
suspend fun <T> requestHttpModel(
    url: String,
    params: HttpParams?,
    headers: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: ResponseConverter<T>
): Response<T> = suspendCancellableCoroutine { continuation ->
    val request = HttpRequests.get<T>(url)
    if (params != null) {
        request.params(params)
    }
    if (headers != null) {
        request.headers(headers)
    }
    // Caching applies only when requested, and a missing cacheTime defaults to two hours, which is
    // 7,200,000 ms.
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
        // execute() blocks the current thread, and the coroutine resumes only after it returns,
        // which is why the callers switch to Dispatchers.IO.
        val httpResponse = request.adapt().execute()
        val success = httpResponse.isSuccessful
        val mResponse: Response<T> = if (success) {
            Response(dataEntity = httpResponse.body(), error = null)
        } else {
            Response(dataEntity = null, error = httpResponse.exception)
        }
        // Error info is read even on success: a code of -1 is then replaced by 200 with the fixed
        // success text, while any other code passes through with its message.
        val error = HttpErrorUtil.getErrorInfo(httpResponse)
        if (!success) {
            mResponse.core = error.code
            mResponse.msg = error.msg
        } else {
            mResponse.core = if (error.code != -1) error.code else 200
            mResponse.msg = if (error.code != -1) error.msg else "成功"
        }
        // Resuming is skipped if the continuation is no longer active, for example after
        // cancellation.
        if (continuation.isActive) {
            continuation.resume(mResponse)
        }
    } catch (e: Throwable) {
        // Any throwable raised while executing or building the response becomes a Response with
        // null data instead of propagating to the caller.
        e.printStackTrace()
        val mResponse = Response<T>(dataEntity = null, error = e)
        if (continuation.isActive) {
            continuation.resume(mResponse)
        }
    }
}

suspend fun fetchQuestionDetail(url: String, params: HttpParams?): Response<QuestionDetailResBean> {
    val typeToken = QuestionDetailTypeToken()
    val converter = ParameterizedTypeRef<QuestionDetailResBean>(typeToken.type)
    return withContext(Dispatchers.IO) {
        requestHttpModel(url, params, null, false, null, null, converter)
    }
}

suspend fun fetchQuestionComments(url: String, params: HttpParams?): Response<QuestionCommentListResBean> {
    val typeToken = QuestionCommentListTypeToken()
    val converter = ParameterizedTypeRef<QuestionCommentListResBean>(typeToken.type)
    return withContext(Dispatchers.IO) {
        requestHttpModel(url, params, null, false, null, null, converter)
    }
}
