/*
 * Resumes a suspended coroutine with the ElreVanDataBean passed to this callback. Once the
 * continuation is inactive, any further calls have no effect.
 */
package com.wz.platform.home.viewmodel

import com.velviria.bountycommunity.elrevan.bean.ElreVanDataBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ElreVanResumeCallback(
    private val continuation: CancellableContinuation<ElreVanDataBean>
) : (ElreVanDataBean) -> Unit {
    override fun invoke(data: ElreVanDataBean) {
        if (continuation.isActive) continuation.resume(data)
    }
}
