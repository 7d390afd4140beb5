/*
 * Subclassing TypeToken keeps HttpModel<SerCategoryListResult> at runtime, which Gson needs to
 * fill the nested generic field.
 */
package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.chatroom.code.ui.teainfo.model.SerCategoryListResult

import com.google.gson.reflect.TypeToken

class SerCategoryListToken : TypeToken<HttpModel<SerCategoryListResult>>()
