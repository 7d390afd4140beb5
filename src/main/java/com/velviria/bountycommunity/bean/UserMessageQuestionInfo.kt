package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 普通消息中内容变现问答的基础信息类
 */
data class UserMessageQuestionInfo(
    val id: String,
    /**
     * 内容质量打分记录Id
     */
    @SerializedName("record_id")
    val recordId: String,
    /**
     * 问题内容
     */
    val content: String,
    /**
     * 问题分类id
     */
    @SerializedName("category_id")
    val categoryId: String,
    /**
     * 问题分类名称
     */
    @SerializedName("category_name")
    val categoryName: String,
    /**
     * 问题分类图标
     */
    @SerializedName("category_cover_image")
    val categoryCoverImage: String,
) : Serializable
