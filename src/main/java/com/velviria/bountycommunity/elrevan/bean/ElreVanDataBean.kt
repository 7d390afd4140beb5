package com.velviria.bountycommunity.elrevan.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 一个人的紫微命盘详情（算法接口 mingPanDetail）：命宫、身宫、五行局与十二宫的主星
 */
data class ElreVanDataBean(
    @SerializedName("ming_gong")
    val mingGong: String? = null,
    @SerializedName("shen_gong")
    val shenGong: String? = null,
    @SerializedName("wu_xing_ju")
    val wuXingJu: String? = null,
    @SerializedName("gong_list")
    val gongList: List<Gong>? = null
) : Serializable {
    data class Gong(
        val name: String? = null,
        @SerializedName("main_stars")
        val mainStars: List<String>? = null
    ) : Serializable
}
