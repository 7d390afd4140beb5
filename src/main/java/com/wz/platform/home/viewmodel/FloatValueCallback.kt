package com.wz.platform.home.viewmodel

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Callback that resumes a pending continuation with a float value.
 */
internal class FloatValueCallback(
    private val continuation: CancellableContinuation<Float?>,
) : (Float?) -> Unit {
    override fun invoke(data: Float?) {
        // Checking isActive first keeps a repeated callback from resuming twice, which would
        // throw.
        if (continuation.isActive) continuation.resume(data)
    }
}
