package com.wz.platform.home.viewmodel

import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean

/**
 * Suspend wrapper for [CommonConfigAdViewModel.getBountyQuestionCategory]: loads question categories.
 */
internal suspend fun CommonConfigAdViewModel.loadBountyQuestionCategories(): List<BountyQuestionAskCategoryBean> =
    getBountyQuestionCategory()
