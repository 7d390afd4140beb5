package com.velviria.chatroom.code.ui.setting

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.imsdk.v2.V2TIMCallback
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.chatroom.R
import com.velviria.chatroom.databinding.ChatRoomActivityChatSettingBinding
import com.velviria.chatroom.tim.code.MessageSender
import app.resources.setOnClick
import toast.ToastUtils

/**
 * The settings of a user's chat with a teacher (TEACHER_ID), opened by the chat's top bar: the
 * consult record with the teacher, and deleting the chat record from the IM, after which
 * DELETE_RECORD goes back so the chat clears what it shows and closes.
 */
@Route(path = "/chatroom/chat_setting")
class ChatSettingActivity : BaseCommunityActivity<ChatRoomActivityChatSettingBinding>() {

    override fun createBinding(): ChatRoomActivityChatSettingBinding = ChatRoomActivityChatSettingBinding.inflate(layoutInflater)

    override fun initView() {
        val teacherId = intent.getStringExtra("TEACHER_ID").orEmpty()
        viewBinding.vChatSettingRecord.setOnClick { CommunityIntentHelper.goChatRecordList(teacherId) }
        viewBinding.vChatSettingDelete.setOnClick {
            DialogUtils.showConfirmDialog(this, getString(R.string.chat_del_record_ask)) {
                MessageSender.clearHistory(teacherId, object : V2TIMCallback {
                    override fun onSuccess() {
                        setResult(RESULT_OK, Intent().putExtra("DELETE_RECORD", true))
                        finish()
                    }

                    override fun onError(code: Int, desc: String?) {
                        ToastUtils.show(desc)
                    }
                })
            }
        }
    }
}
