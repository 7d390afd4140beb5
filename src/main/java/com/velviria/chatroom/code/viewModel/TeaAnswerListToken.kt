/*
 * Captures HttpModel<MasterAnswerListBean> as a runtime type, letting Gson fill the wrapper's
 * generic field.
 */
package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.MasterAnswerListBean

import com.google.gson.reflect.TypeToken

class TeaAnswerListToken : TypeToken<HttpModel<MasterAnswerListBean>>()
