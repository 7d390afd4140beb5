/*
 * A home block of teacher dynamics with an optional title; isCurrentTeacher stays mutable,
 * defaulting false.
 */
package com.wz.platform.home.bean

import java.io.Serializable

data class ConfigAdBountyTeacherDynamicListBean(
    val isShowTitle: Boolean,
    val blockTitle: String?,
    val dynamicList: List<HomeBountyDataTeacherDynamic>,
    var isCurrentTeacher: Boolean = false
) : Serializable
