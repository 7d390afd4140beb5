package request

import app.bazi.BaziAlgorithmApi
import callback.dataOrNull
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.bazi.bean.HePanPanInfoBean
import config.api.AlgorithmBaseApi
import http.HttpRequests

/**
 * The chart requests of two people: the 合盘 (both charts) of the BaZi algorithm API's hepan path.
 */
class PanRequestManager private constructor() {

    /** Birthdays as "yyyyMMddHHmmss", genders "male"/"female"; the callback runs only when the charts arrive. */
    fun requestHePanPanInfo(
        nameA: String, nameB: String, birthdayA: String, birthdayB: String, genderA: String, genderB: String,
        regionIdA: String?, regionIdB: String?, callback: (HePanPanInfoBean) -> Unit,
    ) {
        val url = BaziAlgorithmApi.hepanUrl
        val params = HttpParams().apply {
            put("name_a", nameA)
            put("name_b", nameB)
            put("birthday_a", birthdayA)
            put("birthday_b", birthdayB)
            put("gender_a", genderA)
            put("gender_b", genderB)
            put("region_id_a", regionIdA.orEmpty())
            put("region_id_b", regionIdB.orEmpty())
        }
        HttpRequests.get<HePanPanInfoBean>(url)
            .headers(AlgorithmBaseApi.buildHeaders("GET", url))
            .params(params)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(dataOrNull<HePanPanInfoBean> { it?.let(callback) })
    }

    companion object {
        val instance: PanRequestManager by lazy { PanRequestManager() }
    }
}
