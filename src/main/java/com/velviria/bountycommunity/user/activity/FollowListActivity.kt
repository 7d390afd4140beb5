package com.velviria.bountycommunity.user.activity

import androidx.activity.viewModels
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.TeacherInviteBean
import com.velviria.bountycommunity.user.adapter.ItemFollowViewBinder
import com.velviria.bountycommunity.user.viewmodel.FollowListViewModel
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import toast.ToastUtils

/**
 * 我的关注 / 我的粉丝（IS_FANS_LIST）列表：长按取消关注，按钮邀请老师回答或去咨询
 */
class FollowListActivity : BaseFastListActivity() {

    val viewModel: FollowListViewModel by viewModels()

    override fun createViewModel(): BaseFastViewModel {
        viewModel.initFromIntent(intent)
        return viewModel
    }

    override fun onConfigList(config: AdConfig) {
        super.onConfigList(config)
        viewModel.initFromIntent(intent)
        config.setTitle(getString(if (viewModel.fansList) R.string.community_fans_list_title else R.string.community_follow_list_title))
    }

    override fun registerItems(adapter: RAdapter) {
        adapter.register(TeacherInviteBean::class.java, ItemFollowViewBinder(this, { viewModel.reload() }) { action, bean ->
            onItemAction(action, bean)
        })
    }

    private fun onItemAction(action: Int, bean: TeacherInviteBean) {
        when (action) {
            // 取消关注
            1 -> viewModel.cancelFollow(bean.teacherUserId) { success ->
                if (success) viewModel.reload() else ToastUtils.show(R.string.community_unfollow_fail)
            }
            // 邀请老师回答
            2 -> CommunityIntentHelper.goBountyPublishForTeacher(this, bean.teacherUserId)
            // 咨询
            3 -> CommunityIntentHelper.goChat(this, if (viewModel.fansList) bean.userId else bean.teacherUserId)
        }
    }
}
