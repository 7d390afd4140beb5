package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.resources.setOnClick
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.R

/** Tells the user that a question of theirs has had no answer for long; its button confirms (onConfirm). */
@SuppressLint("ViewConstructor")
class QuestionNoReplyTipDialog(activity: FragmentActivity, private val onConfirm: () -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_question_no_reply_tip

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.vDialogNoReplyBtn).setOnClick {
            dismiss()
            onConfirm()
        }
    }
}
