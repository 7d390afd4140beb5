/*
 * Holds one teacher comment record read by Gson; each SerializedName maps a snake_case JSON key
 * onto its camelCase property, and unannotated fields use their own names as keys.
 */
package com.wz.platform.home.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implementing Serializable lets instances go through Java serialization.
 */
data class HomeBountyDataTeacherDynamic(
    @SerializedName("comment_id")
    val commentId: String,
    @SerializedName("teacher_id")
    val teacherId: String,
    @SerializedName("teacher_user_id")
    val teacherUserId: String,
    val name: String,
    val avatar: String?,
    val level: Int,
    @SerializedName("level_title")
    val levelTitle: String,
    @SerializedName("is_auth")
    val isAuth: Int,
    @SerializedName("comment_content")
    val commentContent: String,
    @SerializedName("created_at")
    val createdAt: String
) : Serializable
