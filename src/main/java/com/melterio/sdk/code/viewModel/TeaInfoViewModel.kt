/*
 * Loads the data for one teacher's info screen: a single call starts four requests, all keyed by
 * the same uid, and publishes each response into its own LiveData field. The requests run
 * concurrently, and their results are then posted one by one in a fixed order.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.model.http.User
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import com.melterio.sdk.http.ApiService

class TeaInfoViewModel : BaseViewModel() {
    /**
     * Built by createService on first use, so no service exists until the first request.
     */
    private val service: ApiService by lazy { createService(ApiService::class.java) }
    val teaInfoData: MutableLiveData<HttpModel<User>> = MutableLiveData()
    val teaSeniorityData: MutableLiveData<HttpModel<TeacherSeniorityModel>> = MutableLiveData()
    val teacherServiceData: MutableLiveData<HttpModel<HttpListModel<TeacherServiceResult>>> = MutableLiveData()
    val evaluateData: MutableLiveData<HttpModel<HttpListModel<EvaluateResult>>> = MutableLiveData()

    fun getTeaInfo(uid: String) {
        launch {
            //请求老师基本信息
            val teaInfo = async { service.teaInfo(uid) }
            //老师教龄
            val teaSeniority = async { service.getTeacherSeniority(uid) }
            //老师开通的服务
            val teacherServer = async { service.getTeacherServices(uid) }
            //评价详情列表
            val evaluate = async { service.getEvaluateList(uid, 1, 6) }

            // Each assignment waits for every earlier await, so evaluateData is set before
            // teacherServiceData even if the services request finished first. If an await throws,
            // the fields after it are not updated.
            teaInfoData.value = teaInfo.await()
            teaSeniorityData.value=teaSeniority.await()
            evaluateData.value = evaluate.await()
            teacherServiceData.value=teacherServer.await()
        }
    }
}
