package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.google.gson.reflect.TypeToken as a_2

/**
 * Subclassing records the full nested generic type, which a plain class literal cannot express.
 */
class TeacherRankingListTypeToken : a_2<HttpModel<List<TeacherRankingModel>>>()
