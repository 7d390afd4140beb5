package com.velviria.bountycommunity.user.viewmodel

import com.velviria.bountycommunity.bean.CommonRespBean
import com.velviria.bountycommunity.bean.UserMessageListInfo
import convert.ParameterizedTypeRef

/**
 * Captures CommonRespBean<UserMessageListInfo> as a runtime type for the response converter.
 */
class UserMessageInfoTypeToken : ParameterizedTypeRef<CommonRespBean<UserMessageListInfo>>() {

}
