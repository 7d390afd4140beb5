/*
 * Loads pages of the user's messages into the fast list and asks the server to mark one message
 * read. Both methods take the same path: build HttpParams, run a blocking OkGo request on
 * Dispatchers.IO inside suspendCancellableCoroutine, and turn the result or any thrown error into
 * a Response with a code and message. They then act on that Response back in the coroutine started
 * by doUILaunch. onLoadData hands the page to the base class through onLoadSuccess or onLoadFailed
 * and signals empty pages through emptyCallback, while setMsgReadStatus passes nothing back to its
 * caller.
 */
package com.velviria.bountycommunity.user.viewmodel

import api.ApiUrls
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.wz.platform.base.bean.CommonRespBean
import com.velviria.bountycommunity.bean.UserMessageListInfo
import http.HttpRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import recycler.FeastItem
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

/**
 * 消息
 */
class UserMessageListViewModel : BaseFastViewModel() {

    // 空数据回调，判断是否展示空页面
    var emptyCallback: ((Boolean) -> Unit)? = null

    // 加载消息列表
    override fun onLoadData(recyclerView: FeastItem, currentPage: Int) {
        doUILaunch {
            val userMessageUrl = ApiUrls.userMessageListUrl()
            val httpParams = HttpParams()
            httpParams.put("page", currentPage)
            // Page size is fixed at 10 items per request, whatever page is asked for.
            httpParams.put("size", 10)
            httpParams.put("is_support_telsatra", 1)

            val typeToken = UserMessageInfoTypeToken()
            // The blocking execute call runs on the IO dispatcher, and suspendCancellableCoroutine
            // turns it into a suspending call. The try and catch paths below each resume the
            // coroutine once, so it always continues with some Response.
            val response = withContext(Dispatchers.IO) {
                suspendCancellableCoroutine<Response<CommonRespBean<UserMessageListInfo>>> { continuation ->
                    val request = HttpRequests.get<CommonRespBean<UserMessageListInfo>>(userMessageUrl)
                    val header: HttpHeaders? = null
                    val isUseCache = false
                    val cacheKey: String? = null
                    // With these fixed values the header and cache branches below are skipped, so
                    // the request carries only the params and the converter.
                    val cacheTime: Long? = null
                    request.params(httpParams)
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
                            // This applies only when caching is on and no cacheTime is given; the
                            // default is then 2 hours, that is 7,200,000 ms.
                            request.cacheTime(TimeUnit.HOURS.toMillis(2))
                        }
                    }
                    request.converter(typeToken)
                    try {
                        val result = request.adapt().execute()
                        val httpResponse: Response<CommonRespBean<UserMessageListInfo>> =
                            if (result.isSuccessful) Response(result.body(), null) else Response(null, result.exception)
                        httpResponse.apply {
                            val info = HttpErrorUtil.getErrorInfo(result)
                            if (result.isSuccessful) {
                                // On success, a code of -1 from HttpErrorUtil is reported as 200
                                // with the message "成功". For example, info.code -1 gives core 200,
                                // while info.code 0 is kept as 0 with its own message.
                                core = if (info.code == -1) 200 else info.code
                                msg = if (info.code == -1) "成功" else info.msg
                            } else {
                                core = info.code
                                msg = info.msg
                            }
                        }
                        // The coroutine is resumed only while it is still active; if it was
                        // cancelled meanwhile, the response is dropped.
                        if (continuation.isActive) {
                            continuation.resume(httpResponse)
                        }
                    } catch (e: Throwable) {
                        // Any Throwable, including a parsing failure in the converter, becomes a
                        // Response with null data, which the caller below treats as a failed load.
                        e.printStackTrace()
                        val errorResponse = Response<CommonRespBean<UserMessageListInfo>>(null, e)
                        if (continuation.isActive) {
                            continuation.resume(errorResponse)
                        }
                    }
                }
            }
            // Success needs both the outer Response data and its inner data to be non-null. The
            // let block always yields Unit, so onLoadFailed runs only when one of those two levels
            // is null.
            response.data?.data?.let {
                onLoadSuccess(it.list)

                // currentPage is not checked here, so an empty list on any page, not only the
                // first, calls emptyCallback with true. No path calls it with false.
                if (it.list.isEmpty()) {
                    emptyCallback?.let {
                        it(true)
                    }
                }
            } ?: onLoadFailed()

        }
    }

    // 设置消息已读
    fun setMsgReadStatus(msgId: String) {
        doUILaunch {
            val userMessageUrl = ApiUrls.readMessageUrl()
            val httpParams = HttpParams()
            httpParams.put("ask_message_id", msgId)
            httpParams.put("is_all", 0)

            val typeToken = MsgReadStatusTypeToken()
            val response = withContext(Dispatchers.IO) {
                suspendCancellableCoroutine<Response<CommonRespBean<String>>> { continuation ->
                    val request = HttpRequests.post<CommonRespBean<String>>(userMessageUrl)
                    val header: HttpHeaders? = null
                    val isUseCache = false
                    val cacheKey: String? = null
                    val cacheTime: Long? = null
                    request.params(httpParams)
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
                            request.cacheTime(TimeUnit.HOURS.toMillis(2))
                        }
                    }
                    request.converter(typeToken)
                    try {
                        val result = request.adapt().execute()
                        val httpResponse: Response<CommonRespBean<String>> =
                            if (result.isSuccessful) Response(result.body(), null) else Response(null, result.exception)
                        httpResponse.apply {
                            val info = HttpErrorUtil.getErrorInfo(result)
                            if (result.isSuccessful) {
                                // The code -1 is mapped to 200 and "成功" in the same way as in
                                // onLoadData.
                                core = if (info.code == -1) 200 else info.code
                                msg = if (info.code == -1) "成功" else info.msg
                            } else {
                                core = info.code
                                msg = info.msg
                            }
                        }
                        if (continuation.isActive) {
                            continuation.resume(httpResponse)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        val errorResponse = Response<CommonRespBean<String>>(null, e)
                        if (continuation.isActive) {
                            continuation.resume(errorResponse)
                        }
                    }
                }
            }
            // The inner data is only read here. No callback or state is updated, so a caller
            // cannot tell whether marking the message succeeded.
            response.data?.let {
                it.data
            }

        }
    }

}
