/*
 * Gson type token for an HttpModel whose payload is untyped.
 */
package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.google.gson.reflect.TypeToken

class RemindTeaOnlineTypeToken : TypeToken<HttpModel<Any>>()
