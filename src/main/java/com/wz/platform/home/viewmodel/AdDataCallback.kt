/*
 * Bridges a callback-style ad data fetch into a suspended coroutine: the callback filters the
 * delivered rows into a list and resumes the waiting continuation with it, or with an empty list
 * when no data arrives.
 */
package com.wz.platform.home.viewmodel

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdDataModel
import oms.mmc.repository.dto.model.AdPlaceholderModel

/**
 * Callback for ad data: keeps only [AdBlockModel.isEnableType] rows and puts an [AdPlaceholderModel]
 * before a first row of layout type 3 when [BCPageConfig.autoRefresh] is on.
 */
internal class AdDataCallback(
    private val continuation: CancellableContinuation<List<Any?>>,
    private val config: BCPageConfig,
) : (AdDataModel?) -> Unit {
    override fun invoke(data: AdDataModel?) {
        if (data != null) {
            val results = mutableListOf<Any?>()
            data.data.forEachIndexed { index, item ->
                if (item.isEnableType) {
                    // Index 0 is counted in the unfiltered list, so a layout-3 row at index 1 gets
                    // no placeholder even when the disabled row at index 0 was dropped.
                    val isAddHolder = item.layoutType == 3 && index == 0
                    if (isAddHolder && config.autoRefresh) {
                        results.add(AdPlaceholderModel())
                    }
                    results.add(item)
                }
            }
            // The isActive check stops a second invocation from resuming again, which would throw.
            if (continuation.isActive) continuation.resume(results)
        } else {
            if (continuation.isActive) continuation.resume(emptyList<Any?>())
        }
    }
}
