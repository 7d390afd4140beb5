package repository

import app.api.ApiUrls
import callback.DataCallback
import com.wz.platform.compass.modules.shijing.bean.BaZhaiDetailData
import http.HttpRequests

/** The camera compass's readings: what a direction means for a house facing a way (both as north, northeast, ...). */
object BaZhaiRepository {

    fun requestBaZhaiDetail(fangXiang: String, direction: String, callback: DataCallback<BaZhaiDetailData>) {
        HttpRequests.get<BaZhaiDetailData>(ApiUrls.shijingUrl)
            .params("fangxiang", fangXiang)
            .params("direction", direction)
            .execute(callback)
    }
}
