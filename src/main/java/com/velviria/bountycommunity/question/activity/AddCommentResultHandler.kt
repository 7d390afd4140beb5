/*
 * Reacts to a comment post result. Loading is always dismissed; on success comments are refreshed,
 * a success toast shows and the comment dialog closes, and on failure the message is shown
 * instead.
 */
package com.velviria.bountycommunity.question.activity

import toast.ToastUtils
import com.velviria.bountycommunity.R
import app.resources.getResString as getString

internal class AddCommentResultHandler(
    private val activity: QuestionDetailActivity
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, message: String?) {
        activity.dismissLoading()
        if (success) {
            activity.refreshComments()
            ToastUtils.show(getString(R.string.question_detail_comment_success))
            activity.addCommentDialog?.dismiss()
        } else {
            // A null message shows an empty toast rather than failing.
            ToastUtils.show(message ?: "")
        }
    }
}
