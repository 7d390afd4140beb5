package com.wz.platform.elrevan.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiUrls
import app.http.RequestParamsHelper
import app.telsatra.pay.TelsatraPayHelper
import callback.JsonCallback
import com.lzy.okgo.model.HttpParams
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.elrevan.bean.ElreVanMingPanDetailBean
import com.wz.platform.elrevan.bean.ElreVanMingShuBean
import elrevan.ganzhi.ElreVanMingPanWithVipState
import http.HttpRequests
import response.HttpResponse

/**
 * 紫微命书：向算法接口（elrevan/doushu）要一个档案的十二宫解读与大师赠言，并记下这份档案是否已解锁全部解读。
 */
class ElreVanMingShuViewModel : ViewModel() {

    private val mingPanListData = MutableLiveData<List<ElreVanMingPanWithVipState>>()
    private val vipUnlockedData = MutableLiveData<Boolean>()
    private var daShiZengYan: ElreVanMingPanWithVipState? = null

    fun mingPanList(): LiveData<List<ElreVanMingPanWithVipState>> = mingPanListData

    fun vipUnlocked(): LiveData<Boolean> = vipUnlockedData

    /** The master's words, once loaded. */
    fun daShiZengYanState(): ElreVanMingPanWithVipState? = daShiZengYan

    /** Unlocked when the archive holds the whole reading (bought, or the example archive). */
    fun refreshPayStatus(archive: ContactArchive) {
        vipUnlockedData.value = TelsatraPayHelper.getInstance().canUseContactService(archive, "elrevan_all_analysis")
    }

    /** @param filter the comma-separated sections asked for, e.g. "mingPanDetail,daShiZengYan" */
    fun loadMingShu(archive: ContactArchive, filter: String) {
        val params = HttpParams().apply {
            put("name", archive.name)
            put("gender", archive.apiRequestGenderStr)
            put("birthday", archive.professionalPanApiRequestBirthdayStr)
            put("filter", filter)
        }
        HttpRequests.get<ElreVanMingShuBean>(ApiUrls.mingPanDetailUrl())
            .params(RequestParamsHelper.addCommonParams(params, false))
            .execute(object : JsonCallback<ElreVanMingShuBean>() {
                override fun onSuccess(response: HttpResponse<ElreVanMingShuBean?>?) {
                    val body = response?.body() ?: return
                    daShiZengYan = body.daShiZengYan?.let {
                        ElreVanMingPanWithVipState(ElreVanMingPanDetailBean(title = it.title), it, true)
                    }
                    mingPanListData.value = body.mingPanDetail.orEmpty().map {
                        ElreVanMingPanWithVipState(it, null, it.need_pay)
                    }
                }
            })
    }
}
