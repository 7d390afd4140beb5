package com.velviria.chatroom.code.ui.teainfo.model

import com.google.gson.annotations.SerializedName
import com.velviria.bountycommunity.bean.BaseTeaInfo
import java.io.Serializable

/**
 * A teacher's home page header: profile, level (1-3), score, counts, job tags, whether the user
 * follows them, and whether their consult service is on (status 1).
 */
class TeaInfoResult : BaseTeaInfo(), Serializable {
    @SerializedName("user_id") var userId: String = ""
    @SerializedName("name") var name: String = ""
    @SerializedName("avatar") var avatar: String = ""
    @SerializedName("base") var base: String = ""
    @SerializedName("introduce") var introduce: String = ""
    @SerializedName("level") var level: Int = 1
    @SerializedName("rating") var rating: String = ""
    @SerializedName("service_number") var serviceNumber: Int = 0
    @SerializedName("accept_number") var acceptNumber: String = "0"
    @SerializedName("fans_number") var fansNumber: Int = 0
    @SerializedName("reward_number") var rewardNumber: Int = 0
    @SerializedName("is_followed") var isFollowed: Boolean = false
    @SerializedName("status") var status: Int = 0
    @SerializedName("job_tags") var jobTags: List<JobTag> = emptyList()

    /** Whether the teacher takes private chats (their consult service is on). */
    fun isOpenChatService(): Boolean = status == 1

    /** A tag under the name: "job_title" or "job_years", with its text. */
    class JobTag : Serializable {
        @SerializedName("type") var type: String = ""
        @SerializedName("title") var title: String = ""
    }
}
