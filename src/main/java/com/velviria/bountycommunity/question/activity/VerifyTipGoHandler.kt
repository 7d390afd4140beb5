/*
 * A callback that takes no input and, when invoked, hands the question detail activity to
 * CommunityIntentHelper's goTeacherEntry.
 */
package com.velviria.bountycommunity.question.activity

import com.velviria.bountycommunity.CommunityIntentHelper
import callback.Callback

internal class VerifyTipGoHandler(
    private val activity: QuestionDetailActivity
) : Callback<Unit> {
    override fun invoke() {
        CommunityIntentHelper.instance.goTeacherEntry(activity)
    }
}
