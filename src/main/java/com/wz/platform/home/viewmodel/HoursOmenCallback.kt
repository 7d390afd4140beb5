/*
 * Turns a callback's HoursOmenData result, including null, into the result of a suspended call.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.bazi.bean.HoursOmenData
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Callback that resumes a pending continuation with [HoursOmenData].
 */
internal class HoursOmenCallback(
    private val continuation: CancellableContinuation<HoursOmenData?>,
) : (HoursOmenData?) -> Unit {
    override fun invoke(data: HoursOmenData?) {
        // A late or repeated callback after completion or cancellation is dropped here instead of
        // resuming.
        if (continuation.isActive) continuation.resume(data)
    }
}
