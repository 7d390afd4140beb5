/*
 * A home block of bounty questions with an optional title; isCurrentTeacher is mutable and
 * defaults to false.
 */
package com.wz.platform.home.bean

import com.velviria.bountycommunity.bean.BountyQuestionAskBean
import java.io.Serializable

data class ConfigAdBountyQuestionListBean(
    val isShowTitle: Boolean,
    val blockTitle: String?,
    val recommendList: List<BountyQuestionAskBean>,
    var isCurrentTeacher: Boolean = false
) : Serializable
