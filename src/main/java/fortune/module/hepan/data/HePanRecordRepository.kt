package fortune.module.hepan.data

import android.content.Context
import callback.DataCallback
import com.privira.hepan.bean.HePanRecordModel
import com.talvavan.pay.model.ResultModel
import com.wz.platform.pay.user.RecordRepository
import config.api.AlgorithmBaseApi
import http.HttpRequests
import response.HttpResponse
import user.UserManager

/**
 * The user's paid 合盘 records: the pair records (relation_contact) on the order server that a
 * 合盘 service was bought for.
 */
object HePanRecordRepository {

    fun loadRecords(context: Context, callback: (List<HePanRecordModel>) -> Unit) {
        val url = RecordRepository.recordsUrl()
        HttpRequests.get<ResultModel<HePanRecordModel>>(url)
            .tag(context)
            .headers(AlgorithmBaseApi.buildHeaders("GET", url))
            .params("access_token", UserManager.getInstance().token.orEmpty())
            .params("record_entity_name", "relation_contact")
            .execute(object : DataCallback<ResultModel<HePanRecordModel>>() {
                override fun onSuccess(response: HttpResponse<ResultModel<HePanRecordModel>>?) {
                    callback(response?.body()?.list.orEmpty().filter { record ->
                        record.services?.list.orEmpty().any { it.name == "hepan" }
                    })
                }
            })
    }
}
