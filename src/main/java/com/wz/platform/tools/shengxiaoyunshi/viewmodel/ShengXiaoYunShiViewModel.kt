/*
 * Fetches ads and the current lunar month's zodiac fortune for one screen and publishes both
 * through LiveData. Ads land in adLiveData via updateAdData, and getShengXiaoBlocks and
 * getAdContent read them back by block and sort position. loadMonthlyYunShi sends the zodiac index
 * with today's lunar year and month, and ZhunShengXiaoCallback writes the reply into
 * monthlyYunShiLiveData before calling the caller's completion callback.
 */
package com.wz.platform.tools.shengxiaoyunshi.viewmodel

import app.ad.AdRequester
import androidx.lifecycle.MutableLiveData
import config.api.AlgorithmBaseApi
import callback.DataCallback
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.wz.platform.tools.shengxiaoyunshi.bean.MonthlyYunShi
import com.wz.platform.tools.shengxiaoyunshi.bean.ZhunShengXiaoData
import callback.Callback
import http.HttpRequests
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.numerology.Lunar
import oms.mmc.numerology.LunarConverter
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel
import oms.mmc.repository.dto.model.AdDataModel
import response.HttpResponse
import user.UserManager
import java.util.Calendar

class ShengXiaoYunShiViewModel : BaseViewModel() {
    /**
     * Built once per view model from the base URL that AlgorithmBaseApi returns at construction
     * time.
     */
    private val zhunUrl = AlgorithmBaseApi.baseUrl() + "/algorithm/v2/bazi/zhunshengxiao"

    val adLiveData = MutableLiveData<AdDataModel>()

    private val monthlyYunShiLiveData = MutableLiveData<MonthlyYunShi>()

    fun getMonthlyYunShiLiveData(): MutableLiveData<MonthlyYunShi> = monthlyYunShiLiveData

    fun loadAdData() {
        AdRequester.loadAdWithoutSections(
            false,
            "604",
            UserManager.getInstance().userId,
            false,
            CacheMode.NO_CACHE,
            null,
            ::updateAdData
        )
    }

    /**
     * Returns the first ad image of the first block flagged exactly top_banner, or bottom_banner
     * when isBottom is set; matching blocks with no ads are skipped, and a null model, empty data
     * or no match gives null.
     */
    fun getBannerImageUrl(ad: AdDataModel?, isBottom: Boolean = false): String? {
        val key = if (isBottom) "bottom_banner" else "top_banner"
        if (ad?.data.isNullOrEmpty()) return null
        ad?.data?.forEach {
            if (it.flag == key && !it.adList.isNullOrEmpty()) {
                return it.adList!![0].img
            }
        }
        return null
    }

    fun getShengXiaoBlocks(): List<AdBlockModel> {
        val result = mutableListOf<AdBlockModel>()
        // Keeps blocks whose flag contains shengxiao, in server order, so getAdContent's
        // blockIndex counts only these blocks; with no ads loaded the list is empty.
        adLiveData?.value?.data?.forEach {
            if (it.flag.contains("shengxiao")) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * 获取广告内容
     * [blockIndex] 横向位置
     * [sort] 纵向位置
     */
    fun getAdContent(blockIndex: Int, sort: Int): AdContentModel? {
        // Example: with shengxiao blocks A and B, where B holds ads of sort 1 and 2, (1, 2)
        // returns B's sort 2 ad and (2, 1) returns null because only two blocks exist.
        val shengXiaoBlocks = getShengXiaoBlocks()
        if(shengXiaoBlocks.size > blockIndex) {
            shengXiaoBlocks[blockIndex].adList?.forEach {
                if(it.sort == sort) {
                    return it
                }
            }
        }
        return null
    }

    private fun updateAdData(ad: AdDataModel?) {
        // A null result keeps the previous value in adLiveData instead of clearing it.
        if (ad != null) {
            adLiveData.value = ad
        }
    }

    /**
     * 获取月运势
     *  onLoadCompleted 加载完成
     */
    fun loadMonthlyYunShi(shengXiao: Int, onLoadCompleted: Callback<Unit>) {
        val params = HttpParams()
        params.put("animalsIndex", shengXiao)
        val lunar = currentLunar()
        // The month is today's lunar month, and the year is the lunar year it belongs to, which is
        // the previous solar year for lunar months 11 and 12 before the new year.
        params.put("year", lunar.lunarYear)
        params.put("month", lunar.lunarMonth)
        params.put("optionalList", "3")
        params.put("encryption", "yes")

        val request = HttpRequests.get<ZhunShengXiaoData>(zhunUrl)
            .cacheMode(CacheMode.NO_CACHE)
            .params(params)
        request.execute(ZhunShengXiaoCallback(onLoadCompleted, this))
    }

    /**
     * Nested rather than inner, so it is handed the view model explicitly; being declared inside
     * the class still lets it assign the private monthlyYunShiLiveData.
     */
    private class ZhunShengXiaoCallback(
        private val onLoadCompleted: Callback<Unit>,
        private val viewModel: ShengXiaoYunShiViewModel
    ) :
        DataCallback<ZhunShengXiaoData>() {
        /**
         * A null response or body leaves the LiveData unchanged, but onLoadCompleted runs on both
         * success and error.
         */
        override fun onSuccess(response: HttpResponse<ZhunShengXiaoData>?) {
            response?.body()?.apply {
                viewModel.monthlyYunShiLiveData.value = monthlyYunShi
            }
            onLoadCompleted.invoke()
        }

        override fun onError(response: HttpResponse<ZhunShengXiaoData>?) {
            super.onError(response)
            onLoadCompleted.invoke()
        }

    }

    private fun currentLunar(): Lunar {
        val cal = Calendar.getInstance()
        val sYear = cal.get(Calendar.YEAR)
        // Calendar months are zero-based, so March reads as 2 and becomes 3 before the
        // solar-to-lunar conversion.
        val sMonth = cal.get(Calendar.MONTH) + 1
        val sDay = cal.get(Calendar.DATE)
        return LunarConverter.solarToLunar(sYear, sMonth, sDay)
    }
}
