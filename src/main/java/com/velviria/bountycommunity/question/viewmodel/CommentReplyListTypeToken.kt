package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bean.QuestionCommentListResBean
import convert.ParameterizedTypeRef

/**
 * 回复/回答对应的评论列表
 */
class CommentReplyListTypeToken : ParameterizedTypeRef<QuestionCommentListResBean>()
