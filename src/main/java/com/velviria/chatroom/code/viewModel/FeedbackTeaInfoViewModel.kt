/*
 * Sends user feedback, a contact and a message, as a form POST to the feedback URL and reports the
 * outcome with a toast. The blocking OkGo call runs on the IO dispatcher inside
 * suspendCancellableCoroutine. Its result or any thrown error is folded into a Response, and
 * control then returns to the doUILaunch scope for the toast. The callback runs only after a
 * successful response.
 */
package com.velviria.chatroom.code.viewModel

import callback.Callback
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.chatroom.R
import config.UrlConfig
import convert.ParameterizedTypeRef
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.vm.model.Response
import app.resources.getFormattedString
import app.resources.getResString
import toast.ToastUtils

class FeedbackTeaInfoViewModel : BaseViewModel() {


    fun feedbackTeaInfo(contact: String, content: String, callback: Callback<Unit>) {
        doUILaunch {
            val url: String = UrlConfig.feedbackUrl()
            val permissionParams = HttpParams()
            permissionParams.put("contact", contact)
            permissionParams.put("content", content)
            // The TypeToken keeps the generic HttpModel<Any> type, so the converter can parse the
            // body into it.
            val type: Type = object : TypeToken<HttpModel<Any>>() {}.type
            val converter = ParameterizedTypeRef<HttpModel<Any>>(type)
            val headers: HttpHeaders? = null
            val isUseCache = false
            val cacheKey: String? = null
            val cacheTime: Long? = null
            val response = withContext(Dispatchers.IO) {
                val request = OkGo.post<HttpModel<Any>>(url)
                // execute blocks this IO thread, so the continuation is resumed before the block
                // returns; the isActive checks skip resuming a coroutine that was already
                // cancelled.
                suspendCancellableCoroutine<Response<HttpModel<Any>>> { continuation ->
                    request.params(permissionParams)
                    if (headers != null) {
                        request.headers(headers)
                    }
                    if (isUseCache) {
                        request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                        if (cacheKey != null) {
                            request.cacheKey(cacheKey)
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
                        val httpResponse: Response<HttpModel<Any>> = if (result.isSuccessful) {
                            Response(result.body(), null)
                        } else {
                            Response(null, result.exception)
                        }
                        // For a successful HTTP result, an error code of -1 means no code was
                        // found, so core becomes 200 and msg becomes "成功"; any other code and its
                        // message are kept as they are.
                        val errorInfo = HttpErrorUtil.getErrorInfo(result)
                        if (!result.isSuccessful) {
                            httpResponse.core = errorInfo.code
                            httpResponse.msg = errorInfo.msg
                        } else {
                            // 没有错误码时按成功处理
                            httpResponse.core = if (errorInfo.code != -1) errorInfo.code else 200
                            httpResponse.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                        }
                        if (continuation.isActive) {
                            continuation.resume(httpResponse)
                        }
                    } catch (e: Throwable) {
                        // Any Throwable, including network or parse failures, becomes a Response
                        // with no body, and core and msg are left as that constructor sets them.
                        e.printStackTrace()
                        val errorResponse = Response<HttpModel<Any>>(null, e)
                        if (continuation.isActive) {
                            continuation.resume(errorResponse)
                        }
                    }
                }
            }
            // On failure the callback is not invoked; the only effect is the toast.
            if (response.isSuccessful){
                ToastUtils.show(getResString(R.string.chat_feedback_success))
                callback.invoke()
            }else{
                var errMsg: CharSequence = response.msg
                // An empty message from the response falls back to the chat_feedback_failed
                // resource text.
                if (errMsg.isEmpty()){
                    errMsg = getFormattedString(R.string.chat_feedback_failed, R.string.chat_feedback_failed)
                }
                ToastUtils.show(errMsg)
            }
        }
    }
}
