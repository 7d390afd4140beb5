/*
 * A home block of service ad models with an optional title; isCurrentTeacher is mutable and
 * defaults to false.
 */
package com.wz.platform.home.bean

import java.io.Serializable
import oms.mmc.repository.dto.model.AdBlockModel

data class ConfigAdBountyServiceRecommendBean(
    val isShowTitle: Boolean,
    val blockTitle: String?,
    val serviceTypeList: List<AdBlockModel>,
    var isCurrentTeacher: Boolean = false
) : Serializable
