/*
 * Captures the full generic teacher-ranking response type so Gson can parse its list.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.google.gson.reflect.TypeToken

class TeacherRankingListTypeToken : TypeToken<HttpModel<List<TeacherRankingModel>>>()
