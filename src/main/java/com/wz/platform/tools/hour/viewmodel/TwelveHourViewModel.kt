/*
 * Loads regimen info for the calendar's moment from a timestamp endpoint and splits it into
 * LiveData strings for the view. getHealthTimestamp sends the calendar time in seconds, parses the
 * reply into HealthInfoData and copies the solar, lunar, bazi and content parts into their fields.
 * A null part is skipped, so those fields keep their earlier values. One product-and-ads condition
 * is checked in both init and the image step, swapping in a blue highlight background, no dot icon
 * and a fixed image.
 */
package com.wz.platform.tools.hour.viewmodel

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData

import app.config.AppConfigHolder
import convert.ResponseConverter
import app.endpoints.ApiEndpoints
import com.google.gson.reflect.TypeToken
import app.resources.decodeResource
import app.status.PaidStatusManager

import com.lzy.okgo.model.HttpParams
import com.wz.platform.tools.R
import com.wz.platform.tools.hour.dto.HealthInfoData

import java.util.Calendar

import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.vm.BaseViewModel

class TwelveHourViewModel : BaseViewModel() {

    // 日历
    private var calendar = Calendar.getInstance()

    // 阳历年月
    val solarYearMonth = MutableLiveData("")

    // 阳历天
    val solarDay = MutableLiveData("")

    // 阴历 月日
    val lunarDate = MutableLiveData("")

    // 年
    val year = MutableLiveData("")

    // 月
    val month = MutableLiveData("")

    // 日
    val day = MutableLiveData("")

    // 时
    val hour = MutableLiveData("")

    // 当前时辰的标题
    val hourTitle = MutableLiveData("")

    // 当前时辰的副标题
    val hourSubtitle = MutableLiveData("")

    // 当前时辰的备注
    val hourNote = MutableLiveData("")

    // 宜忌选择 要高亮的位置
    val rangeIndex = MutableLiveData(1)

    // 宜忌 描述的标题
    val timeRange = MutableLiveData("")

    // 宜忌 描述的内容上
    val suitable = MutableLiveData("")

    // 宜忌 描述的内容下
    val desc = MutableLiveData("")

    // 时辰图片
    val timeImage = MutableLiveData("")

    // 高亮时辰的背景
    var currentHourBitmap: Bitmap? = decodeResource(R.drawable.twelve_hour_current_hour_bg)
        /**
         * Set only by init.
         */
        private set

    // 时辰上面点点儿
    var dianIcon: Bitmap? = decodeResource(R.drawable.twelve_hour_dian_icon)
        private set

    /**
     * 获取 日历时间戳对应的养生信息
     */
    fun getHealthTimestamp() {
        doUILaunch {
            val httpParams = HttpParams().apply {
                // Millisecond epoch time divided by 1000 gives whole seconds, e.g. 1700000000123
                // becomes 1700000000.
                put("timestamp", calendar.timeInMillis / 1000)
                put("encryption", "yes")
            }
            val url = ApiEndpoints.timestampUrl
            // The anonymous TypeToken subclass keeps the generic type at runtime so the converter
            // can build HealthInfoData.
            val type = object : TypeToken<HealthInfoData>() {}.type
            val jsonConverter = ResponseConverter<HealthInfoData>(type)
            val response = getHttpModel<HealthInfoData>(url = url, params = httpParams, converter = jsonConverter)
            // With no data, no LiveData field is updated.
            response.data?.let {
                it.solar?.let { solar ->
                    solarYearMonth.value = "${solar.year}/${solar.month}"
                    solarDay.value = solar.day
                }
                it.lunar?.let { lunar ->
                    lunarDate.value = lunar.month + "" + lunar.day
                }
                it.baZi?.let { baZi ->
                    year.value = baZi.year
                    month.value = baZi.month
                    day.value = baZi.day
                    hour.value = baZi.hour
                }
                it.content?.let { content ->
                    rangeIndex.value = content.rangeIndex
                    // With dizhi 子 and range 23-01 this gives 子时（23-01）.
                    timeRange.value = content.dizhi + "时（" + content.range + "）"
                    suitable.value = content.suitable
                    desc.value = content.desc
                }
                // Same check as in init, so the fixed image appears with the blue background;
                // change both together.
                if (AppConfigHolder.instance.appConfig.getProductId() == "10354" && PaidStatusManager.getInstance().shouldShowAds()) {
                    timeImage.value = "https://fe-img.example/image/f20b4661dbb4286ad89e9ea238305525-600x600.png"
                } else {
                    timeImage.value = it.timeImage
                }
            }
        }
    }

    /**
     * Runs after the property initializers, so the default bitmaps are decoded first and then
     * replaced.
     */
    init {
        // 产品 10354 使用蓝色背景，不显示点点儿
        if (AppConfigHolder.instance.appConfig.getProductId() == "10354" && PaidStatusManager.getInstance().shouldShowAds()) {
            currentHourBitmap = decodeResource(R.drawable.twelve_hour_current_hour_bg_blue)
            dianIcon = null
        }
    }
}
