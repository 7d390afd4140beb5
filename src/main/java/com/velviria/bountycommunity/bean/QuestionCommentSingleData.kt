package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 悬赏问题下的一条回答或回复：谁说的、内容、点赞，以及提问者对它能做的操作
 */
data class QuestionCommentSingleData(
    val id: String = "",
    val user_id: String = "",
    val avatar: String = "",
    val nickname: String = "",
    val content: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    val like: Int = 0,
    @SerializedName("is_liked")
    val isLiked: Boolean = false,
    var root_comment_count: Int = 0,
    @SerializedName("is_accepted")
    val isAccepted: Boolean = false,
    // 1 提问者采纳，其余为平台采纳
    val accept_type: Int = 0,
    @SerializedName("is_show_accept")
    val isShowAccept: Boolean = false,
    @SerializedName("is_show_reward")
    val isShowReward: Boolean = false,
    @SerializedName("is_show_reply")
    val isShowReply: Boolean = false,
    @SerializedName("is_show_probe")
    val isShowProbe: Boolean = false,
    // 回复别人的回复时为 true，[reply] 是被回复的那条
    @SerializedName("is_reply_comment")
    val isReplyComment: Boolean = false,
    val reply: QuestionCommentSingleData? = null,
    @SerializedName("is_question_owner")
    val isQuestionOwner: Boolean = false,
    // 求助券问题里提问者给这条回答的评分（0 为未评）
    val rating: Float = 0f
) : Serializable
