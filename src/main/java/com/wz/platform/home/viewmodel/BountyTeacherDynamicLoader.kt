package com.wz.platform.home.viewmodel

import com.wz.platform.home.bean.HomeBountyDataTeacherDynamic

/**
 * Suspend wrapper for [CommonConfigAdViewModel.getBountyTeacherDynamicData]: loads the teacher dynamic list.
 */
internal suspend fun CommonConfigAdViewModel.loadBountyTeacherDynamic(): List<HomeBountyDataTeacherDynamic> =
    getBountyTeacherDynamicData()
