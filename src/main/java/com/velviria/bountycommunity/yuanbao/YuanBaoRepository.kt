package com.velviria.bountycommunity.yuanbao

import api.ApiUrls
import callback.JsonCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import http.HttpRequests
import response.HttpResponse

/** The community's coin (yuanbao) and teacher-certification requests. */
object YuanBaoRepository {

    /**
     * Sends a teacher's certification form; dataCallback gets the server's data (null when the
     * reply carries none), failCallback the error message.
     */
    fun submitAuthentication(
        name: String,
        phone: String,
        work: String,
        goodAt: String,
        experience: String,
        dataCallback: (Any?) -> Unit,
        failCallback: (String) -> Unit
    ) {
        val params = HttpParams().apply {
            put("name", name)
            put("phone", phone)
            put("work", work)
            put("good_at", goodAt)
            put("experience", experience)
        }
        HttpRequests.post<HttpModel<Any>>(ApiUrls.submitAuthenticationUrl())
            .params(params)
            .execute(object : JsonCallback<HttpModel<Any>>() {
                override fun onSuccess(response: HttpResponse<HttpModel<Any>>?) {
                    val body = response?.body()
                    if (body != null && body.success()) dataCallback(body.data) else failCallback(body?.msg ?: "")
                }

                override fun onError(response: HttpResponse<HttpModel<Any>>?) {
                    super.onError(response)
                    failCallback(HttpErrorUtil.getErrorInfo(response)?.msg ?: "")
                }
            })
    }
}
