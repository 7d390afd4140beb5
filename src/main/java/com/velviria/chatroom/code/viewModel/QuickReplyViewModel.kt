/*
 * Wraps the quick-reply server calls (list, add, edit, delete) as ViewModel methods that report
 * back through caller callbacks. Each method starts a coroutine with launchCoroutine and builds an
 * OkGo request. It then blocks an IO thread on execute() inside suspendCancellableCoroutine and
 * turns the outcome into a Response whose core and msg come from HttpErrorUtil. The list call
 * passes its items to the callback only on success and stays silent otherwise. The three writes
 * toast a string resource and call back on success, or toast the response message on failure. The
 * class holds no fields, and each call builds its own request and converter.
 */
package com.velviria.chatroom.code.viewModel

import api.ApiUrls
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.chatroom.R
import com.velviria.chatroom.widget.CShortCutPanel.ShortCutModel
import com.velviria.chatroom.widget.CShortCutPanel.ShortCutModelResult
import convert.ParameterizedTypeRef
import com.lzy.okgo.OkGo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.vm.model.Response
import app.resources.getResString as getString
import com.wz.platform.base.ext.showToast
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

/**
 * All four methods follow the same steps and differ only in URL, HTTP verb, params, type token and
 * what they do with the result, so a change to the request wrapping must be made in each of them.
 */
