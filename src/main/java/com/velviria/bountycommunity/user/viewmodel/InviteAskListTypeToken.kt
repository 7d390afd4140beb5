/*
 * Gson type token that captures the generic HttpModel<InviteAskListBean> type for response
 * parsing.
 */
package com.velviria.bountycommunity.user.viewmodel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.InviteAskListBean

import com.google.gson.reflect.TypeToken

class InviteAskListTypeToken : TypeToken<HttpModel<InviteAskListBean>>()
