/*
 * Receives reloaded replies for one root comment, clears the loading state, and applies
 * ReplyUpdateAction to the comment item at the position given at construction.
 */
package com.velviria.bountycommunity.question.activity

import com.velviria.bountycommunity.bean.QuestionCommentItemBean

internal class ReplyLoadedHandler(
    private val activity: QuestionDetailActivity,
    private val positionInCommentListItem: Int
) : (QuestionCommentItemBean?) -> Unit {
    override fun invoke(bean: QuestionCommentItemBean?) {
        activity.dismissLoading()
        activity.updateCommentItem(
            positionInCommentListItem,
            ReplyUpdateAction(bean)
        )
    }
}
