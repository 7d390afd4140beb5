package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 问答列表里的一个悬赏问题
 */
data class BountyQuestionAskBean(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("category_id")
    val categoryId: String = "",
    @SerializedName("category_name")
    val categoryName: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("created_at")
    val created_at: String = "",
    @SerializedName("show_price")
    val showPrice: String = "",
    // 1 进行中
    @SerializedName("status")
    val status: String = "",
    @SerializedName("is_bounty")
    val isBounty: Boolean = false,
    @SerializedName("players_number")
    val playersNumber: Int = 0,
    @SerializedName("comment_number")
    val commentNumber: Int = 0
) : Serializable
