/*
 * Subclassing TypeToken keeps the full HttpModel<ShortCutModelResult> type, with its type
 * arguments, at runtime for the reply-list converter.
 */
package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.chatroom.widget.CShortCutPanel.ShortCutModelResult
import com.google.gson.reflect.TypeToken

class GetQuickReplyListType : TypeToken<HttpModel<ShortCutModelResult>>()
