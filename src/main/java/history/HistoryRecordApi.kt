package history

import callback.JsonCallback
import config.api.AlgorithmBaseApi
import http.HttpRequests
import oms.mmc.luck_lijichi.lijichi.model.bean.HistoryRecordResult
import response.HttpResponse
import user.UserManager

/** The 立极尺 photos the user measured and kept, a page at a time (an empty page when they can't be had). */
object HistoryRecordApi {

    fun requestHistoryRecords(page: Int, callback: (HistoryRecordResult) -> Unit) {
        HttpRequests.get<HistoryRecordResult>(AlgorithmBaseApi.getDorrorelHost() + "/lijichi/records")
            .headers("access-token", UserManager.getInstance().token)
            .params("page", page.toString())
            .execute(object : JsonCallback<HistoryRecordResult>() {
                override fun onSuccess(response: HttpResponse<HistoryRecordResult>?) {
                    callback(response?.body() ?: HistoryRecordResult())
                }

                override fun onError(response: HttpResponse<HistoryRecordResult>?) {
                    super.onError(response)
                    callback(HistoryRecordResult())
                }
            })
    }
}
