/*
 * Loads the list of invited teachers and hands it to the base list view model as a single page.
 * onLoadData awaits getInviteTeacherList. That method suspends until a nested UI launch fetches
 * the list on the IO dispatcher through getHttpModel and resumes it. getHttpModel runs a blocking
 * OkGo GET and always returns a Response, folding HTTP failures and thrown errors into its fields.
 */
package com.velviria.bountycommunity.user.viewmodel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.InviteAskListBean
import com.velviria.bountycommunity.bean.TeacherInviteBean

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil

import api.ApiUrls
import convert.ParameterizedTypeRef
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.Converter
import recycler.FeastItem

import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import oms.mmc.fast.vm.model.Response
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

class TeaRecommendViewModel : BaseFastViewModel() {
    /**
     * Holds the list from the latest load and is replaced on every load; it is null when the
     * response carried no list.
     */
    private var inviteTeachers: List<TeacherInviteBean>? = null

    override fun onLoadData(recyclerView: FeastItem, page: Int) {
        doUILaunch {
            // The result is awaited at once, so onLoadSuccess runs only after the fetch has
            // resumed.
            val inviteTeachersDeferred = async { getInviteTeacherList() }
            inviteTeachers = inviteTeachersDeferred.await()
            // A null list becomes an empty page instead of being passed on.
            onLoadSuccess(arrayListOf<TeacherInviteBean>().apply {
                inviteTeachers?.let {
                    addAll(it)
                }
            }, Int.MAX_VALUE)
        }
    }

    /**
     * Resumes with the parsed list on success, which is null if any nested data level is missing,
     * and with an empty list on failure; the isActive checks skip resuming a caller that was
     * cancelled.
     */
    private suspend fun getInviteTeacherList() = suspendCancellableCoroutine<List<TeacherInviteBean>?> { coroutine ->
        doUILaunch {
            val url = ApiUrls.getInviteTeacherListUrl()
            val type = InviteAskListTypeToken().type
            val converter = ParameterizedTypeRef<HttpModel<InviteAskListBean>>(type)
            // The OkGo call blocks its thread, so it is moved off the UI dispatcher.
            val response = withContext(Dispatchers.IO) {
                getHttpModel(url, null, null, false, null, null, converter)
            }
            if (response.isSuccessful) {
                val list = response.data?.data?.list
                if (coroutine.isActive) {
                    coroutine.resume(list)
                }
            } else {
                if (coroutine.isActive) {
                    coroutine.resume(emptyList())
                }
            }
        }
    }

    /**
     * Request failures are not thrown to the caller: they come back inside the Response with a
     * null body.
     */
    private suspend fun <T> getHttpModel(
        url: String,
        params: HttpParams?,
        header: HttpHeaders?,
        isUseCache: Boolean,
        cacheKey: String?,
        cacheTime: Long?,
        converter: Converter<T>
    ): Response<T> {
        val request = OkGo.get<T>(url)
        return suspendCancellableCoroutine { coroutine ->
            if (params != null) {
                request.params(params)
            }
            if (header != null) {
                request.headers(header)
            }
            // Cache mode, key and time are applied only when caching is requested; this view model
            // passes false.
            if (isUseCache) {
                request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                if (cacheKey != null) {
                    request.cacheKey(cacheKey)
                }
                // Falls back to a two-hour cache when no cache time is given
                if (cacheTime != null) {
                    request.cacheTime(cacheTime)
                } else {
                    request.cacheTime(TimeUnit.HOURS.toMillis(2L))
                }
            }
            request.converter(converter)
            try {
                val result = request.adapt().execute()
                val response = if (result.isSuccessful) {
                    Response<T>(result.body(), null)
                } else {
                    Response<T>(null, result.exception)
                }
                val errorInfo = HttpErrorUtil.getErrorInfo(result)
                if (!result.isSuccessful) {
                    response.core = errorInfo.code
                    response.msg = errorInfo.msg
                } else {
                    // On success, an error code of -1 is replaced by 200 and a fixed success
                    // message, while any other code keeps its own code and message, e.g. -1 gives
                    // core 200 and 500 stays 500.
                    response.core = if (errorInfo.code != -1) errorInfo.code else 200
                    response.msg = if (errorInfo.code != -1) errorInfo.msg else "\u6210\u529f"
                }
                if (coroutine.isActive) {
                    coroutine.resume(response)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Any throwable from building or executing the request yields a Response with a
                // null body that carries the exception.
                val response = Response<T>(null, e)
                if (coroutine.isActive) {
                    coroutine.resume(response)
                }
            }
        }
    }
}
