/*
 * Turns a callback that delivers a nullable BaZiFortuneInfoBean into the resumption of a suspended
 * coroutine, so that waiting code gets the value back.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class BaZiFortuneResumeCallback(
    private val continuation: CancellableContinuation<BaZiFortuneInfoBean?>
) : (BaZiFortuneInfoBean?) -> Unit {
    override fun invoke(data: BaZiFortuneInfoBean?) {
        // Skipped once the continuation is inactive, so a cancelled or already resumed coroutine
        // is never resumed again.
        if (continuation.isActive) continuation.resume(data)
    }
}
