package com.velviria.bountycommunity.user.activity

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.image2.ImageLoaderHolder
import app.resources.getFormattedString
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.bean.MasterAnswerListDataBean
import com.velviria.bountycommunity.databinding.ActivityMasterCenterBinding
import com.velviria.bountycommunity.user.adapter.ItemMasterAnswerOrUserQuestionListBinder
import com.velviria.bountycommunity.user.viewmodel.MasterCenterViewModel
import oms.mmc.fast.multitype.RAdapter

/**
 * 大师（老师）中心：资料、介绍、回答过的问题；别人看时可关注或取消关注，关注状态变了就在返回时带上
 * REFRESH_FOLLOW_STATUS
 */
class MasterCenterActivity : BaseCommunityActivity<ActivityMasterCenterBinding>() {

    private val viewModel: MasterCenterViewModel by viewModels()
    private val adapter = RAdapter()
    private var masterId = ""
    private var isFollow = false

    override fun createBinding(): ActivityMasterCenterBinding = ActivityMasterCenterBinding.inflate(layoutInflater)

    override fun initView() {
        masterId = intent.getStringExtra("masterId").orEmpty()
        val isMasterSelf = intent.getBooleanExtra("isMasterSelf", false)
        adapter.register(MasterAnswerListDataBean::class.java, ItemMasterAnswerOrUserQuestionListBinder(this, true))
        viewBinding.vMasterAnswerList.layoutManager = LinearLayoutManager(this)
        viewBinding.vMasterAnswerList.adapter = adapter
        if (isMasterSelf) {
            viewBinding.vMasterFollowBtn.visibility = View.GONE
        } else {
            viewModel.getFollowStatus(masterId) { showFollow(it) }
            viewBinding.vMasterFollowBtn.setOnClickListener {
                viewModel.follow(!isFollow, masterId) {
                    showFollow(!isFollow)
                    setResult(RESULT_OK, Intent().putExtra("REFRESH_FOLLOW_STATUS", true))
                }
            }
        }
        viewModel.getMasterData(masterId) { master, list ->
            if (master != null) {
                viewBinding.vMasterName.text = master.name
                viewBinding.vMasterIntro.text = master.jobExpertise.ifEmpty { getString(R.string.community_tea_intro_empty_set_default) }
                viewBinding.vMasterCount.text = getFormattedString(R.string.community_master_center_count, master.answerCount, master.fansCount)
                ImageLoaderHolder.getInstance().loader?.loadImageRounded(this, master.avatar, viewBinding.vMasterAvatar, R.drawable.community_identity_teacher)
            }
            adapter.swapData(list.orEmpty())
        }
    }

    private fun showFollow(follow: Boolean) {
        isFollow = follow
        viewBinding.vMasterFollowBtn.setText(if (follow) R.string.community_followed else R.string.community_follow)
    }
}
