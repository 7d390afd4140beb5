package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 列表里的一个问题：内容、分类、悬赏金额与状态
 */
data class MasterAnswerListDataBean(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("ask_id")
    val askId: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("category_name")
    val categoryName: String = "",
    @SerializedName("show_price")
    val showPrice: String = "",
    // 1 进行中，其余为已结束
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("label")
    val label: String = ""
) : Serializable {
    fun isCurrentAvailable(): Boolean = status == 1
}
