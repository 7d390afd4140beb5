package api

import app.bazi.BaziAlgorithmApi
import callback.DataCallback
import callback.dataOrNull
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import com.wz.platform.bazi.bean.BaZiNewFortuneDataBean
import com.wz.platform.bazi.bean.BaZiShenShaAnalysisTotalBean
import com.wz.platform.bazi.bean.HoursOmenData
import com.wz.platform.bazi.bean.MllResultData
import com.wz.platform.bazi.bean.TelsaTraAnalysisDataBean
import com.wz.platform.bazi.bean.VellaVexBean
import com.wz.platform.bazi.bean.VellaVexDataBaseInfoBean
import com.wz.platform.bazi.bean.VellaVexDataLiuListBean
import com.wz.platform.bazi.bean.VellaVexDataLiuYueOrDayItemBean
import com.wz.platform.bazi.bean.VellaVexDataQiYunJiaoYunBean
import com.wz.platform.bazi.bean.VellaVexDataTotalBean
import com.wz.platform.bazi.bean.VellaVexDataXiPanBean
import config.api.AlgorithmBaseApi
import http.HttpRequests
import response.HttpResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The BaZi algorithm API: each call sends the person's name, birth time and gender (and, where the
 * reading needs them, the birthplace region and a year) to one path of [BaziAlgorithmApi] and hands
 * the "data" of the answer to the callback, or null when the request fails.
 */
object BaZiApi {

    /** The callers that hold the API as a service reach it here. */
    @JvmStatic
    val instance: BaZiApi
        get() = this

    /** 今日运势 (today, tomorrow and whose). birthday as "yyyyMMddHHmmss"; gender "male"/"female". */
    fun getFortuneInfo(name: String, birthday: String, gender: String, callback: (BaZiFortuneInfoBean?) -> Unit) {
        request(BaziAlgorithmApi.yunshiUrl, personParams(name, birthday, gender), callback)
    }

    /** 运势 of the day and the week. gender 1 male, 0 female, as archives keep it. */
    fun getNewFortuneData(name: String, birthday: String, gender: Int, callback: (BaZiNewFortuneDataBean?) -> Unit) {
        request(BaziAlgorithmApi.newYunshiUrl, personParams(name, birthday, if (gender == 1) "male" else "female"), callback)
    }

