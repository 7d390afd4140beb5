/*
 * Serializable record of user fields, a question, time, place, teacher name and reply strings.
 */
package com.wz.platform.bazi.bean

import java.io.Serializable

data class CommentItem(
    val userGender: String,
    val userName: String,
    val question: String,
    val time: String,
    val homePlace: String,
    val teacherName:String,
    val reply: List<String>
):Serializable
