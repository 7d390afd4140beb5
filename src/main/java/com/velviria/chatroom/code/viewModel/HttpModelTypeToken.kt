package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.google.gson.reflect.TypeToken

/**
 * 解析数据模型
 */
class HttpModelTypeToken : TypeToken<HttpModel<Any>>()
