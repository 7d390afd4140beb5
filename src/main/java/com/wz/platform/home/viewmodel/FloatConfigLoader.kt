package com.wz.platform.home.viewmodel

/**
 * Suspend wrapper for [CommonConfigAdViewModel.requestFloatConfig]: loads a float config value.
 */
internal suspend fun CommonConfigAdViewModel.loadFloatConfig(): Float? =
    requestFloatConfig()
