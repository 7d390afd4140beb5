package com.wz.platform.pay.user

import callback.DataCallback
import com.google.gson.Gson
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.wz.platform.base.util.LoadingView
import config.api.AlgorithmBaseApi
import http.HttpRequests
import response.HttpResponse
import user.UserManager

/**
 * The records the unlock state is read from: the user's records on the order server, each with the
 * services bought for it, and the services unlocked on this device after a purchase (until the
 * server lists them). A blocking request that is not silent shows the page's loading state.
 */
class RecordRepository {

    private val remote = ArrayList<RecordModel>()
    private val local = ArrayList<RecordModel>()

    fun getRecordList(): List<RecordModel> = remote + local

    fun requestRemoteRecord(request: UnlockRequest, callback: (List<RecordModel>) -> Unit) {
        val loading = (request.activity as? LoadingView)?.takeIf { request.isBlocking && !request.isSilent }
        loading?.showLoading()
        val url = recordsUrl()
        HttpRequests.get<ResultModel<RecordModel>>(url)
            .headers(AlgorithmBaseApi.buildHeaders("GET", url))
            .params("access_token", UserManager.getInstance().token.orEmpty())
            .execute(object : DataCallback<ResultModel<RecordModel>>() {
                override fun onSuccess(response: HttpResponse<ResultModel<RecordModel>>?) {
                    remote.clear()
                    remote.addAll(response?.body()?.list.orEmpty())
                    loading?.hideLoading()
                    callback(getRecordList())
                }

                override fun onError(response: HttpResponse<ResultModel<RecordModel>>?) {
                    super.onError(response)
                    loading?.hideLoading()
                    callback(getRecordList())
                }
            })
    }

    /** Counts [type] as bought on this device (whether or not the caller notifies, [editable]). */
    fun unlockLocally(type: String, editable: Boolean, request: UnlockRequest, callback: (List<RecordModel>) -> Unit) {
        val record = Gson().fromJson("""{"services":{"list":[{"name":${Gson().toJson(type)}}]}}""", RecordModel::class.java)
        local.add(record)
        callback(getRecordList())
    }

    fun clearRecordCache(request: UnlockRequest, callback: (List<RecordModel>) -> Unit) {
        remote.clear()
        local.clear()
        callback(getRecordList())
    }

    fun reloadRemoteRecord(request: UnlockRequest, callback: (List<RecordModel>) -> Unit) {
        requestRemoteRecord(request, callback)
    }

    companion object {
        /** The order server's list of the user's records with their services. */
        fun recordsUrl(): String = AlgorithmBaseApi.getOrderHost() + "/v3/records/services"
    }
}
