package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 悬赏问题的信息：内容、分类、悬赏、提问者、状态（1 进行中）、参与与回答人数、是否收藏
 */
data class QuestionDetailInfo(
    val id: String = "",
    val content: String = "",
    @SerializedName("category_name")
    val categoryName: String = "",
    @SerializedName("show_price")
    val showPrice: String = "",
    val images: List<String> = emptyList(),
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("asker_user_id")
    val askerUserId: String = "",
    @SerializedName("asker_nickname")
    val askerNickname: String = "",
    val status: Int = 0,
    @SerializedName("answer_status")
    val answerStatus: Int = 0,
    @SerializedName("players_number")
    val playersNumber: Int = 0,
    @SerializedName("comments_number")
    val commentsNumber: Int = 0,
    val label: String = "",
    @SerializedName("is_collect")
    private var isCollect: Int = 0
) : Serializable {
    val isAvailableNow: Boolean
        get() = status == 1

    val isCollected: Boolean
        get() = isCollect == 1

    fun setCollect(collect: Int) {
        isCollect = collect
    }
}
