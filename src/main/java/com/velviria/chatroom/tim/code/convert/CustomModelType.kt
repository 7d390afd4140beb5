package com.velviria.chatroom.tim.code.convert

import com.google.gson.j_2
import g5.a_2

/**
 * Parses the outer custom message with data left as j_2, typed later per action.
 */
class CustomModelType : a_2<TIMCustomModel<j_2>>()
