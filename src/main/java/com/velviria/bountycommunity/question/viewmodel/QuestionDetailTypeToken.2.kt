package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bean.QuestionDetailResBean

import reflect.GenericType

/**
 * Empty subclass keeps QuestionDetailResBean as the generic supertype argument, read through type.
 */
class QuestionDetailTypeToken : GenericType<QuestionDetailResBean>()
