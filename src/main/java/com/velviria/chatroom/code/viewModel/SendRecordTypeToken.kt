/*
 * Captures HttpModel<Any> as a runtime Type for Gson-based response parsing.
 */
package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.google.gson.reflect.TypeToken

class SendRecordTypeToken : TypeToken<HttpModel<Any>>()
