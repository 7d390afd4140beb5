package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bean.QuestionDetailResBean
import typetoken.TypeReference

/**
 * 问题详情
 */
class QuestionDetailTypeToken : TypeReference<QuestionDetailResBean>()
