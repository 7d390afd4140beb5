package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bean.QuestionDetailResBean

import com.google.gson.reflect.TypeToken as GenericType

/**
 * Empty subclass keeps QuestionDetailResBean as the generic supertype argument, read through type.
 */
class QuestionDetailTypeToken : GenericType<QuestionDetailResBean>()
