/*
 * Holds task groups and picks one out by its type string.
 */
package com.wz.platform.home.bean

import java.io.Serializable

data class GoldenTaskListBean(
    val data: List<TaskListDataBean>?
) : Serializable {
    /**
     * Returns the first "daily" group, or null if data is null or none matches.
     */
    fun getDailyTaskList(): TaskListDataBean? {
        return data?.find { it.type == "daily" }
    }

    /**
     * Same lookup, for "newer".
     */
    fun getNewUserTaskList(): TaskListDataBean? {
        return data?.find { it.type == "newer" }
    }
}
