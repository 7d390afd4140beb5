package com.wz.platform.home.bean

import com.velviria.bountycommunity.bean.TeacherRankingModel
import java.io.Serializable

/**
 *    纳贤榜-入口卡片
 */
data class ConfigAdBountyTeacherRankBean(
    val isShowTitle: Boolean, // 是否显示标题
    val blockTitle: String?, // 标题
    val teacherRankList: List<TeacherRankingModel>, // 上榜老师
    var isCurrentTeacher: Boolean = false, // 是否是当前老师
    val randomTips: String = "", // 随机提示语
) : Serializable
