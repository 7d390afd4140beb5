package com.wz.platform.tools.school.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A course of the school: its cover, title and type, the teacher, and the video it plays. */
data class CourseModel(
    @SerializedName("cover_image") val coverImage: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("type_name") val typeName: String = "",
    @SerializedName("author_name") val authorName: String = "",
    @SerializedName("author_index") val authorIndex: Int = 0,
    @SerializedName("video_cover_image") val videoCoverImage: String = "",
    @SerializedName("video_url") val videoUrl: String = "",
) : Serializable
