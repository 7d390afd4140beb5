package com.velviria.chatroom.tim.code.convert

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

/**
 * Parses the outer custom message with data left as JsonElement, typed later per action.
 */
class CustomModelType : TypeToken<TIMCustomModel<JsonElement>>()
