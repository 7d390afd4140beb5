package com.velviria.chatroom.code.ui.teainfo.model

import com.google.gson.annotations.SerializedName
import com.velviria.bountycommunity.bean.BaseTeaInfo
import java.io.Serializable

/**
 * The chat room's teacher and consult: the teacher's profile and stats, whether their consult
 * service is open, and the other side of the chat (user) with the consult in progress and the
 * free chats left. isTeacher tells whether the signed-in user is the teacher of this chat.
 */
class TeaConsultInfoResult : BaseTeaInfo() {
    @SerializedName("user_id") var userId: String = ""
    @SerializedName("name") var name: String = ""
    @SerializedName("avatar") var avatar: String = ""
    @SerializedName("service_number") var serviceNumber: Int = 0
    @SerializedName("service_duration") var serviceDuration: Int = 0
    @SerializedName("evaluate_number") var evaluateNumber: Int = 0
    @SerializedName("is_serviceable") var isTeaServiceable: Boolean = false
    @SerializedName("is_teacher") var isTeacher: Boolean = false
    @SerializedName("user") var user: TeaConsultUserResult = TeaConsultUserResult()

    fun userIsTeacher(): Boolean = isTeacher
}

/** The user side of a consult: profile, birth data, the consult in progress, free chats left. */
class TeaConsultUserResult : Serializable {
    @SerializedName("user_id") var userId: String = ""
    @SerializedName("name") var name: String = ""
    @SerializedName("gender_text") var genderText: String = ""
    @SerializedName("birthday") var birthday: String = ""
    /** "-1": no limit, "0": none left, otherwise the number left. */
    @SerializedName("surplus_chat_number") var surplusChatNumber: String = "-1"
    @SerializedName("effective_consult") var effectiveConsult: EffectiveConsult? = null
}

/** A paid consult in progress, with its deadline ("yyyy-MM-dd HH:mm:ss"). */
class EffectiveConsult : Serializable {
    @SerializedName("id") var id: String = ""
    @SerializedName("deadline") var deadline: String? = null
}
