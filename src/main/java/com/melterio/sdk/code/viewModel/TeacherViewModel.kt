/*
 * Loads teacher categories, area teacher lists, evaluations, leaderboards and keyword search
 * results from ApiService, publishing each result to its own LiveData. Every method starts a
 * coroutine with launch, wraps the service call in request and stores the returned HttpModel, so
 * each call replaces that LiveData's previous value.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.RankResult
import com.melterio.sdk.code.model.http.TeacherCateResult
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.http.ApiService

class TeacherViewModel : BaseViewModel() {

    /**
     * Built once on first access, so no service is created until the first request.
     */
    private val service: ApiService by lazy { createService(ApiService::class.java) }
    val cateLiveData = MutableLiveData<HttpModel<TeacherCateResult>>()
    val teacherLiveData = MutableLiveData<HttpModel<HttpListModel<TeacherListResult>>>()
    val evaluateLiveData = MutableLiveData<HttpModel<HttpListModel<EvaluateResult>>>()
    val searchLiveData = MutableLiveData<HttpModel<HttpListModel<TeacherListResult.TeacherBean>>>()
    /**
     * 排行榜
     */
    val rankLiveData = MutableLiveData<HttpModel<RankResult>>()

    fun getCateList() {
        launch {
            val model = request { service.getTeacherCategories(10) }
            // Setting value rather than posting it requires this to run on the main thread.
            cateLiveData.value = model
        }
    }

    fun getEvaluateList(uid: String, page: Int) {
        launch {
            val model = request { service.getEvaluateList(uid, page) }
            // Each page overwrites the previous one, so observers must accumulate pages
            // themselves.
            evaluateLiveData.value = model
        }
    }

    fun getRankList(type: String, size: Int) {
        launch {
            val model = request { service.getTeacherLeaderboard(type, size) }
            rankLiveData.value = model
        }
    }

    fun getTeacherList(high_cate_id: String, page: Int) {
        launch {
            // Only the category id and page vary between calls; the other arguments are fixed.
            val model = request { service.getAreaTeachers(high_cate_id, page, 10, 0, 0, 0) }
            teacherLiveData.value = model
        }
    }

    fun searchTeacherList(keyWord: String, page: Int) {
        launch {
            val model = request { service.searchTeacherList(keyWord, page) }
            searchLiveData.value = model
        }
    }
}
