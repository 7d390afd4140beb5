/*
 * Resumes a waiting coroutine with the MelteRioScDataBean given to this callback. Once the
 * continuation stops being active, further calls do nothing.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.home.bean.MelteRioScDataBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class MelteRioScResumeCallback(
    private val continuation: CancellableContinuation<MelteRioScDataBean>
) : (MelteRioScDataBean) -> Unit {
    override fun invoke(data: MelteRioScDataBean) {
        if (continuation.isActive) continuation.resume(data)
    }
}
