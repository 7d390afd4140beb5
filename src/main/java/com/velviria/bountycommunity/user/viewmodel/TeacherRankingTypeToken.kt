package com.velviria.bountycommunity.user.viewmodel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.google.gson.reflect.TypeToken as TypeCarrier

/**
 * Subclassing fixes the generic argument in the class signature, readable by reflection.
 */
class TeacherRankingTypeToken :
    TypeCarrier<HttpModel<List<TeacherRankingModel>>>()
