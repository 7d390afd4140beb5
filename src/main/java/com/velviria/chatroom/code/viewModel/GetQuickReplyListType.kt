package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.chatroom.widget.CShortCutPanel.ShortCutModelResult
import com.google.gson.reflect.TypeToken as a_2

/**
 * Named subclass keeps HttpModel<ShortCutModelResult> as a type argument despite erasure.
 */
class GetQuickReplyListType : a_2<HttpModel<ShortCutModelResult>>()
