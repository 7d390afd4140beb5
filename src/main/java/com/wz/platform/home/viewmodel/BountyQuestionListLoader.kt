package com.wz.platform.home.viewmodel

import com.velviria.bountycommunity.bean.BountyQuestionAskListBean
import com.wz.platform.base.bean.CommonRespBean
import oms.mmc.fast.vm.model.Response

/**
 * Suspend wrapper for [CommonConfigAdViewModel.getBountyQuestionList]: loads the bounty question ask list.
 */
internal suspend fun CommonConfigAdViewModel.loadBountyQuestionList(): Response<CommonRespBean<BountyQuestionAskListBean>> =
    getBountyQuestionList()
