/*
 * Gson type token for HttpModel holding a TeacherRankingModel list, used for ranking parsing.
 */
package com.wz.platform.home.viewmodel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.google.gson.reflect.TypeToken

class TeacherRankTypeToken : TypeToken<HttpModel<List<TeacherRankingModel>>>()
