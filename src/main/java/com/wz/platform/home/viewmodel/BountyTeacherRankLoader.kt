package com.wz.platform.home.viewmodel

import com.velviria.bountycommunity.bean.TeacherRankingModel

/**
 * Suspend wrapper for [CommonConfigAdViewModel.getBountyTeacherRank]: loads teacher rankings.
 */
internal suspend fun CommonConfigAdViewModel.loadBountyTeacherRank(): List<TeacherRankingModel>? =
    getBountyTeacherRank()
