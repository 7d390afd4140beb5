/*
 * Resumes a waiting coroutine with the VellaVexDataXiPanBean given to this callback. Calls after
 * cancellation or an earlier resume do nothing.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.bazi.bean.VellaVexDataXiPanBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class XiPanResumeCallback(
    private val continuation: CancellableContinuation<VellaVexDataXiPanBean>
) : (VellaVexDataXiPanBean) -> Unit {
    override fun invoke(data: VellaVexDataXiPanBean) {
        if (continuation.isActive) continuation.resume(data)
    }
}
