package com.velviria.bountycommunity.question.viewmodel

import com.wz.platform.base.bean.CommonRespBean
import com.velviria.bountycommunity.bean.OperationCommentResDataBean
import convert.ParameterizedTypeRef

/**
 * 评论操作
 */
class CommonRespTypeToken :
    ParameterizedTypeRef<CommonRespBean<OperationCommentResDataBean>>()
