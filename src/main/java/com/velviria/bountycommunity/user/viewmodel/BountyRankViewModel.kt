/*
 * Loads a teacher ranking list into a fast-list base view model. When the list asks for data, a
 * GET with type set to evaluation runs on the IO dispatcher, and its blocking call is wrapped in a
 * suspend point. The outcome is packed into a Response with a code and a message. Only a
 * successful, non-empty payload reaches onLoadSuccess, and every other outcome delivers an empty
 * list.
 */
package com.velviria.bountycommunity.user.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import api.ApiUrls
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.TeacherRankingModel
import convert.ParameterizedTypeRef
import http.HttpRequests
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import recycler.FeastItem

@StabilityInferred(parameters = 1)
class BountyRankViewModel : BaseFastViewModel() {

    /**
     * Both arguments are ignored, so each call fetches the whole ranking again with no paging by
     * position.
     */
    override fun onLoadData(recyclerView: FeastItem, lastVisibleItemPosition: Int) {

        doUILaunch {
            // The async block is awaited at once, so the fetch finishes before the list is built.
            val response = async {
                val params = HttpParams()
                params.put("type", "evaluation")

                val url = ApiUrls.getTeacherRankingUrl()
                val header: HttpHeaders? = null
                val isUseCache = false
                val cacheKey: String? = null
                val cacheTime: Long? = null
                // The TypeToken subclass keeps the nested generic type at runtime, which the
                // converter needs in order to parse the list of rankings.
                val type: Type = TeacherRankingTypeToken().type
                val converter = ParameterizedTypeRef<HttpModel<List<TeacherRankingModel>>>(type)

                withContext(Dispatchers.IO) {
                    val request = HttpRequests.get<HttpModel<List<TeacherRankingModel>>>(url)
                    suspendCancellableCoroutine<Response<HttpModel<List<TeacherRankingModel>>>> { continuation ->
                        request.params(params)
                        if (header != null) {
                            request.headers(header)
                        }
                        if (isUseCache) {
                            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                            if (cacheKey != null) {
                                request.cacheKey(cacheKey)
                            }
                            // Cached responses expire after two hours unless told otherwise
                            if (cacheTime != null) {
                                request.cacheTime(cacheTime)
                            } else {
                                request.cacheTime(TimeUnit.HOURS.toMillis(2L))
                            }
                        }
                        request.converter(converter)
                        try {
                            // execute blocks the IO thread until the reply arrives, and cancelling
                            // the coroutine does not stop it.
                            val result = request.adapt().execute()
                            val httpResponse = if (result.isSuccessful) {
                                Response<HttpModel<List<TeacherRankingModel>>>(result.body(), null)
                            } else {
                                Response<HttpModel<List<TeacherRankingModel>>>(null, result.exception)
                            }
                            val errorInfo = HttpErrorUtil.getErrorInfo(result)
                            if (!result.isSuccessful) {
                                httpResponse.core = errorInfo.code
                                httpResponse.msg = errorInfo.msg
                            } else {
                                // Error info is read for both outcomes, and on success a code of
                                // -1 means none was found. For example, a successful call with
                                // code -1 gets core 200 and the fixed success message, while one
                                // with code 304 keeps 304 and its own message.
                                httpResponse.core = if (errorInfo.code != -1) errorInfo.code else 200
                                httpResponse.msg = if (errorInfo.code != -1) errorInfo.msg else "\u6210\u529f"
                            }
                            // The response is delivered only while the caller still waits, so a
                            // cancelled load drops it.
                            if (continuation.isActive) {
                                continuation.resume(httpResponse)
                            }
                        } catch (e: Throwable) {
                            // Anything thrown by the request or by reading error info becomes a
                            // Response holding that Throwable, so the await does not fail with it.
                            e.printStackTrace()
                            val httpResponse = Response<HttpModel<List<TeacherRankingModel>>>(null, e)
                            if (continuation.isActive) {
                                continuation.resume(httpResponse)
                            }
                        }
                    }
                }
            }.await()
            val result = ArrayList<TeacherRankingModel>()
            if (response.isSuccessful) {
                // This check holds only for a non-null, non-empty list, so the !! below cannot hit
                // null.
                if (response.data?.data?.isNullOrEmpty() == false) {
                    result.addAll(response.data?.data!!)
                }
            }
            // This runs on every path, so a failed or empty fetch still ends the load with an
            // empty list.
            onLoadSuccess(result, Int.MAX_VALUE)
        }
    }
}
