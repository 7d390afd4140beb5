package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.chatroom.code.ui.teainfo.model.TeaInfoResult

import com.google.gson.reflect.TypeToken as a_2

/**
 * Empty subclass; its only content is the type argument HttpModel<TeaInfoResult>.
 */
class TeaInfoToken : a_2<HttpModel<TeaInfoResult>>()
