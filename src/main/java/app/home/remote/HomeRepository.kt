/*
 * Wraps a set of backend GET and POST calls made through HttpRequests and reports each result to a
 * Kotlin lambda instead of exposing the callback classes. Most calls build HttpParams, pick a
 * cache mode and run an anonymous JsonCallback. Its onError gives the caller null, or false with a
 * message for the submit call. Its onSuccess passes either the whole HttpModel envelope or only
 * its data. Where a cached response arrives, it is routed into onSuccess. fetchRandomQuestions
 * chains onto fetchScData and samples distinct questions locally. The object keeps no state; the
 * only shared inputs are values read from AppConfigHolder.
 */
package app.home.remote

import app.config.AppConfigHolder
import endpoint.ApiEndpoints
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.TeacherCateResult
import com.melterio.sdk.code.model.http.TeacherListResult
import com.wz.platform.home.bean.ShanCeCouponStatusDataBean
import com.wz.platform.home.bean.MelteRioScDataBean
import com.wz.platform.home.bean.MelteRioScSingleQuestionInfo
import com.wz.platform.home.bean.MelteRioTeacherRankBean
import http.HttpRequests
import callback.JsonCallback
import response.HttpResponse
import kotlin.random.Random

object HomeRepository {

    /**
     * Queries coupon status with the same type and platform params that submitShance posts. It
     * delivers only the unwrapped data, so an error, a missing body or missing data all reach the
     * caller as null.
     */
    fun fetchCouponStatus(callback: (ShanCeCouponStatusDataBean?) -> Unit) {
        val params = HttpParams()
        params.put("type", "shance")
        params.put("platform", AppConfigHolder.instance.appConfig.getPlatform())
        HttpRequests.get<HttpModel<ShanCeCouponStatusDataBean>>(ApiEndpoints.couponStatusUrl)
            .params(params)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : JsonCallback<HttpModel<ShanCeCouponStatusDataBean>>() {
                override fun onError(response: HttpResponse<HttpModel<ShanCeCouponStatusDataBean>>?) {
                    // super.onError runs before the caller is told, so JsonCallback's own error
                    // handling still happens.
                    super.onError(response)
                    callback(null)
                }

                override fun onSuccess(response: HttpResponse<HttpModel<ShanCeCouponStatusDataBean>>?) {
                    callback(response?.body()?.data)
                }
            })
    }

    /**
     * Returns the whole HttpModel envelope rather than its data, so the caller must check the
     * status itself. Results may be cached for 1,800,000 ms, which is 30 minutes.
     */
    fun fetchTeacherCategories(size: Int, callback: (HttpModel<TeacherCateResult>?) -> Unit) {
        val params = HttpParams()
        params.put("size", size)
        HttpRequests.get<HttpModel<TeacherCateResult>>(ApiEndpoints.teacherCategoryUrl)
            .params(params)
            .cacheMode(CacheMode.LING_JI_CACHE)
            .cacheTime(1800_000L)
            .execute(object : JsonCallback<HttpModel<TeacherCateResult>>() {
                // A cached response is forwarded to onSuccess, so the caller cannot tell a cached
                // result from a fresh one.
                override fun onCacheSuccess(response: HttpResponse<HttpModel<TeacherCateResult>>) {
                    super.onCacheSuccess(response)
                    onSuccess(response)
                }

                override fun onError(response: HttpResponse<HttpModel<TeacherCateResult>>) {
                    super.onError(response)
                    callback(null)
                }

                override fun onSuccess(response: HttpResponse<HttpModel<TeacherCateResult>>) {
                    callback(response.body())
                }
            })
    }

    /**
     * Every filter is sent exactly as given, with no defaults or validation here. The caller gets
     * the full paged envelope, or null on error.
     */
    fun fetchTeacherList(
        highCateId: String,
        page: Int,
        size: Int,
        attr: Int,
        sex: Int,
        way: Int,
        callback: (HttpModel<HttpListModel<TeacherListResult>>?) -> Unit
    ) {
        val params = HttpParams()
        params.put("high_cate_id", highCateId)
        params.put("page", page)
        params.put("size", size)
        params.put("attr", attr)
        params.put("sex", sex)
        params.put("way", way)
        HttpRequests.get<HttpModel<HttpListModel<TeacherListResult>>>(ApiEndpoints.teacherCategoryListUrl)
            .params(params)
            .cacheMode(CacheMode.NO_CACHE)
            .cacheTime(1800_000L)
            .execute(object : JsonCallback<HttpModel<HttpListModel<TeacherListResult>>>() {
                override fun onCacheSuccess(response: HttpResponse<HttpModel<HttpListModel<TeacherListResult>>>) {
                    super.onCacheSuccess(response)
                    onSuccess(response)
                }

                override fun onError(response: HttpResponse<HttpModel<HttpListModel<TeacherListResult>>>) {
                    super.onError(response)
                    callback(null)
                }

                override fun onSuccess(response: HttpResponse<HttpModel<HttpListModel<TeacherListResult>>>) {
                    callback(response.body())
                }
            })
    }

    /**
     * Loads the question data that fetchRandomQuestions samples from.
     */
    fun fetchScData(callback: (MelteRioScDataBean?) -> Unit) {
        HttpRequests.get<HttpModel<MelteRioScDataBean>>(ApiEndpoints.quickAskUrl)
            .cacheMode(CacheMode.LING_JI_CACHE)
            .cacheTime(1800_000L)
            .execute(object : JsonCallback<HttpModel<MelteRioScDataBean>>() {
                override fun onCacheSuccess(response: HttpResponse<HttpModel<MelteRioScDataBean>>?) {
                    super.onCacheSuccess(response)
                    onSuccess(response)
                }

                override fun onError(response: HttpResponse<HttpModel<MelteRioScDataBean>>?) {
                    super.onError(response)
                    callback(null)
                }

                override fun onSuccess(response: HttpResponse<HttpModel<MelteRioScDataBean>>?) {
                    callback(response?.body()?.data)
                }
            })
    }

    /**
     * Sampling runs inside the fetchScData callback, so the result arrives asynchronously. A
     * failed fetch yields an empty list, never null.
     */
    fun fetchRandomQuestions(count: Int, callback: (List<MelteRioScSingleQuestionInfo>) -> Unit) {
        fetchScData { bean ->
            pickRandomQuestions(callback, count, bean)
        }
    }

    /**
     * Keeps the first item seen for each id, then draws distinct random indexes. number must not
     * be negative, because it is used as an ArrayList capacity; 0 gives an empty list. Example:
     * ids [1,1,2,3] reduce to three items, and with number 2 the draws might be [2,0], returning
     * the items with ids 3 and 1 in that order.
     */
    private fun pickRandomQuestions(
        callback: (List<MelteRioScSingleQuestionInfo>) -> Unit,
        number: Int,
        bean: MelteRioScDataBean?
    ) {
        if (bean != null) {
            val allList = ArrayList<MelteRioScSingleQuestionInfo>()
            val testQuestionList = bean.parseToSingleQuestionInfoList()
            for (item in testQuestionList) {
                // 数据去重
                val allIds = allList.map { it.id }
                if (!allIds.contains(item.id)) {
                    allList.add(item)
                }
            }

            // This guard must come before sampling, because Random.nextInt(0, 0) throws when the
            // upper bound does not exceed the lower one.
            if (allList.isEmpty()) {
                callback(ArrayList())
                return
            }

            // 随机指定数量的测试题
            val randomIndexList = ArrayList<Int>(number)
            // i caps the loop at 5001 draws (0 through 5000), so it ends even when number exceeds
            // the count of unique questions. With 3 questions and number 5 it makes all 5001 draws
            // and returns at most 3 items.
            var i = 0
            while (randomIndexList.size < number && i <= 5000) {
                val randomIndex = Random.nextInt(0, allList.size)
                // A repeated index is dropped but still counts toward the draw cap.
                if (!randomIndexList.contains(randomIndex)) {
                    randomIndexList.add(randomIndex)
                }
                i++
            }
            val randomList = ArrayList<MelteRioScSingleQuestionInfo>()
            // The output follows draw order, not the order of the source list.
            for (index in randomIndexList) {
                randomList.add(allList[index])
            }
            callback(randomList)
        } else {
            callback(ArrayList())
        }
    }

    /**
     * Sends the configured app id with the rank type. Results may be cached for 3,600,000 ms, one
     * hour.
     */
    fun fetchTeacherRank(type: String, callback: (HttpModel<HttpListModel<MelteRioTeacherRankBean>>?) -> Unit) {
        val params = HttpParams()
        params.put("app_id", AppConfigHolder.instance.appConfig.getAppId())
        params.put("type", type)
        HttpRequests.get<HttpModel<HttpListModel<MelteRioTeacherRankBean>>>(ApiEndpoints.teacherListUrl)
            .params(params)
            .cacheMode(CacheMode.LING_JI_CACHE)
            .cacheTime(3600_000L)
            .execute(object : JsonCallback<HttpModel<HttpListModel<MelteRioTeacherRankBean>>>() {
                override fun onCacheSuccess(response: HttpResponse<HttpModel<HttpListModel<MelteRioTeacherRankBean>>>) {
                    super.onCacheSuccess(response)
                    onSuccess(response)
                }

                override fun onError(response: HttpResponse<HttpModel<HttpListModel<MelteRioTeacherRankBean>>>) {
                    super.onError(response)
                    callback(null)
                }

                override fun onSuccess(response: HttpResponse<HttpModel<HttpListModel<MelteRioTeacherRankBean>>>) {
                    callback(response.body())
                }
            })
    }

    /**
     * Posts the claim with the same params that fetchCouponStatus reads. The callback is optional,
     * so a caller may ignore the outcome.
     */
    fun submitShance(callback: ((Boolean, String) -> Unit)? = null) {
        val params = HttpParams()
        params.put("type", "shance")
        params.put("platform", AppConfigHolder.instance.appConfig.getPlatform())
        HttpRequests.post<HttpModel<String>>(ApiEndpoints.couponReceiveUrl)
            .params(params)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : JsonCallback<HttpModel<String>>() {
                override fun onError(response: HttpResponse<HttpModel<String>>?) {
                    super.onError(response)
                    // msg falls back to an empty string when no error info can be extracted.
                    val info = HttpErrorUtil.getErrorInfo(response)
                    val msg = info?.msg ?:""
                    callback?.invoke(false, msg)
                }

                override fun onSuccess(response: HttpResponse<HttpModel<String>>?) {
                    // The flag comes from success() on the body, and a missing body counts as
                    // false. The message is always empty on this path.
                    val status = response?.body()?.success() ?: false
                    callback?.invoke(status, "")
                }
            })
    }
}
