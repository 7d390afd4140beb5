package com.velviria.chatroom.code.ui.teainfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.chatroom.R
import com.velviria.chatroom.code.dialog.RewardOrderServerDialog
import com.velviria.chatroom.code.ui.teainfo.model.TeaConsultInfoResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaInfoResult
import com.velviria.chatroom.databinding.ChatRoomActivityRewardTeacherBinding
import app.resources.setOnClick
import toast.ToastUtils

/**
 * Rewarding a teacher (TEACHER_RESULT: the teacher's home page or chat info): the user gives an
 * amount and pays it through the reward order dialog.
 */
@Route(path = "/chatroom/reward_teacher")
class RewardTeacherActivity : BaseCommunityActivity<ChatRoomActivityRewardTeacherBinding>() {

    override fun createBinding(): ChatRoomActivityRewardTeacherBinding = ChatRoomActivityRewardTeacherBinding.inflate(layoutInflater)

    override fun initView() {
        val (teacherId, name) = when (val info = intent.getSerializableExtra("TEACHER_RESULT")) {
            is TeaInfoResult -> info.userId to info.name
            is TeaConsultInfoResult -> info.userId to info.name
            else -> "" to ""
        }
        viewBinding.vRewardTeaName.text = name
        viewBinding.vRewardNow.setOnClick {
            val price = viewBinding.vRewardAmount.text.toString().toFloatOrNull()
            if (price == null || price <= 0f) {
                ToastUtils.show(getString(R.string.chat_please_choose_money))
            } else {
                RewardOrderServerDialog(this, teacherId, price).show()
            }
        }
    }
}
