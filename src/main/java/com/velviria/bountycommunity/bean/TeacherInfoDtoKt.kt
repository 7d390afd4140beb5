/*
 * Joins invite userIds with commas, giving an empty string for null or empty lists.
 */
@file:JvmName("TeacherInfoDtoKt")

package com.velviria.bountycommunity.bean

fun getAllInviteIds(list: List<TeacherInviteBean>?): String {
    if (!list.isNullOrEmpty()) {
        return list.joinToString(",") { it.userId }
    }
    return ""
}
