/*
 * Resumes a suspended coroutine with the possibly null MllResultData it receives. Calls arriving
 * after cancellation or an earlier resume are ignored.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.bazi.bean.MllResultData
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class MllResumeCallback(
    private val continuation: CancellableContinuation<MllResultData?>
) : (MllResultData?) -> Unit {
    override fun invoke(data: MllResultData?) {
        if (continuation.isActive) continuation.resume(data)
    }
}
