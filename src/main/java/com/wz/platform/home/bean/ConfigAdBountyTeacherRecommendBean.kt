package com.wz.platform.home.bean

import com.velviria.bountycommunity.bean.TeacherRankingModel
import java.io.Serializable

/**
 * 纳贤榜-老师推荐
 */
data class ConfigAdBountyTeacherRecommendBean(
    val isShowTitle: Boolean, // 是否显示标题
    val blockTitle: String?, // 标题
    val teacherRankList: List<TeacherRankingModel>, // 上榜老师
    var isCurrentTeacher: Boolean = false, // 是否是当前老师
) : Serializable
