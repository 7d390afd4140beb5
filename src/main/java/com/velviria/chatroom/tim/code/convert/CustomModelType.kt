package com.velviria.chatroom.tim.code.convert

import com.google.gson.JsonElement as j_2
import com.google.gson.reflect.TypeToken as a_2

/**
 * Parses the outer custom message with data left as j_2, typed later per action.
 */
class CustomModelType : a_2<TIMCustomModel<j_2>>()
