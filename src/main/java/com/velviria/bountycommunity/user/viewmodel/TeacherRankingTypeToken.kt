/*
 * Gives Gson the full generic type of the ranking response, which erasure would otherwise lose.
 */
package com.velviria.bountycommunity.user.viewmodel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.google.gson.reflect.TypeToken

class TeacherRankingTypeToken :
    TypeToken<HttpModel<List<TeacherRankingModel>>>()
