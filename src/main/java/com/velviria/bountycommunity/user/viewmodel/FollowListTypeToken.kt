/*
 * Gives Gson the full generic type HttpModel<FollowListBean> so the followed-teacher response can
 * be parsed.
 */
package com.velviria.bountycommunity.user.viewmodel

import com.velviria.bountycommunity.bean.FollowListBean
import com.velviria.bountycommunity.bean.HttpModel
import com.google.gson.reflect.TypeToken

class FollowListTypeToken : TypeToken<HttpModel<FollowListBean>>()
