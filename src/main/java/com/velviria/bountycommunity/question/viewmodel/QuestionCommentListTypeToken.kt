/*
 * Keeps the full QuestionCommentListResBean type available at runtime so Gson-based conversion can
 * use it.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bean.QuestionCommentListResBean

import com.google.gson.reflect.TypeToken

class QuestionCommentListTypeToken : TypeToken<QuestionCommentListResBean>()
