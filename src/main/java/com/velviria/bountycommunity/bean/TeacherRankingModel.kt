/*
 * Holds one teacher's ranking entry, read by Gson from snake_case JSON keys named in
 * SerializedName, and derives display text from its raw fields. introText falls back to a default
 * string resource when intro is empty, and randomQuestionShowStr prefers randomQuestion but
 * otherwise reuses introText, so both empty cases end in the same default text.
 */
package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import com.velviria.bountycommunity.R
import java.io.Serializable
import app.resources.getFormattedString
import app.resources.getResString as getString

/**
 * 排行榜老师信息
 * 对应 内容变现排行单个信息
 */
data class TeacherRankingModel(
    /**老师ID*/
    @SerializedName("teacher_id")
    val teacherId: Int,
    /**老师用户ID*/
    @SerializedName("user_id")
    val userId: String,
    /**老师回答个数*/
    @SerializedName("ask_comment_count")
    val askCommentCount: Int,
    /**老师被采纳个数*/
    @SerializedName("ask_accept_count")
    val askAcceptCount: Int,
    /**老师采纳百分比*/
    @SerializedName("accept_ratio")
    val acceptRatio: String,
    /**老师昵称*/
    val name: String,
    /**老师头像*/
    val avatar: String,
    /**老师介绍*/
    val intro: String,
    /**老师标签*/
    @SerializedName("job_tags")
    val jobTags: List<JobTagListResult>,
    /**老师星级评分*/
    val rating: String,
    /**老师服务数*/
    @SerializedName("service_number")
    val serviceNumber: String,
    /**老师服务时长*/
    @SerializedName("service_duration")
    val serviceDuration: String,
    /**老师服务单数*/
    @SerializedName("consult_order_number")
    val consultOrderNumber: String,
    /**随机问题，为空时显示老师介绍*/
    @SerializedName("random_question")
    val randomQuestion: String?,
    @SerializedName("excel")
    val excel: List<CommunityTitleDataBean>?,
    @SerializedName("virtual_excel")
    val virtualExcel: List<CommunityTitleDataBean>?
) : Serializable {
    /**获取老师介绍字符串，默认给一个*/
    val introText: String
        get() = if (intro.isEmpty()) {
            // Only an empty intro takes the default; a string of spaces is not empty and is shown
            // as it is.
            getString(R.string.community_tea_intro_empty_set_default)
        } else {
            intro
        }
    /**
     * Null or empty randomQuestion both fall through, e.g. null question with empty intro yields
     * the default intro resource; in the else branch isNullOrEmpty lets randomQuestion be used as
     * non-null.
     */
    val randomQuestionShowStr: String
        get() = if (randomQuestion.isNullOrEmpty()) introText else randomQuestion

    /**
     * Recomputed on every read, inserting serviceNumber as text, e.g. "12", into the count
     * resource.
     */
    val service: String
        get() = getFormattedString(R.string.community_service_count_text, serviceNumber)
}
