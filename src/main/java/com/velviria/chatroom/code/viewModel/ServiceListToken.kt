/*
 * Captures HttpModel<TeaServiceListResult> through TypeToken so Gson parses the wrapper and its
 * typed payload together.
 */
package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceListResult

import com.google.gson.reflect.TypeToken

class ServiceListToken : TypeToken<HttpModel<TeaServiceListResult>>()
