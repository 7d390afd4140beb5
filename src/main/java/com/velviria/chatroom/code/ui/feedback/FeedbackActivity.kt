package com.velviria.chatroom.code.ui.feedback

import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import app.resources.setOnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.chatroom.R
import com.velviria.chatroom.code.viewModel.FeedbackTeaInfoViewModel
import initializer.ActivityInitializer
import oms.mmc.fastlist.view.TopBarView
import toast.ToastUtils

/**
 * 意见反馈：联系方式与反馈内容，提交成功后关闭
 */
@Route(path = "/chatroom/feedback")
class FeedbackActivity : AppCompatActivity() {

    private val viewModel by viewModels<FeedbackTeaInfoViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_room_activity_feedback)
        ActivityInitializer.setupStatusBar(this)
        findViewById<TopBarView>(R.id.vTopBarView).setTitle(R.string.chat_feedback_title)
        val contact = findViewById<EditText>(R.id.vFeedbackContact)
        val content = findViewById<EditText>(R.id.vFeedbackContent)
        findViewById<TextView>(R.id.vFeedbackSubmit).setOnClick {
            if (content.text.isBlank()) {
                ToastUtils.show(this, R.string.chat_feedback_content_empty)
                return@setOnClick
            }
            viewModel.feedbackTeaInfo(contact.text.toString(), content.text.toString()) { finish() }
        }
    }
}
