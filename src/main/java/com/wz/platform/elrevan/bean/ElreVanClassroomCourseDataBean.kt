/*
 * Holds a titled list of course contents, serializable for passing around.
 */
package com.wz.platform.elrevan.bean

import java.io.Serializable

data class ElreVanClassroomCourseDataBean(
    val title: String,
    val contentArray: List<ElreVanClassroomCourseContentBean>
):Serializable
