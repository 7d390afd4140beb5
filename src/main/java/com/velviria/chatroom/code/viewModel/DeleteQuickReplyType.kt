package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.google.gson.reflect.TypeToken as a_2

/**
 * Named subclass keeps HttpModel<Any> as a type argument despite erasure.
 */
class DeleteQuickReplyType : a_2<HttpModel<Any>>()