    /** 当天时宜: the twelve hours of today. */
    fun getHoursOmen(callback: (HoursOmenData?) -> Unit) {
        val params = HttpParams().apply {
            put("date", SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()))
        }
        request(BaziAlgorithmApi.omenHourUrl, params, callback)
    }

    /**
     * 运程 of a year: filter "LiuNianYunCheng" for the year's reading, "LiuYueYunCheng" for its months.
     * The callback gets the answer as the HTTP layer reports it.
     */
    fun requestVellaVex(
        name: String, birthday: String, gender: String, year: String, filter: String,
        callback: DataCallback<VellaVexBean>,
    ) {
        val url = BaziAlgorithmApi.vellavexUrl
        HttpRequests.get<VellaVexBean>(url)
            .headers(AlgorithmBaseApi.buildHeaders("GET", url))
            .params(personParams(name, birthday, gender).apply {
                put("year", year)
                put("filter", filter)
            })
            .cacheMode(CacheMode.NO_CACHE)
            .execute(callback)
    }

    /**
     * 合婚分析 of a man and a woman (birthdays as "yyyy-MM-dd HH:mm:ss"); the two calendar types
     * say whether each birthday is solar (1) or lunar (0); year is the year the 年运 tab reads.
     */
    fun getTelsaTraAnalysis(
        maleName: String, femaleName: String, maleBirthday: String, femaleBirthday: String,
        maleCalendarType: Int, femaleCalendarType: Int, year: Int,
        callback: (TelsaTraAnalysisDataBean?) -> Unit,
    ) {
        val params = HttpParams().apply {
            put("male_name", maleName)
            put("female_name", femaleName)
            put("male_birthday", maleBirthday)
            put("female_birthday", femaleBirthday)
            put("male_calendar_type", maleCalendarType)
            put("female_calendar_type", femaleCalendarType)
            put("year", year)
        }
        request(BaziAlgorithmApi.telsatraUrl, params, callback)
    }

    /** 命盘解读: the chart's reading for one year. */
    fun requestMllResult(
        name: String, birthday: String, gender: String, year: String, regionId: String,
        callback: (MllResultData?) -> Unit,
    ) {
        val params = personParams(name, birthday, gender, regionId).apply { put("year", year) }
        request(BaziAlgorithmApi.mllResultPageUrl, params, callback)
    }

    /** 神煞 of the chart. */
    fun requestShenShaResult(
        name: String, birthday: String, gender: String, regionId: String,
        callback: (BaZiShenShaAnalysisTotalBean?) -> Unit,
    ) {
        request(BaziAlgorithmApi.shenshaUrl, personParams(name, birthday, gender, regionId), callback)
    }

    /** 命书: every chapter of the reading; on failure the bean is null and the message says why. */
    fun requestAnalysisTotal(
        name: String, gender: String, birthday: String, regionId: String?,
        callback: (ArchiveAnalysisTotalBean?, String?) -> Unit,
    ) {
        val url = BaziAlgorithmApi.bazimingshuUrl
        HttpRequests.get<ArchiveAnalysisTotalBean>(url)
            .headers(AlgorithmBaseApi.buildHeaders("GET", url))
            .params(personParams(name, birthday, gender, regionId.orEmpty()))
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : DataCallback<ArchiveAnalysisTotalBean>() {
                override fun onSuccess(response: HttpResponse<ArchiveAnalysisTotalBean>?) {
                    callback(response?.body(), null)
                }

                override fun onError(response: HttpResponse<ArchiveAnalysisTotalBean>?) {
                    super.onError(response)
                    callback(null, response?.exception?.message)
                }
            })
    }

    /** 基本盘 of a birth time (birthday "yyyyMMddHHmmss"). */
    fun getBasePanData(name: String, birthday: String, gender: String, regionId: String, callback: (VellaVexDataBaseInfoBean?) -> Unit) {
        request(BaziAlgorithmApi.zhuanyeBaseUrl, personParams(name, birthday, gender, regionId), callback)
    }

    /** 细盘 of a birth time: pillars, 大运 with their 流年, 小运 and 图示. */
    fun getXiPanData(name: String, birthday: String, gender: String, regionId: String, callback: (VellaVexDataXiPanBean?) -> Unit) {
        request(BaziAlgorithmApi.zhuanyeXipanUrl, personParams(name, birthday, gender, regionId), callback)
    }

    /** The chart's periods now (current 大运…流时 and today's month, day and hour lists). */
    fun getTotalPanData(name: String, birthday: String, gender: String, regionId: String, callback: (VellaVexDataTotalBean?) -> Unit) {
        request(BaziAlgorithmApi.zhuanyeVellavexUrl, personParams(name, birthday, gender, regionId), callback)
    }

    /** 起运 and 交运 of a chart. */
    fun getQiYunJiaoYun(name: String, birthday: String, gender: String, regionId: String, callback: (VellaVexDataQiYunJiaoYunBean?) -> Unit) {
        request(BaziAlgorithmApi.dayunpanUrl, personParams(name, birthday, gender, regionId), callback)
    }

    /** The twelve 流月 of a 流年 of a 大运. */
    fun getLiuYueListData(
        name: String, birthday: String, gender: String, regionId: String, dayunIndex: Int, liunianIndex: Int,
        callback: (List<VellaVexDataLiuYueOrDayItemBean>?) -> Unit,
    ) {
        val params = personParams(name, birthday, gender, regionId).apply {
            put("dayun_index", dayunIndex)
            put("liunian_index", liunianIndex)
        }
        request<VellaVexDataLiuListBean>(BaziAlgorithmApi.liuyueUrl, params) { callback(it?.list) }
    }

    /** The days of a 流月. */
    fun getLiuRiListData(
        name: String, birthday: String, gender: String, regionId: String, dayunIndex: Int, liunianIndex: Int, liuyueIndex: Int,
        callback: (List<VellaVexDataLiuYueOrDayItemBean>?) -> Unit,
    ) {
        val params = personParams(name, birthday, gender, regionId).apply {
            put("dayun_index", dayunIndex)
            put("liunian_index", liunianIndex)
            put("liuyue_index", liuyueIndex)
        }
        request<VellaVexDataLiuListBean>(BaziAlgorithmApi.liuriUrl, params) { callback(it?.list) }
    }

    /** The twelve hours of a 流日. */
    fun getLiuShiListData(
        name: String, birthday: String, gender: String, regionId: String, dayunIndex: Int, liunianIndex: Int, liuyueIndex: Int, liuriIndex: Int,
        callback: (List<VellaVexDataLiuYueOrDayItemBean>?) -> Unit,
    ) {
        val params = personParams(name, birthday, gender, regionId).apply {
            put("dayun_index", dayunIndex)
            put("liunian_index", liunianIndex)
            put("liuyue_index", liuyueIndex)
            put("liuri_index", liuriIndex)
        }
        request<VellaVexDataLiuListBean>(BaziAlgorithmApi.liushiUrl, params) { callback(it?.list) }
    }

    private fun personParams(name: String, birthday: String, gender: String, regionId: String = "") =
        HttpParams().apply {
            put("name", name)
            put("birthday", birthday)
            put("gender", gender)
            if (regionId.isNotEmpty()) put("region_id", regionId)
        }

    private inline fun <reified T> request(url: String, params: HttpParams, crossinline callback: (T?) -> Unit) {
        HttpRequests.get<T>(url)
            .headers(AlgorithmBaseApi.buildHeaders("GET", url))
            .params(params)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(dataOrNull(callback))
    }
}
