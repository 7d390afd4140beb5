package com.velviria.bountycommunity.question.fragment

import androidx.fragment.app.viewModels
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.velviria.bountycommunity.question.adapter.BountyHomeCategory
import com.velviria.bountycommunity.question.adapter.BountyHomeCategoryItemBinder
import com.velviria.bountycommunity.question.adapter.BountyHomeRankItemBinder
import com.velviria.bountycommunity.question.adapter.BountyHomeTool
import com.velviria.bountycommunity.question.adapter.BountyHomeToolItemBinder
import com.velviria.bountycommunity.question.viewmodel.BountyHomeViewModel
import com.velviria.bountycommunity.question.viewmodel.BountyQuestionViewModel
import com.velviria.bountycommunity.base.SimpleTextBinder
import oms.mmc.fast.multitype.RAdapter

/**
 * 悬赏问答首页（及分类页）：分类、工具入口、老师排行榜、“悬赏提问”标题，以及问题列表
 */
class BountyHomeFragment : BaseBountyFragment() {

    private val viewModel by viewModels<BountyHomeViewModel>()

    override fun getViewModel(): BountyQuestionViewModel = viewModel

    override fun onItemRegister(adapter: RAdapter) {
        super.onItemRegister(adapter)
        adapter.register(BountyHomeCategory::class.java, BountyHomeCategoryItemBinder(_mActivity))
        adapter.register(BountyHomeTool::class.java, BountyHomeToolItemBinder(_mActivity))
        @Suppress("UNCHECKED_CAST")
        adapter.register(List::class.java as Class<List<TeacherRankingModel>>, BountyHomeRankItemBinder(_mActivity))
        adapter.register(String::class.java, SimpleTextBinder<String>({ it }))
    }
}
