/*
 * Serializable question-list card whose questionList and refreshFlag can be replaced after
 * construction.
 */
package com.wz.platform.home.bean

import java.io.Serializable

data class ConfigAdMelteRioShanCeQuestionListBean(
    val isCanUserCoupon: Boolean,
    var questionList: MutableList<MelteRioScSingleQuestionInfo>,
    var refreshFlag: Int,
    val title: String,
    val isShowTitle: Boolean = true,
    val isShowMore: Boolean = true
) : Serializable
