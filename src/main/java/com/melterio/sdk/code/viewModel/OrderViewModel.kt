/*
 * Loads two kinds of paged order lists and deletes consultant rooms through ApiService. Each call
 * wraps its service request in the inherited launch and request helpers, then stores the resulting
 * HttpModel in one of two LiveData fields or hands it to a callback.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.NormalQuickInfoModel
import com.melterio.sdk.code.model.http.OrderResult
import com.melterio.sdk.http.ApiService

class OrderViewModel: BaseViewModel() {
    /**
     * Built on first use through createService.
     */
    private val service: ApiService by lazy {
        createService(ApiService::class.java)
    }
    val orderList = MutableLiveData<HttpModel<HttpListModel<OrderResult>>>()
    val scOrderList = MutableLiveData<HttpModel<HttpListModel<NormalQuickInfoModel>>>()
    /**
     * The result goes only to the caller's callback.
     */
    fun delRoom(room_id: String, callBack: (HttpModel<List<Any>>) -> Unit){
        launch {
            val model = request {
                service.deleteConsultant(room_id)
            }
            callBack(model)
        }
    }
    fun getOrderList(page: Int) {
        launch {
            val model = request {
                service.getOrderList(page)
            }
            // Each page replaces the previous value, so observers must merge pages themselves.
            orderList.value = model
        }
    }
    fun getScOrderList(page: Int) {
        launch {
            val model = request {
                service.getScOrderList(page)
            }
            scOrderList.value = model
        }
    }
}
