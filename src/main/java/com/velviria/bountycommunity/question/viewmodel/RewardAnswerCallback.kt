/*
 * Adapts a one-argument Boolean callback into a two-argument callback.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.R
import app.resources.getResString as getString

class RewardAnswerCallback(private val callback: (Boolean, String) -> Unit) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // The reward-failure text is passed whether the flag is true or false.
        callback.invoke(p1, getString(R.string.question_detail_reward_fail))
    }
}
