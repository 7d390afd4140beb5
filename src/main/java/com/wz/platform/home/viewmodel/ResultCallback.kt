/*
 * Resumes a waiting coroutine with the SystemMessageData its callback receives; invoke passes that
 * data straight to onResult.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.home.bean.SystemMessageData
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ResultCallback(private val continuation: CancellableContinuation<SystemMessageData?>) :
    (SystemMessageData?) -> Unit {

    override fun invoke(data: SystemMessageData?) = onResult(data)

    fun onResult(data: SystemMessageData?) {
        // Skips the resume once the continuation is cancelled or done, so a late result is
        // dropped.
        if (continuation.isActive) {
            continuation.resume(data)
        }
    }
}
