/*
 * Asks the user to confirm accepting an answer. Confirm dismisses the popup and then runs
 * confirmCallback. Cancel only dismisses, so the caller is told nothing when the user backs out.
 */
package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import app.resources.setOnClick
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.R

@SuppressLint("ViewConstructor")
class QuestionAcceptAnswerDialog(context: Context, private val confirmCallback: () -> Unit) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_question_accept_confirm
    }

    override fun onCreate() {
        super.onCreate()
        val mTvConfirm = findViewById<View>(R.id.QuestionAcceptDialogTvConfirm)
        mTvConfirm.setOnClick {
            dismiss()
            // Runs after dismiss, so the caller acts once the popup has started closing.
            confirmCallback.invoke()
        }

        val mTvCancel = findViewById<View>(R.id.QuestionAcceptDialogTvCancel)
        mTvCancel.setOnClick {
            dismiss()
        }
    }
}
