package com.velviria.bountycommunity.yuanbao.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 元宝（金币）明细的一条：收支说明、数额与时间
 */
data class CoinDetail(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("amount")
    val amount: String = "",
    @SerializedName("created_at")
    val createdAt: String = ""
) : Serializable
