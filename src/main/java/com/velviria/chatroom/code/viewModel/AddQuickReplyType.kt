/*
 * Subclassing TypeToken keeps HttpModel<Any> as a runtime type for the add-reply converter.
 */
package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.google.gson.reflect.TypeToken

class AddQuickReplyType : TypeToken<HttpModel<Any>>()
