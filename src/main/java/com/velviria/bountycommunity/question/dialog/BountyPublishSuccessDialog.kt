/*
 * Confirms a published bounty question and leads the user onward in one of two ways. onCreate
 * fills the remaining-time text, wires the button and starts a 4000 ms countdown. A tap dismisses
 * the dialog, cancels the countdown and opens the question detail for askId, while letting the
 * countdown run out opens the recommend page instead. Either path ends by invoking callback.
 */
package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import app.resources.getFormattedString
import app.resources.getResString
import app.resources.setOnClick
import app.resources.startCountDown
import popup.DialogBuilder
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import analytics.EventTracker

@SuppressLint("ViewConstructor")
class BountyPublishSuccessDialog(
    context: Context,
    private val askId: String,
    private val lessTime: String,
    val callback: () -> Unit
) : CenterPopupView(context) {

    /**
     * Kept so the button can cancel the countdown; without that, onFinish1 would still navigate
     * after the user has already gone to the detail page.
     */
    private var timer: CountDownTimer? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_bounty_publish_success

    override fun onCreate() {
        super.onCreate()

        val tvDialogLessTime = findViewById<TextView>(R.id.vDialogLessTime)
        val tvDialogBtn = findViewById<TextView>(R.id.vDialogBtn)
        val tvDialogAutoTip = findViewById<TextView>(R.id.vDialogAutoTip)

        // lessTime is shown exactly as passed in, directly ahead of the resource suffix, with no
        // formatting.
        tvDialogLessTime.text = "$lessTime${getResString(R.string.community_publish_success_tip2)}"
        tvDialogBtn.setOnClick {
            dismiss()
            timer?.cancel()
            EventTracker.onEvent("V117_xswd_finish_view_click|发布完悬赏问答弹窗点击去查看")
            CommunityIntentHelper.goQuestionDetail(context, askId, true)
            callback.invoke()
        }

        timer = startCountDown(
            millisInFuture = 4000,
            millisUntilFinishedCallback = { _, _, _, second ->
                tvDialogAutoTip.text = getFormattedString(R.string.community_publish_success_auto_tip, second)
            },
            onFinish1 = {
                dismiss()
                CommunityIntentHelper.goTeaRecommend(context)
                callback.invoke()
            }
        )
    }

    override fun showDialog() {
        DialogBuilder.AlertDialogBuilder(context)
            .dismissOnTouchOutside(false)
            .isDestroyOnDismiss(false)
            .asCustom(this)
            .show()
    }
}
