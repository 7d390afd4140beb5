package com.wz.platform.elrevan.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The reply of the chart algorithm (elrevan/doushu) for the 命书 filters: each palace's reading and the master's words. */
data class ElreVanMingShuBean(
    @SerializedName("ming_pan_detail")
    val mingPanDetail: List<ElreVanMingPanDetailBean>? = null,
    @SerializedName("da_shi_zeng_yan")
    val daShiZengYan: ElreVanDaShiZengYanBean? = null,
) : Serializable
