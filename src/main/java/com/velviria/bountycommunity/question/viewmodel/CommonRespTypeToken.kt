package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bean.CommonRespBean
import com.velviria.bountycommunity.bean.OperationCommentResDataBean
import convert.ParameterizedTypeRef

/**
 * 评论操作
 */
class CommonRespTypeToken :
    ParameterizedTypeRef<CommonRespBean<OperationCommentResDataBean>>()
