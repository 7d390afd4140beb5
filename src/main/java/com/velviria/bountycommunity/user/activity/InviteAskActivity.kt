package com.velviria.bountycommunity.user.activity

import androidx.activity.viewModels
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.SimpleTextBinder
import com.velviria.bountycommunity.bean.FollowListBean
import com.velviria.bountycommunity.bean.InviteTitleBean
import com.velviria.bountycommunity.bean.TeacherInviteBean
import com.velviria.bountycommunity.user.adapter.ItemInviteAskViewBinder
import com.velviria.bountycommunity.user.adapter.ItemInviteTitleViewBinder
import com.velviria.bountycommunity.user.viewmodel.InviteAskViewModel
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * 邀请老师回答问题（QUESTION_ID）：我关注的老师与推荐老师，可逐个邀请或全部邀请
 */
class InviteAskActivity : BaseFastListActivity() {

    private val viewModel: InviteAskViewModel by viewModels()

    override fun createViewModel(): BaseFastViewModel {
        viewModel.loadAskIdFromIntent(intent)
        return viewModel
    }

    override fun onConfigList(config: AdConfig) {
        super.onConfigList(config)
        config.setTitle(getString(R.string.community_invite))
    }

    override fun registerItems(adapter: RAdapter) {
        adapter.register(InviteTitleBean::class.java, ItemInviteTitleViewBinder {
            viewModel.inviteRecommendedTeachers { success -> if (success) viewModel.reload() }
        })
        adapter.register(FollowListBean::class.java, SimpleTextBinder<FollowListBean>(
            { bean -> bean.list.joinToString("、") { it.name } }
        ))
        adapter.register(TeacherInviteBean::class.java, ItemInviteAskViewBinder(this) { item, _ ->
            viewModel.inviteTeachers(item.teacherId) { success ->
                if (success) viewModel.markTeacherInvited(item.teacherId) { adapter.notifyDataSetChanged() }
            }
        })
    }
}
