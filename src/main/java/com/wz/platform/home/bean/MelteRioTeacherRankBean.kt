package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

///
/// Description: 列表项
/// @param[uid]:  uid
/// @param[nickname]:  名称
/// @param[avatar]:  头像
/// @param[rankAvatar]:  头像框
/// @param[year]:  老师教龄
/// @param[academicSector]:  老师领域
/// @param[jobTitle]:   职称
/// @param[introduce]:   简介
/// @param[answers]:   待答数量
///
data class MelteRioTeacherRankBean(
    val uid: String,
    val nickname: String,
    val avatar: String,
    @SerializedName("rank_avatar")
    val rankAvatar: String,
    val year: String,
    @SerializedName("academic_sector")
    val academicSector: String,
    @SerializedName("job_title")
    val jobTitle: String,
    val introduce: String,
    val answers: Int,
    @SerializedName("attribute_type")
    val attributeType: Int,
    @SerializedName("attribute_ask")
    val attributeAsk: MelteRioTeacherRankAskBean): Serializable
