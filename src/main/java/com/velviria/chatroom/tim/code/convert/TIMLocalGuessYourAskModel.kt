/*
 * Holds a title text and a topic list, and fetches topic items from the guess-your-ask URL. The
 * fetch is launched through CoroutineUtil.doUILaunch. It runs a blocking HTTP GET on the IO
 * dispatcher inside a cancellable suspension and turns every outcome into a Response. Only a
 * successful response reaches the callback, back in the launching coroutine.
 */
package com.velviria.chatroom.tim.code.convert

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.chatroom.code.ui.chat.model.ChatRecommendTopicModel
import config.UrlConfig
import http.HttpRequests
import convert.ParameterizedTypeRef
import java.io.Serializable
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response
import oms.mmc.fast.vm.util.CoroutineUtil

/**
 * 猜你想问
 *
 * @param text 标题文案
 */
internal data class TIMLocalGuessYourAskModel(
    val text: String?,
    var list: List<ChatRecommendTopicModel?>?
) : Serializable {
    companion object {
        internal fun getGuessYourAskTopicList(callback: ((List<ChatRecommendTopicModel>) -> Unit)?) {
            CoroutineUtil.instance.doUILaunch {
                val url: String = UrlConfig.guessYourAskUrl
                // The anonymous TypeToken subclass keeps the full generic type, so the converter
                // can parse the nested list instead of losing it to erasure.
                val type = object : TypeToken<HttpModel<List<ChatRecommendTopicModel>>>() {}.type
                val converter = ParameterizedTypeRef<HttpModel<List<ChatRecommendTopicModel>>>(type)
                val response = withContext(Dispatchers.IO) {
                    suspendCancellableCoroutine<Response<HttpModel<List<ChatRecommendTopicModel>>>> { continuation ->
                        val request = HttpRequests.get<HttpModel<List<ChatRecommendTopicModel>>>(url)
                        request.converter(converter)
                        try {
                            // execute() runs the call synchronously on this thread, which is why
                            // it sits inside withContext(Dispatchers.IO).
                            val httpResponse = request.adapt().execute()
                            val result: Response<HttpModel<List<ChatRecommendTopicModel>>> =
                                if (httpResponse.isSuccessful) {
                                    Response(httpResponse.body(), null)
                                } else {
                                    Response(null, httpResponse.exception)
                                }
                            // The error info is read in both branches; on failure its code and
                            // message replace the result's, whatever their values.
                            val errorInfo = HttpErrorUtil.getErrorInfo(httpResponse)
                            if (!httpResponse.isSuccessful) {
                                result.core = errorInfo.code
                                result.msg = errorInfo.msg
                            } else {
                                // -1 表示没有服务端返回的错误码，按成功处理
                                result.core = if (errorInfo.code != -1) errorInfo.code else 200
                                result.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                            }
                            // The isActive check skips resuming once the coroutine was cancelled
                            // while the request ran.
                            if (continuation.isActive) {
                                continuation.resume(result)
                            }
                        } catch (e: Throwable) {
                            // Any throwable from the request or its handling becomes a Response
                            // carrying it, instead of escaping the coroutine.
                            e.printStackTrace()
                            val result: Response<HttpModel<List<ChatRecommendTopicModel>>> = Response(null, e)
                            if (continuation.isActive) {
                                continuation.resume(result)
                            }
                        }
                    }
                }
                // A failed response is dropped without a callback; a successful one with null data
                // passes an empty list, and a null callback does nothing.
                if (response.isSuccessful) {
                    callback?.invoke(response.data?.data ?: emptyList())
                }
            }
        }
    }
}
