/*
 * Models one teacher invite entry parsed from JSON. It adds display helpers: a fallback intro text
 * from string resources, and checks that turn the numeric and string markers into Booleans.
 */
package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import com.velviria.bountycommunity.R
import app.resources.ResourceUtils as ResUtils
import java.io.Serializable

data class TeacherInviteBean(
    val id: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("teacher_id")
    val teacherId: String,
    @SerializedName("teacher_user_id")
    val teacherUserId: String,
    val name: String,
    val avatar: String,
    val intro: String?,
    @SerializedName("is_teacher")
    val isTeacher: String?,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("is_invited")
    var isInvited: Int
) : Serializable {

    // Trimmed intro, or the default text when it is missing or blank
    fun intro(): String {
        var newIntro = ""
        if (!intro.isNullOrEmpty()) {
            newIntro = intro.trim()
            // An intro of only whitespace, such as "  ", trims to empty and so also gets the
            // default.
            if (newIntro.isEmpty()) {
                newIntro = ResUtils.getString(R.string.community_tea_intro_empty_set_default)
            }
        } else {
            newIntro = ResUtils.getString(R.string.community_tea_intro_empty_set_default)
        }

        return newIntro
    }

    /**
     * isInvited is a var, so the flag can be changed locally, and only the value 1 counts as
     * invited.
     */
    fun isInvitedFlag(): Boolean {
        return isInvited == 1
    }

    /**
     * Compared with the string "1", so null or any other value reads as false.
     */
    fun isTeacherFlag(): Boolean {
        return isTeacher == "1"
    }

}
