/*
 * Adapts a callback that delivers a nullable fortune-info bean into a suspended coroutine.
 * Invoking it resumes the held continuation with that value, but only while the continuation is
 * still active.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class BaZiFortuneInfoCallback(private val continuation: CancellableContinuation<BaZiFortuneInfoBean?>) : Function1<BaZiFortuneInfoBean?, Unit> {

    private fun BaZiFortuneInfoBean?.resumeIfActive() {
        // Once the continuation is resumed, isActive turns false, so later invocations are ignored
        // instead of hitting the error a second resume throws.
        if (continuation.isActive) {
            continuation.resume(this)
        }
    }

    override fun invoke(it: BaZiFortuneInfoBean?) {
        it.resumeIfActive()
    }

}
