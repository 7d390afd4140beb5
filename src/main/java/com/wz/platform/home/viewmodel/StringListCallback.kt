package com.wz.platform.home.viewmodel

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Callback that resumes a pending continuation with a string list.
 */
internal class StringListCallback(
    private val continuation: CancellableContinuation<List<String>>,
) : (List<String>) -> Unit {
    override fun invoke(data: List<String>) {
        // Calls after the first resume or after a cancel are dropped by the guard.
        if (continuation.isActive) continuation.resume(data)
    }
}
