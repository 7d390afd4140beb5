/*
 * Handles a reply post result. On success it refetches the root comment's replies and passes the
 * stored list position on to CommentReplyLoadedHandler, then closes the reply dialog and shows a
 * toast.
 */
package com.velviria.bountycommunity.question.activity

import toast.ToastUtils
import com.velviria.bountycommunity.R
import app.resources.getResString as getString

internal class CommentReplyResultHandler(
    private val activity: QuestionDetailActivity,
    private val rootCommentId: String,
    private val positionInCommentListItem: Int
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, message: String?) {
        if (success) {
            activity.viewModel.getCommentReplyData(
                rootCommentId,
                CommentReplyLoadedHandler(
                    activity,
                    positionInCommentListItem
                )
            )

            activity.addReplyDialog?.dismiss()
            ToastUtils.show(getString(R.string.question_detail_reply_success))
        } else {
            // Loading is dismissed here only on failure; on success CommentReplyLoadedHandler
            // dismisses it once the replies arrive.
            activity.dismissLoading()
            ToastUtils.show(message ?: "")
        }
    }
}
