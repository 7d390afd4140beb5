/*
 * Carries one recommended teacher's profile. Gson maps the snake_case JSON keys onto these fields,
 * and Serializable lets the object be passed whole.
 */
package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Counts, duration and rating arrive as strings, so any arithmetic on them needs a parse first.
 */
data class QuestionDetailRecommendTeacher(
    @SerializedName("teacher_id") val teacherId: String,
    @SerializedName("user_id") val userId: String,
    val name: String,
    val avatar: String,
    val intro: String,
    @SerializedName("job_tags") val jobTags: List<JobTagListResult>,
    @SerializedName("service_number") val serviceNumber: String,
    @SerializedName("service_duration") val serviceDuration: String,
    @SerializedName("consult_order_number") val consultOrderNumber: String,
    val rating: String
) : Serializable
