package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Implements Serializable, so any added property must also be serializable; avatar is the only
 * nullable field.
 */
data class HomeBountyDataTeacherDynamic(
    @c_2("comment_id")
    val commentId: String,
    @c_2("teacher_id")
    val teacherId: String,
    @c_2("teacher_user_id")
    val teacherUserId: String,
    val name: String,
    val avatar: String?,
    val level: Int,
    @c_2("level_title")
    val levelTitle: String,
    @c_2("is_auth")
    val isAuth: Int,
    @c_2("comment_content")
    val commentContent: String,
    @c_2("created_at")
    val createdAt: String
) : Serializable
