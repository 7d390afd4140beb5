package com.wz.platform.home.viewmodel

/**
 * Suspend wrapper for [CommonConfigAdViewModel.requestStringList]: loads a list of strings.
 */
internal suspend fun CommonConfigAdViewModel.loadStringList(): List<String> =
    requestStringList()
