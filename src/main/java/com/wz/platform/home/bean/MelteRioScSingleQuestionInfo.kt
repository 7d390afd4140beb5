package com.wz.platform.home.bean

import java.io.Serializable

///
/// Description: 问题详情
///
data class MelteRioScSingleQuestionInfo(
    val id: String,
    val name: String,
    val icon: String,
    val image: String,
    val price: String? = null,
    val description: String,
    val test_count: Int,
    val comment: Int,
    val score: String,
    val type: Int,
    val xcx_link: String
): Serializable
