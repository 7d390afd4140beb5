package fortune.module.hepan.viewmodel

import callback.DataCallback
import com.lzy.okgo.model.HttpParams
import com.privira.hepan.bean.HePanData
import com.privira.hepan.bean.HePanResultBean
import config.api.AlgorithmBaseApi
import http.HttpRequests
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact
import response.HttpResponse

/** 合盘结果：两人（命主与对方）在这段关系里的性格特点与互动分析 */
class HePanResultViewModel : BaseViewModel() {

    fun loadResult(contactYour: ElrevanContact, contactOther: ElrevanContact, relationName: String, callback: (HePanData) -> Unit) {
        val params = HttpParams().apply {
            for ((side, contact) in listOf("a" to contactYour, "b" to contactOther)) {
                put("name_$side", contact.name)
                put("gender_$side", if (contact.gender == 1) "male" else "female")
                put("birthday_$side", contact.birthday)
                put("calendar_type_$side", contact.calendar_type)
            }
            put("relation", relationName)
        }
        HttpRequests.get<HePanResultBean>(analysisUrl())
            .params(params)
            .execute(object : DataCallback<HePanResultBean>() {
                override fun onSuccess(response: HttpResponse<HePanResultBean>?) {
                    response?.body()?.data?.let(callback)
                }
            })
    }

    private fun analysisUrl(): String = AlgorithmBaseApi.baseUrl() + "/algorithm/hepan/analysis"
}
