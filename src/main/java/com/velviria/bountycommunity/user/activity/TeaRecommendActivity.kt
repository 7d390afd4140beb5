package com.velviria.bountycommunity.user.activity

import androidx.activity.viewModels
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.SimpleTextBinder
import com.velviria.bountycommunity.bean.TeacherInviteBean
import com.velviria.bountycommunity.user.viewmodel.TeaRecommendViewModel
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * 老师推荐：推荐老师的列表，点开老师主页
 */
class TeaRecommendActivity : BaseFastListActivity() {

    private val viewModel: TeaRecommendViewModel by viewModels()

    override fun createViewModel(): BaseFastViewModel = viewModel

    override fun onConfigList(config: AdConfig) {
        super.onConfigList(config)
        config.setTitle(getString(R.string.community_recommend_teacher))
    }

    override fun registerItems(adapter: RAdapter) {
        adapter.register(TeacherInviteBean::class.java, SimpleTextBinder<TeacherInviteBean>({ it.name }, { it.intro() }) { _, item ->
            CommunityIntentHelper.goTeacherHome(this, item.teacherUserId)
        })
    }
}
