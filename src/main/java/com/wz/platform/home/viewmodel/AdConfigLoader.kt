package com.wz.platform.home.viewmodel

/**
 * Suspend wrapper for [CommonConfigAdViewModel.requestAdConfig]: loads ad rows for a page id.
 */
internal suspend fun CommonConfigAdViewModel.loadAdConfig(pageId: String): List<Any?> =
    requestAdConfig(pageId)
