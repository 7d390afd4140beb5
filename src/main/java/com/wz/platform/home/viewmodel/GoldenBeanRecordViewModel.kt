/*
 * Supplies pages of golden bean records to the fast-list base class. onLoadData requests one page
 * of 10 items and hands the list to onLoadSuccess. It calls onLoadFailed on an error or when the
 * list is missing.
 */
package com.wz.platform.home.viewmodel

import endpoint.ApiEndpoints
import com.lzy.okgo.model.HttpParams
import com.wz.platform.home.bean.GoldenBeanRecordBean
import recycler.FeastItem
import http.HttpRequests
import callback.JsonCallback
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import response.HttpResponse

class GoldenBeanRecordViewModel : BaseFastViewModel() {

    override fun onLoadData(recyclerView: FeastItem, page: Int) {
        val httpParams = HttpParams()
        // page comes straight from the base class, and every request asks for 10 items.
        httpParams.put("page", page)
        httpParams.put("size", 10)

        val postRequest = HttpRequests.get<GoldenBeanRecordBean>(
            ApiEndpoints.beanLogUrl
        )
        (postRequest.params(httpParams)).execute(object : JsonCallback<GoldenBeanRecordBean>() {
            // Errors go to the base callback and then end the load through onLoadFailed.
            override fun onError(response: HttpResponse<GoldenBeanRecordBean>?) {
                super.onError(response)
                onLoadFailed()
            }

            override fun onSuccess(response: HttpResponse<GoldenBeanRecordBean>?) {
                // The list is null when the response, its body or its data is null, and each of
                // those cases ends in onLoadFailed.
                val list = response?.body()?.data?.list
                if (list != null) {
                    // The second argument repeats the requested page size of 10.
                    onLoadSuccess(list, 10)
                } else {
                    onLoadFailed()
                }
            }
        })
    }
}
