package com.wz.platform.home.bean

import java.io.Serializable

/** 一组金豆任务："daily" 每日任务，"newer" 新手任务 */
data class TaskListDataBean(
    val type: String?,
    val list: List<SingleTaskInfo>?
) : Serializable
