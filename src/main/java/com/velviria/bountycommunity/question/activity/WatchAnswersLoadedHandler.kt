/*
 * Puts a freshly loaded answer list into the answer adapter, then marks adapter.size rows as
 * changed, starting at adapter position 2.
 */
package com.velviria.bountycommunity.question.activity

internal class WatchAnswersLoadedHandler(
    private val activity: QuestionDetailActivity
) : (List<Any>) -> Unit {
    override fun invoke(adapter: List<Any>) {
        activity.answerAdapter.swapData(adapter)
        activity.answerAdapter.notifyItemRangeChanged(
            2,
            adapter.size
        )
    }
}
