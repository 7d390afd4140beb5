/*
 * Names the parsed response type, CommonRespBean<String>, that the mark-as-read request converts
 * to.
 */
package com.velviria.bountycommunity.user.viewmodel

import com.wz.platform.base.bean.CommonRespBean
import convert.ParameterizedTypeRef

class MsgReadStatusTypeToken : ParameterizedTypeRef<CommonRespBean<String>>() {

}
