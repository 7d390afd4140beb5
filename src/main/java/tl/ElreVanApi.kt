package tl

import api.ApiUrls
import app.http.RequestParamsHelper
import callback.JsonCallback
import com.lzy.okgo.model.HttpParams
import com.wz.platform.elrevan.bean.ElreVanDataBean
import http.HttpRequests
import oms.mmc.fast.vm.model.Response
import response.HttpResponse

/** The Zi Wei chart algorithm (elrevan/doushu): the sections a filter names, for one person. */
object ElreVanApi {

    /**
     * The chart of a person born at [birthday] (yyyyMMddHHmm) for the [filter]'s sections; [year],
     * [month] and [date] pick the period of a year, month or day chart (0, -1 and "" for the natal
     * chart). The callback gets the reply, or null when it can't be had.
     */
    fun requestElreVanData(
        name: String, gender: String, birthday: String, year: Int, month: Int, date: String,
        filter: String, regionId: String, callback: (Response<ElreVanDataBean>?) -> Unit,
    ) {
        val params = HttpParams().apply {
            put("name", name)
            put("gender", gender)
            put("birthday", birthday)
            put("year", year.toString())
            put("month", month.toString())
            put("date", date)
            put("filter", filter)
            put("region_id", regionId)
        }
        HttpRequests.get<ElreVanDataBean>(ApiUrls.mingPanDetailUrl())
            .params(RequestParamsHelper.addCommonParams(params, false))
            .execute(object : JsonCallback<ElreVanDataBean>() {
                override fun onSuccess(response: HttpResponse<ElreVanDataBean?>?) {
                    callback(Response(response?.body(), null))
                }

                override fun onError(response: HttpResponse<ElreVanDataBean?>?) {
                    super.onError(response)
                    callback(null)
                }
            })
    }
}
