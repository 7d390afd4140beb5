package com.wz.platform.elrevan.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The chart algorithm's reply (elrevan/doushu) for the chart's glance and palace readings. */
data class ElreVanDataBean(
    @SerializedName("ming_pan_kan")
    val mingPanKan: ElreVanMingPanKanBean = ElreVanMingPanKanBean(),
    @SerializedName("ming_pan_detail")
    val mingPanDetail: List<ElreVanMingPanDetailBean> = emptyList(),
) : Serializable
