package com.velviria.bountycommunity.user.activity

import androidx.activity.viewModels
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.velviria.bountycommunity.user.adapter.ItemBountyRankViewBinder
import com.velviria.bountycommunity.user.viewmodel.BountyRankViewModel
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * 好评榜：按评价排行的老师，可去咨询或看老师主页
 */
class PraiseListHomeActivity : BaseFastListActivity() {

    private val viewModel: BountyRankViewModel by viewModels()

    override fun createViewModel(): BaseFastViewModel = viewModel

    override fun onConfigList(config: AdConfig) {
        super.onConfigList(config)
        config.setTitle(getString(R.string.community_praise_list_title))
    }

    override fun registerItems(adapter: RAdapter) {
        adapter.register(TeacherRankingModel::class.java, ItemBountyRankViewBinder(this))
    }
}