class QuickReplyViewModel : BaseViewModel() {
    /**
     * 获取快捷回复列表
     */
    fun getQuickReplyList(callback: (list: List<ShortCutModel>) -> Unit) {
        // The callback receives the list only when the request succeeds; on failure nothing is
        // called and no toast is shown, so a caller waiting on it gets no failure signal.
        launchCoroutine {
            val url: String = ApiUrls.quickReplyListUrl()
            // The request options are fixed locals: no params, no extra headers and caching off,
            // so the optional branches inside the request block are skipped for this GET.
            val map: HttpParams? = null
            val headers: HttpHeaders? = null
            val isUseCache = false
            val cacheKey: String? = null
            val cacheTime: Long? = null
            // A plain class literal would lose the type arguments to erasure; the token's type is
            // wrapped in ParameterizedTypeRef so the converter produces
            // HttpModel<ShortCutModelResult>.
            val converterTypeToken: Type =
                GetQuickReplyListType().type
            val converter = ParameterizedTypeRef<HttpModel<ShortCutModelResult>>(converterTypeToken)
            val response: Response<HttpModel<ShortCutModelResult>> =
                withContext(Dispatchers.IO) {
                    val okRequest = OkGo.get<HttpModel<ShortCutModelResult>>(url)
                    // The block runs synchronously and resumes before it returns. No cancellation
                    // handler is registered, so cancelling the coroutine does not stop an
                    // execute() that is already running.
                    suspendCancellableCoroutine<Response<HttpModel<ShortCutModelResult>>> { continuation ->
                        map?.let { okRequest.params(it) }
                        headers?.let { okRequest.headers(it) }
                        // isUseCache is false here. If it were true, the request would read the
                        // cache when an entry exists and otherwise go to the network, keeping
                        // entries for cacheTime or, when that is null, 2 hours (7,200,000 ms).
                        if (isUseCache) {
                            okRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                            cacheKey?.let { okRequest.cacheKey(it) }
                            cacheTime?.let { okRequest.cacheTime(it) } ?: okRequest.cacheTime(
                                TimeUnit.HOURS.toMillis(2)
                            )
                        }
                        // The converter fixes the type that responseAdapt.body() returns below.
                        okRequest.converter(converter)
                        var response: Response<HttpModel<ShortCutModelResult>>
                        try {
                            // execute() performs the call on this IO thread. Its isSuccessful
                            // decides whether the wrapper gets the body or the exception.
                            val responseAdapt = okRequest.adapt().execute()
                            // Exactly one slot of the Response is filled. The first branch passes
                            // data, and the second passes responseAdapt.exception in the slot the catch
                            // block uses for the exception. Both then take core and msg from
                            // HttpErrorUtil.
                            response = if (responseAdapt.isSuccessful) {
                                Response<HttpModel<ShortCutModelResult>>(
                                    responseAdapt.body(), null
                                ).apply {
                                    // In this success branch the code HttpErrorUtil reports is
                                    // kept, and only -1 is replaced. Example: code -1 gives core
                                    // 200 and msg "成功", while code 0 with a message keeps 0 and
                                    // that message.
                                    val errorInfo = HttpErrorUtil.getErrorInfo(responseAdapt)
                                    if (!responseAdapt.isSuccessful) {
                                        core = errorInfo.code
                                        msg = errorInfo.msg
                                    } else {
                                        core =
                                            if (errorInfo.code != -1) errorInfo.code else 200
                                        msg =
                                            if (errorInfo.code != -1) errorInfo.msg else "成功"
                                    }
                                }
                            } else {
                                Response<HttpModel<ShortCutModelResult>>(
                                    null, responseAdapt.exception
                                ).apply {
                                    // For a failed call, core and msg are copied straight from
                                    // HttpErrorUtil, including -1, and data stays null.
                                    val errorInfo = HttpErrorUtil.getErrorInfo(responseAdapt)
                                    if (!responseAdapt.isSuccessful) {
                                        core = errorInfo.code
                                        msg = errorInfo.msg
                                    } else {
                                        core =
                                            if (errorInfo.code != -1) errorInfo.code else 200
                                        msg =
                                            if (errorInfo.code != -1) errorInfo.msg else "成功"
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            //处理请求过程中抛出的异常
                            e.printStackTrace()
                            // A thrown error gives a Response that carries only the exception.
                            // core and msg are not set here, so they keep whatever values Response
                            // starts with.
                            response = Response<HttpModel<ShortCutModelResult>>(null, e)
                        }
                        // If the coroutine was cancelled while execute() was blocking, the resume
                        // is skipped and the late result is dropped.
                        if (continuation.isActive) {
                            continuation.resume(response)
                        }
                    }
                }

            // The result is judged by Response.isSuccessful. A null at any level of response.data,
            // its data or its list becomes an empty list, so a success with no items still calls
            // back, with emptyList.
            if (response.isSuccessful) {
                callback.invoke(response.data?.data?.list ?: emptyList<ShortCutModel>())
            }
        }
    }

    /**
     * 添加快捷回复
     */
    fun addQuickReply(
        content: String,
        callback: () -> Unit,
    ) {
        // On success this toasts chat_add_success and then calls the callback. On failure it
        // toasts response.msg, and the callback is never called.
        launchCoroutine {
            val url: String = ApiUrls.addQuickReplyUrl()
            // content is sent as given, with no check for empty or blank text here.
            val map: HttpParams? = HttpParams().apply {
                put(
                    "content",
                    content
                )
            }
            val headers: HttpHeaders? = null
            val isUseCache = false
            val cacheKey: String? = null
            val cacheTime: Long? = null
            // The result type is HttpModel<Any>, so this method never reads the returned data;
            // only the success flag and msg are used.
            val converterTypeToken: Type =
                AddQuickReplyType().type
            val converter = ParameterizedTypeRef<HttpModel<Any>>(converterTypeToken)
            val response: Response<HttpModel<Any>> =
                withContext(Dispatchers.IO) {
                    // POST, so the params above travel in the request body rather than the URL.
                    val okRequest = OkGo.post<HttpModel<Any>>(url)
                    suspendCancellableCoroutine<Response<HttpModel<Any>>> { continuation ->
                        map?.let { okRequest.params(it) }
                        headers?.let { okRequest.headers(it) }
                        if (isUseCache) {
                            okRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                            cacheKey?.let { okRequest.cacheKey(it) }
                            cacheTime?.let { okRequest.cacheTime(it) } ?: okRequest.cacheTime(
                                TimeUnit.HOURS.toMillis(2)
                            )
                        }
                        okRequest.converter(converter)
                        var response: Response<HttpModel<Any>>
                        try {
                            // Wrapped the same way as in getQuickReplyList: the body goes in on
                            // success and the exception on failure, and -1 is mapped to 200 only
                            // on success.
                            val responseAdapt = okRequest.adapt().execute()
                            response = if (responseAdapt.isSuccessful) {
                                Response<HttpModel<Any>>(
                                    responseAdapt.body(), null
                                ).apply {
                                    val errorInfo = HttpErrorUtil.getErrorInfo(responseAdapt)
                                    if (!responseAdapt.isSuccessful) {
                                        core = errorInfo.code
                                        msg = errorInfo.msg
                                    } else {
                                        core =
                                            if (errorInfo.code != -1) errorInfo.code else 200
                                        msg =
                                            if (errorInfo.code != -1) errorInfo.msg else "成功"
                                    }
                                }
                            } else {
                                Response<HttpModel<Any>>(
                                    null, responseAdapt.exception
                                ).apply {
                                    val errorInfo = HttpErrorUtil.getErrorInfo(responseAdapt)
                                    if (!responseAdapt.isSuccessful) {
                                        core = errorInfo.code
                                        msg = errorInfo.msg
                                    } else {
                                        core =
                                            if (errorInfo.code != -1) errorInfo.code else 200
                                        msg =
                                            if (errorInfo.code != -1) errorInfo.msg else "成功"
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            //处理请求过程中抛出的异常
                            e.printStackTrace()
                            // Any throwable from building or running the call ends here, so the
                            // toast below still runs with this Response.
                            response = Response<HttpModel<Any>>(null, e)
                        }
                        if (continuation.isActive) {
                            continuation.resume(response)
                        }
                    }
                }
            // On failure the toast shows response.msg as set above: HttpErrorUtil's message for a
            // failed call, or the Response default after a thrown error.
            if (response.isSuccessful) {
                showToast(getString(R.string.chat_add_success))
                callback.invoke()
            } else {
                showToast(response.msg)
            }
        }
    }

    /**
     * 编辑快捷回复
     */
    fun editQuickReply(
        id: Int,
        content: String,
        callback: () -> Unit,
    ) {
        // The toast comes first and the callback second on success. A failure only toasts and
        // leaves the caller's state unchanged.
        launchCoroutine {
            val url: String = ApiUrls.editQuickReplyUrl()
            // quick_reply_id carries id as an Int with no range check, so 0 or a negative id is
            // sent as is. content is the replacement text.
            val map: HttpParams? = HttpParams().apply {
                put(
                    "quick_reply_id",
                    id
                )
                put(
                    "content",
                    content
                )
            }
            val headers: HttpHeaders? = null
            val isUseCache = false
            val cacheKey: String? = null
            val cacheTime: Long? = null
            val converterTypeToken: Type =
                EditQuickReplyType().type
            val converter = ParameterizedTypeRef<HttpModel<Any>>(converterTypeToken)
            val response: Response<HttpModel<Any>> =
                withContext(Dispatchers.IO) {
                    // POST with both params in the body, like addQuickReply.
                    val okRequest = OkGo.post<HttpModel<Any>>(url)
                    suspendCancellableCoroutine<Response<HttpModel<Any>>> { continuation ->
                        map?.let { okRequest.params(it) }
                        headers?.let { okRequest.headers(it) }
                        if (isUseCache) {
                            okRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                            cacheKey?.let { okRequest.cacheKey(it) }
                            cacheTime?.let { okRequest.cacheTime(it) } ?: okRequest.cacheTime(
                                TimeUnit.HOURS.toMillis(2)
                            )
                        }
                        okRequest.converter(converter)
                        var response: Response<HttpModel<Any>>
                        try {
                            // Same synchronous execute() and wrapping as the other methods.
                            val responseAdapt = okRequest.adapt().execute()
                            response = if (responseAdapt.isSuccessful) {
                                Response<HttpModel<Any>>(
                                    responseAdapt.body(), null
                                ).apply {
                                    val errorInfo = HttpErrorUtil.getErrorInfo(responseAdapt)
                                    if (!responseAdapt.isSuccessful) {
                                        core = errorInfo.code
                                        msg = errorInfo.msg
                                    } else {
                                        core =
                                            if (errorInfo.code != -1) errorInfo.code else 200
                                        msg =
                                            if (errorInfo.code != -1) errorInfo.msg else "成功"
                                    }
                                }
                            } else {
                                Response<HttpModel<Any>>(
                                    null, responseAdapt.exception
                                ).apply {
                                    val errorInfo = HttpErrorUtil.getErrorInfo(responseAdapt)
                                    if (!responseAdapt.isSuccessful) {
                                        core = errorInfo.code
                                        msg = errorInfo.msg
                                    } else {
                                        core =
                                            if (errorInfo.code != -1) errorInfo.code else 200
                                        msg =
                                            if (errorInfo.code != -1) errorInfo.msg else "成功"
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            //处理请求过程中抛出的异常
                            e.printStackTrace()
                            response = Response<HttpModel<Any>>(null, e)
                        }
                        // A cancelled coroutine gets no resume, so neither the toast nor the
                        // callback runs.
                        if (continuation.isActive) {
                            continuation.resume(response)
                        }
                    }
                }
            // Success toasts chat_edit_success before calling back.
            if (response.isSuccessful) {
                showToast(getString(R.string.chat_edit_success))
                callback.invoke()
            } else {
                showToast(response.msg)
            }
        }
    }

    /**
     * 删除快捷回复
     */
    fun deleteQuickReply(
        id: Int,
        callback: () -> Unit,
    ) {
        // Removes the entry identified by id. Success toasts chat_delect_success and calls back;
        // failure toasts response.msg only.
        launchCoroutine {
            val url: String = ApiUrls.deleteQuickReplyUrl()
            // Only quick_reply_id is sent, as an Int, with no check on its value.
            val map: HttpParams? = HttpParams().apply {
                put(
                    "quick_reply_id",
                    id
                )
            }
            val headers: HttpHeaders? = null
            val isUseCache = false
            val cacheKey: String? = null
            val cacheTime: Long? = null
            val converterTypeToken: Type =
                DeleteQuickReplyType().type
            val converter = ParameterizedTypeRef<HttpModel<Any>>(converterTypeToken)
            val response: Response<HttpModel<Any>> =
                withContext(Dispatchers.IO) {
                    // Sent as a POST with the id in the body, not as an HTTP DELETE.
                    val okRequest = OkGo.post<HttpModel<Any>>(url)
                    suspendCancellableCoroutine<Response<HttpModel<Any>>> { continuation ->
                        map?.let { okRequest.params(it) }
                        headers?.let { okRequest.headers(it) }
                        if (isUseCache) {
                            okRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                            cacheKey?.let { okRequest.cacheKey(it) }
                            cacheTime?.let { okRequest.cacheTime(it) } ?: okRequest.cacheTime(
                                TimeUnit.HOURS.toMillis(2)
                            )
                        }
                        okRequest.converter(converter)
                        var response: Response<HttpModel<Any>>
                        try {
                            // Same synchronous execute() and Response wrapping as the list call.
                            val responseAdapt = okRequest.adapt().execute()
                            response = if (responseAdapt.isSuccessful) {
                                Response<HttpModel<Any>>(
                                    responseAdapt.body(), null
                                ).apply {
                                    val errorInfo = HttpErrorUtil.getErrorInfo(responseAdapt)
                                    if (!responseAdapt.isSuccessful) {
                                        core = errorInfo.code
                                        msg = errorInfo.msg
                                    } else {
                                        core =
                                            if (errorInfo.code != -1) errorInfo.code else 200
                                        msg =
                                            if (errorInfo.code != -1) errorInfo.msg else "成功"
                                    }
                                }
                            } else {
                                Response<HttpModel<Any>>(
                                    null, responseAdapt.exception
                                ).apply {
                                    val errorInfo = HttpErrorUtil.getErrorInfo(responseAdapt)
                                    if (!responseAdapt.isSuccessful) {
                                        core = errorInfo.code
                                        msg = errorInfo.msg
                                    } else {
                                        core =
                                            if (errorInfo.code != -1) errorInfo.code else 200
                                        msg =
                                            if (errorInfo.code != -1) errorInfo.msg else "成功"
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            //处理请求过程中抛出的异常
                            e.printStackTrace()
                            response = Response<HttpModel<Any>>(null, e)
                        }
                        // Skipping the resume after cancellation also skips the toast and the
                        // callback below.
                        if (continuation.isActive) {
                            continuation.resume(response)
                        }
                    }
                }
            // The callback runs only after the toast. A caller that refreshes its list there sees
            // the entry removed only when the server reported success.
            if (response.isSuccessful) {
                showToast(getString(R.string.chat_delect_success))
                callback.invoke()
            } else {
                showToast(response.msg)
            }
        }
    }
}
