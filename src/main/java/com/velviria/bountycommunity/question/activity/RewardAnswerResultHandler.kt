/*
 * Reports the result of rewarding an answer. Loading is dismissed in both cases, then either the
 * success string or the returned message is shown as a toast.
 */
package com.velviria.bountycommunity.question.activity

import toast.ToastUtils
import com.velviria.bountycommunity.R
import app.resources.getResString as getString

internal class RewardAnswerResultHandler(
    private val activity: QuestionDetailActivity
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, message: String?) {
        activity.dismissLoading()
        if (success) {
            ToastUtils.show(getString(R.string.question_detail_reward_success))
        } else {
            // A null message gives an empty toast.
            ToastUtils.show(message ?: "")
        }
    }
}
