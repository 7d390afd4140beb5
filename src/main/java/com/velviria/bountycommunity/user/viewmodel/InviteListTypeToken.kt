/*
 * Gives Gson the full generic type HttpModel<InviteAskListBean> so the recommended-teacher
 * response can be parsed.
 */
package com.velviria.bountycommunity.user.viewmodel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.InviteAskListBean
import com.google.gson.reflect.TypeToken

class InviteListTypeToken : TypeToken<HttpModel<InviteAskListBean>>()
