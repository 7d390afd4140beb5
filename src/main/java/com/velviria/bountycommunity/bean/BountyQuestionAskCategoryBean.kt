package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 悬赏问答的问题分类（id 7 为合婚，要两份档案）
 */
data class BountyQuestionAskCategoryBean(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("icon_image")
    val iconImage: String = "",
    // 1 时发帖要上传图片
    @SerializedName("is_need_upload_image")
    val isNeedUploadImage: Int = 0,
    // 该分类下的相似问题（问题示例）
    @SerializedName("similar_problems")
    val similarProblems: List<BountyQuestionPublishSimilarBean>? = null
) : Serializable
