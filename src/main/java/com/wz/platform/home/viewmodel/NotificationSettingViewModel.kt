/*
 * Reads and saves the prayer notification settings through the config endpoints. Each request gets
 * headers from `AlgorithmBaseApi`, built from the HTTP method and URL, before it executes.
 * `fetchPrayInit` hands back only the `prayNotify` part of the config. `updatePrayNotify` encodes
 * three switches into a JSON string, shows a toast on every outcome and reports false on failure
 * paths.
 */
package com.wz.platform.home.viewmodel

import endpoint.ApiEndpoints
import callback.JsonCallback
import com.wz.platform.base.bean.CommonRespBean
import com.wz.platform.base.ext.showToast
import com.wz.platform.home.bean.NotificationInitBean
import com.wz.platform.home.bean.NotificationPrayInitBean
import config.api.AlgorithmBaseApi
import http.HttpRequests
import oms.mmc.fast.vm.BaseViewModel
import response.HttpResponse

class NotificationSettingViewModel : BaseViewModel() {
  fun fetchPrayInit(callback: (NotificationPrayInitBean) -> Unit) {
    val url = ApiEndpoints.initConfigUrl
    // The headers are built from "GET" and this URL, so they must be rebuilt if either the method
    // or the URL changes.
    val headers = AlgorithmBaseApi.buildHeaders("GET", url)
    val request = HttpRequests.get<CommonRespBean<NotificationInitBean>>(url)
    request.headers(headers)
    request.execute(object : JsonCallback<CommonRespBean<NotificationInitBean>>() {
      override fun onSuccess(response: HttpResponse<CommonRespBean<NotificationInitBean>>?) {
        // If the response, body or data is null, the callback is never invoked.
        response?.body()?.data?.let { callback(it.prayNotify) }
      }
    })
  }

  fun updatePrayNotify(
    unlock: Boolean,
    incense: Boolean,
    treasure: Boolean,
    callback: (Boolean) -> Unit
  ) {
    val url = ApiEndpoints.saveConfigUrl
    val headers = AlgorithmBaseApi.buildHeaders("POST", url)
    // The content is hand-built JSON. For example, unlock=true, incense=false and treasure=true
    // give {"god_unlock":"open","god_incense":"close","god_treasure":"open"}.
    val request = HttpRequests.post<CommonRespBean<Any?>>(url)
      .params("type", "pray_notify")
      .params(
        "content",
        "{\"god_unlock\":\"" + (if (unlock) "open" else "close") + "\",\"god_incense\":\"" + (if (incense) "open" else "close") + "\",\"god_treasure\":\"" + (if (treasure) "open" else "close") + "\"}"
      )
    request.headers(headers)
    request.execute(object : JsonCallback<CommonRespBean<Any?>>() {
      override fun onSuccess(response: HttpResponse<CommonRespBean<Any?>>?) {
        // A null response counts as failure, and so does one that is not successful.
        if (response != null && response.isSuccessful) {
          showToast("")
        } else {
          callback(false)
          showToast("")
        }
      }

      override fun onError(response: HttpResponse<CommonRespBean<Any?>>?) {
        // The base handling runs first, then the caller is told the save failed.
        super.onError(response)
        callback(false)
        showToast("")
      }
    })
  }
}
