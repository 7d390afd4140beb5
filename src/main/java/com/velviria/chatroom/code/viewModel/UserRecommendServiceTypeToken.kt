/*
 * Gson type token for an HttpModel wrapping a nullable TIMLocalUserServiceRecommendModel, used to
 * parse the recommendation response.
 */
package com.velviria.chatroom.code.viewModel

import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.chatroom.tim.code.convert.TIMLocalUserServiceRecommendModel
import com.google.gson.reflect.TypeToken

class UserRecommendServiceTypeToken : TypeToken<HttpModel<TIMLocalUserServiceRecommendModel?>>()
