package com.wz.platform.compass.bean

import java.io.Serializable

/** The compass course: its chapters in order. */
data class CourseDataBean(
    val data: List<CourseChapterBean> = emptyList(),
) : Serializable

/** One chapter of the compass course: its title and the page that teaches it. */
data class CourseChapterBean(
    val title: String = "",
    val url: String = "",
) : Serializable
