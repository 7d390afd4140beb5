package com.wz.platform.compass.modules.house.viewmodel

import android.net.Uri
import app.api.ApiUrls
import com.wz.platform.compass.modules.house.model.HouseRecordModel
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.web.WebIntentParams

/** The house analysis's opening: the record it is made for and the analysis page that plays over the camera. */
class HouseAnalysisViewModel : BaseViewModel() {

    var record: HouseRecordModel? = null

    /** The page (the fengshui host's 宅主 index) for the record's owner and house. */
    fun webParams(): WebIntentParams {
        val record = record
        val url = Uri.parse(ApiUrls.zhaizhuIndexUrl).buildUpon()
            .appendQueryParameter("name", record?.name.orEmpty())
            .appendQueryParameter("direction_home", record?.direction_home.orEmpty())
            .build().toString()
        return WebIntentParams().apply { title = url }
    }
}
