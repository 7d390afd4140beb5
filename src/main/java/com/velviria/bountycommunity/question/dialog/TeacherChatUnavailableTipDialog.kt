package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import app.resources.setOnClick
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.chatroom.R

/** Tells the user why the teacher can't be chatted with now (tip), closed by its button. */
@SuppressLint("ViewConstructor")
class TeacherChatUnavailableTipDialog(context: Context, private val tip: String) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.chat_room_teacher_chat_unavailable_dialog

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.vChatUnavailableTip).text = tip
        findViewById<TextView>(R.id.vChatUnavailableBtn).setOnClick { dismiss() }
    }
}
