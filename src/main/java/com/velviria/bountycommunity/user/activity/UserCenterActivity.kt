package com.velviria.bountycommunity.user.activity

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources.getFormattedString
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.bean.CommonRecordInfoBean
import com.velviria.bountycommunity.bean.MasterAnswerListDataBean
import com.velviria.bountycommunity.databinding.ActivityUserCenterBinding
import com.velviria.bountycommunity.user.adapter.ItemMasterAnswerOrUserQuestionListBinder
import com.velviria.bountycommunity.user.viewmodel.UserCenterViewModel
import oms.mmc.fast.multitype.RAdapter

/**
 * 用户中心（userId，archiveInfo）：这位用户的档案与八字四柱，以及提过的问题
 */
class UserCenterActivity : BaseCommunityActivity<ActivityUserCenterBinding>() {

    private val viewModel: UserCenterViewModel by viewModels()
    private val adapter = RAdapter()

    override fun createBinding(): ActivityUserCenterBinding = ActivityUserCenterBinding.inflate(layoutInflater)

    override fun initView() {
        val userId = intent.getStringExtra("userId").orEmpty()
        val archive = intent.getSerializableExtra("archiveInfo") as? CommonRecordInfoBean
        viewBinding.vUserCenterArchive.text = listOfNotNull(archive?.name, archive?.birthday).joinToString("  ")
        adapter.register(MasterAnswerListDataBean::class.java, ItemMasterAnswerOrUserQuestionListBinder(this, false))
        viewBinding.vUserCenterQuestionList.layoutManager = LinearLayoutManager(this)
        viewBinding.vUserCenterQuestionList.adapter = adapter
        viewModel.getUserBaZiPanInfo(archive) { pan ->
            if (pan != null) {
                viewBinding.vUserCenterBaZi.text = getFormattedString(
                    R.string.community_user_center_bazi, pan.yearPillar, pan.monthPillar, pan.dayPillar, pan.hourPillar
                )
            }
        }
        viewModel.getUserData(userId) { list -> adapter.swapData(list.orEmpty()) }
    }
}
