package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bean.QuestionDetailResBean
import com.google.gson.reflect.TypeToken as TypeReference

/**
 * 问题详情
 */
class QuestionDetailTypeToken : TypeReference<QuestionDetailResBean>()
