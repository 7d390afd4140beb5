package com.wz.platform.home.bean

import java.io.Serializable

///
/// Description: 问题列表分类项
///
data class MelteRioScRecommendBean(
    val id: String,
    val name: String,
    val icon: String,
    val subhead: String,
    val img: String,
    val description: String,
    val list: List<MelteRioScSingleQuestionInfo>
): Serializable
