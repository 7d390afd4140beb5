package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.MasterAnswerListBean

import com.google.gson.reflect.TypeToken as a_2

/**
 * Empty subclass; its only content is the type argument HttpModel<MasterAnswerListBean>.
 */
class TeaAnswerListToken : a_2<HttpModel<MasterAnswerListBean>>()
