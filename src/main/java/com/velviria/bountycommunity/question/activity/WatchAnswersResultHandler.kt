/*
 * Handles the outcome of the watch-answers request. Loading always ends; on success, filter 1 is
 * set, the answers are reloaded into WatchAnswersLoadedHandler and the answer list is shown, while
 * failure shows the message.
 */
package com.velviria.bountycommunity.question.activity

import toast.ToastUtils

internal class WatchAnswersResultHandler(
    private val activity: QuestionDetailActivity
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, message: String?) {
        activity.dismissLoading()
        if (success) {
            activity.viewModel.setFilter(1)
            activity.viewModel.loadAnswers(
                WatchAnswersLoadedHandler(activity)
            )
            activity.showAnswersList()
        } else {
            ToastUtils.show(message ?: "")
        }
    }
}
