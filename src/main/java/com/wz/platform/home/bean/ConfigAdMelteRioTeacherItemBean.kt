/*
 * Carries a titled teacher section with its category data, chosen category and an optional teacher
 * list.
 */
package com.wz.platform.home.bean

import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.TeacherCateResult
import com.melterio.sdk.code.model.http.TeacherListResult
import java.io.Serializable

/**
 * Only cateInfo, selectedCateId and teacherList are mutable.
 */
data class ConfigAdMelteRioTeacherItemBean(
    val title: String,
    var cateInfo: TeacherCateResult,
    var selectedCateId: String = "0",
    var teacherList: HttpListModel<TeacherListResult>?,
    val isShowTitle: Boolean = true
) : Serializable
