package com.wz.platform.home.viewmodel

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Callback that resumes a pending continuation with a float value.
 */
internal class FloatCallback(
    private val continuation: CancellableContinuation<Float?>,
) : (Float?) -> Unit {
    override fun invoke(data: Float?) {
        // A null value passes through unchanged; only inactive continuations are skipped.
        if (continuation.isActive) continuation.resume(data)
    }
}
