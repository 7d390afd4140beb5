package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 大师（老师）的资料：昵称、头像、个人介绍、回答与粉丝数
 */
data class MasterInfoBean(
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("job_expertise")
    val jobExpertise: String = "",
    @SerializedName("answer_count")
    val answerCount: Int = 0,
    @SerializedName("fans_count")
    val fansCount: Int = 0
) : Serializable
