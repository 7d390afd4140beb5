/*
 * Gives Gson a TypeToken for HttpModel<QuestionDetailDataBean>, keeping that generic type
 * available at runtime.
 */
package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.QuestionDetailDataBean
import com.google.gson.reflect.TypeToken

class QuestionDetailTypeToken : TypeToken<HttpModel<QuestionDetailDataBean>>()
