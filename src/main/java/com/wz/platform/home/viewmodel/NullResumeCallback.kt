package com.wz.platform.home.viewmodel

import android.graphics.drawable.Drawable
import callback.Callback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Callback that resumes a pending [Drawable] continuation with null.
 */
internal class NullResumeCallback(
    private val continuation: CancellableContinuation<Drawable?>,
) : Callback<Unit> {
    override fun invoke() {
        // The guard skips a continuation already resumed or cancelled, since resuming it a second
        // time would throw.
        if (continuation.isActive) continuation.resume(null)
    }
}
