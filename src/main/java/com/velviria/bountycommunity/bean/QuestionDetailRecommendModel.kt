package com.velviria.bountycommunity.bean

import java.io.Serializable

/** 推荐给用户的老师（推荐老师弹窗） */
data class QuestionDetailRecommendModel(
    val teacher: QuestionDetailRecommendTeacher? = null
) : Serializable
