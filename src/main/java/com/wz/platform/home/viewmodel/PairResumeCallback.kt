/*
 * Adapts a two-argument callback into resuming a coroutine with a single Pair of the analysis bean
 * and code string. Calls made while the continuation is inactive are ignored.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class PairResumeCallback(
    private val continuation: CancellableContinuation<Pair<ArchiveAnalysisTotalBean, String>>
) : (ArchiveAnalysisTotalBean, String) -> Unit {
    override fun invoke(data: ArchiveAnalysisTotalBean, code: String) {
        if (continuation.isActive) continuation.resume(data to code)
    }
}
