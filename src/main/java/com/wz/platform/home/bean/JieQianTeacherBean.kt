package com.wz.platform.home.bean

import java.io.Serializable

/** 解签老师 */
data class JieQianTeacherBean(
    val uid: String?,
    val nickname: String?,
    val avatar: String?
) : Serializable
