package com.velviria.bountycommunity.question.viewmodel

import convert.ParameterizedTypeRef
import com.wz.platform.base.bean.CommonRespBean
import com.velviria.bountycommunity.bean.OperationCommentResDataBean

/**
 * Subclassing keeps the full generic type at runtime, which erasure would otherwise lose.
 */
class CommonRespTypeToken: ParameterizedTypeRef<CommonRespBean<OperationCommentResDataBean>>()
