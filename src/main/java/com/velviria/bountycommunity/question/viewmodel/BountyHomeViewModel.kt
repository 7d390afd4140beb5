/*
 * Builds the item list for one page of the bounty home screen. For page 1 it starts the
 * home-config, teacher-ranking and question-list requests together and waits for all three. Later
 * pages fetch only questions. Header items from the config and the ranking come first, then the
 * questions, and the list goes to onLoadSuccess or onLoadFailed. getHttpModel turns a blocking
 * OkGo GET into a suspending call that reports errors inside a Response rather than throwing.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.BountyHomeConfigDto
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.velviria.bountycommunity.question.adapter.BountyHomeCategory as AskCategoryItem
import com.velviria.bountycommunity.question.adapter.BountyHomeTool as GuideModuleItem
import com.velviria.bountycommunity.question.adapter.BountyHomeTool as HomeBannerItem
import convert.ResponseConverter
import java.util.concurrent.TimeUnit
import com.lzy.okgo.convert.Converter
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import api.ApiUrls
import oms.mmc.fast.vm.model.Response

class BountyHomeViewModel : BountyQuestionViewModel() {
    /**
     * Only currentPage 1 adds header items, so any other value yields questions alone.
     */
    override fun getBountyHomeData(currentPage: Int) {
        doUILaunch {
            // Null on later pages, so the await below gives null and the config block is skipped.
            val configDeferred = if (currentPage == 1) {
                async {
                    // getHttpModel blocks the thread it runs on, so it is moved to the IO
                    // dispatcher here.
                    withContext(Dispatchers.IO) {
                        getHttpModel<BountyHomeConfigDto>(
                            ApiUrls.getHomeConfigUrl(),
                            converter = ResponseConverter<BountyHomeConfigDto>(BountyHomeConfigDtoTypeToken().type)
                        )
                    }
                }
            } else null

            val teacherRankingDeferred = if (currentPage == 1) {
                async {
                    withContext(Dispatchers.IO) {
                        val params = HttpParams()
                        params.put("type", "evaluation")
                        getHttpModel<HttpModel<List<TeacherRankingModel>>>(
                            ApiUrls.getTeacherRankingUrl(),
                            params = params,
                            converter = ResponseConverter<HttpModel<List<TeacherRankingModel>>>(
                                TeacherRankingListTypeToken().type
                            )
                        )
                    }
                }
            } else null

            // Started after the two header requests and before any await, so all three requests
            // run at the same time and the awaits below only collect results.
            val questionsDeferred = async { getBountyQuestionList(page = currentPage) }

            val configResponse = configDeferred?.await()
            val questionsResponse = questionsDeferred.await()
            val teacherRankingResponse = teacherRankingDeferred?.await()

            val dataList = arrayListOf<Any>()
            if (currentPage == 1) {
                if (configResponse != null) {
                    // Only the presence of the inner data is checked here, and each empty section
                    // is left out; for example, with no banners the list starts with the guide
                    // modules.
                    configResponse.data?.data?.let { config ->
                        if (config.indexBanners.isNotEmpty()) {
                            dataList.add(HomeBannerItem(config.indexBanners.toMutableList()))
                        }
                        if (config.guideModules.isNotEmpty()) {
                            dataList.add(GuideModuleItem(config.guideModules.toMutableList()))
                        }
                        if (config.askCategory.isNotEmpty()) {
                            dataList.add(AskCategoryItem(config.askCategory.toMutableList()))
                        }
                    }
                }
                if (teacherRankingResponse?.isSuccessful == true) {
                    // The whole ranking list is added as one item, and only when it has at least
                    // one entry.
                    teacherRankingResponse.data?.data?.takeIf { it.isNotEmpty() }?.let {
                        dataList.add(it)
                    }
                }
                // A fixed string item follows the header items and comes before the questions.
                dataList.add("悬赏提问")
            }
            // If the question request fails, any header items gathered for page 1 are discarded as
            // well and onLoadFailed is called.
            if (questionsResponse.isSuccessful) {
                val questions =
                    questionsResponse.data?.data?.list ?: emptyList()
                if (questions.isNotEmpty()) {
                    dataList.addAll(questions)
                    onLoadSuccess(dataList)
                } else if (currentPage == 1) {
                    // An empty first page still shows its header items. The second argument is
                    // their count plus 10; for example, banner, category and string items give 3 +
                    // 10 = 13.
                    onLoadSuccess(dataList, dataList.size + 10)
                } else {
                    // An empty later page passes an empty list.
                    onLoadSuccess(dataList)
                }
            } else {
                onLoadFailed()
            }
        }
    }

    // Runs a blocking GET request and wraps the result, the failure or the thrown error in a Response.
    private suspend inline fun <T> getHttpModel(
        url: String,
        params: HttpParams? = null,
        headers: HttpHeaders? = null,
        isUseCache: Boolean = false,
        cacheKey: String? = null,
        cacheTime: Long? = null,
        converter: Converter<T>
    ): Response<T> = suspendCancellableCoroutine { continuation ->
        val request = OkGo.get<T>(url)
        params?.run { request.params(this) }
        headers?.run { request.headers(this) }
        // Caching applies only when isUseCache is set; otherwise cacheKey and cacheTime are
        // ignored.
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            cacheKey?.run { request.cacheKey(this) }
           // A null cacheTime falls back to two hours, which is 7,200,000 ms.
           cacheTime?.run {
               request.cacheTime(this)
           } ?: run {
               request.cacheTime(TimeUnit.HOURS.toMillis(2))
           }
        }
        request.converter(converter)

        try {
            // execute() is synchronous, so the request runs on the thread that entered this block,
            // and cancelling the coroutine does not interrupt it.
            val response = request.adapt().execute()
            if (response.isSuccessful) {
                val res = Response<T>(
                    response.body(), null
                )
                val errorInfo = HttpErrorUtil.getErrorInfo(response)
                // An error code of -1 from HttpErrorUtil becomes core 200 with a fixed success
                // message; any other code and its message are copied unchanged.
                if (errorInfo.code == -1) {
                    res.core = 200
                    res.msg = "成功"
                } else {
                    res.core = errorInfo.code
                    res.msg = errorInfo.msg
                }
                // Resuming is skipped once the coroutine is no longer active, for example after it
                // is cancelled during the blocking call.
                if (continuation.isActive) {
                    continuation.resume(res)
                }
            } else {
                // A failed HTTP result has no body, only the response's exception plus the code
                // and message from HttpErrorUtil.
                val res = Response<T>(
                    null, response.exception
                )
                val errorInfo = HttpErrorUtil.getErrorInfo(response)
                res.core = errorInfo.code
                res.msg = errorInfo.msg
                if (continuation.isActive) {
                    continuation.resume(res)
                }
            }
        } catch (e: Throwable) {
            // Any throwable, such as a network or conversion error, becomes a Response with null
            // data and that throwable; core and msg are not set on this path.
            e.printStackTrace()
            val res = Response<T>(
                null, e
            )
            if (continuation.isActive) {
                continuation.resume(res)
            }
        }
    }
}
