/*
 * Names the parsed response type, CommonRespBean<UserMessageListInfo>, that the message list
 * request converts its body into.
 */
package com.velviria.bountycommunity.user.viewmodel

import com.wz.platform.base.bean.CommonRespBean
import com.velviria.bountycommunity.bean.UserMessageListInfo
import convert.ParameterizedTypeRef

class UserMessageInfoTypeToken : ParameterizedTypeRef<CommonRespBean<UserMessageListInfo>>() {

}
