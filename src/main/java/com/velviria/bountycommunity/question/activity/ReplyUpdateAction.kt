package com.velviria.bountycommunity.question.activity

import com.velviria.bountycommunity.bean.QuestionCommentItemBean

internal class ReplyUpdateAction(
    private val resultBean: QuestionCommentItemBean?
) : (QuestionCommentItemBean) -> Unit {
    override fun invoke(it: QuestionCommentItemBean) {
        // A null result keeps the replies already shown; the count below still rises by one.
        if (resultBean != null) it.replyComment = resultBean.replyComment
        it.currentHideReplyComment = false
        it.rootComment.root_comment_count = it.rootComment.root_comment_count + 1
    }
}
