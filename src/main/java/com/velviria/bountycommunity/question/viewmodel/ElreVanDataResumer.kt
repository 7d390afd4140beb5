/*
 * Hands an ElreVanDataBean to a suspended coroutine.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.elrevan.bean.ElreVanDataBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ElreVanDataResumer(
    private val continuation: CancellableContinuation<ElreVanDataBean>
) : (ElreVanDataBean) -> Unit {
    override fun invoke(bean: ElreVanDataBean) {
        // Skips resuming once the continuation is cancelled or already resumed, so a repeated
        // callback does not throw.
        if (continuation.isActive) {
            continuation.resume(bean)
        }
    }
}
