/*
 * Resumes a suspended coroutine with the SanHePanDataBean passed in. The isActive check ensures
 * that a cancelled or already resumed continuation is never resumed.
 */
package com.wz.platform.home.viewmodel

import com.velviria.elrevan.professionalpanlib.bean.SanHePanDataBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SanHePanResumeCallback(
    private val continuation: CancellableContinuation<SanHePanDataBean>
) : (SanHePanDataBean) -> Unit {
    override fun invoke(data: SanHePanDataBean) {
        if (continuation.isActive) continuation.resume(data)
    }
}
