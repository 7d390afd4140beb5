package com.velviria.bountycommunity.user.viewmodel

import com.velviria.bountycommunity.bean.CommonRespBean
import convert.ParameterizedTypeRef

/**
 * Captures CommonRespBean<String> as a runtime type for the response converter.
 */
class MsgReadStatusTypeToken : ParameterizedTypeRef<CommonRespBean<String>>() {

}
