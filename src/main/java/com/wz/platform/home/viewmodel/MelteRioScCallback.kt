/*
 * Adapts a callback that delivers a nullable data bean into a suspended coroutine. Invoking it
 * resumes the held continuation with that value while the continuation is still active.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.home.bean.MelteRioScDataBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class MelteRioScCallback(private val continuation: CancellableContinuation<MelteRioScDataBean?>) : Function1<MelteRioScDataBean?, Unit> {

    private fun MelteRioScDataBean?.resumeIfActive() {
        if (continuation.isActive == true) {
            continuation.resume(this)
        }
    }

    /**
     * Repeat calls are dropped, because isActive is false after the first resume.
     */
    override fun invoke(it: MelteRioScDataBean?) {
        it.resumeIfActive()
    }

}
