/*
 * Keeps HttpModel<Any> as a runtime generic type so Gson can deserialize it.
 */
package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel

import com.google.gson.reflect.TypeToken

class EmptyResultToken : TypeToken<HttpModel<Any>>()
