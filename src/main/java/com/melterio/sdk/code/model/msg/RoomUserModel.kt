package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A member of a chat room. userType: 1 user, 2 teacher, 3 sales. teacherStatus: 1 serving; 0 and 2
 * frozen.
 */
class RoomUserModel : Serializable {
    @SerializedName("uid")
    var id: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("job_title")
    var jobTitle: String? = null

    @SerializedName("user_type")
    var userType = 1

    @SerializedName("answer_count")
    var answerCount = 0

    @SerializedName("selling_hours")
    var sellingHours: String = ""

    @SerializedName("score")
    var score = 0f

    @SerializedName("teacher_enable")
    var isTeacherEnable = false

    @SerializedName("teacher_status")
    var teacherStatus = 1

    val isNormal: Boolean
        get() = userType == 1
    val isTeacher: Boolean
        get() = userType == 2
    val isSales: Boolean
        get() = userType == 3
}
