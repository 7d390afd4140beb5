/*
 * Adapts a (BaZiNewFortuneDataBean) -> Unit callback to a suspended coroutine. invoke forwards to
 * onBeanReceived, which resumes only while active, so calls after cancellation are dropped.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.bazi.bean.BaZiNewFortuneDataBean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class FortuneResultCallback(
    private val continuation: CancellableContinuation<BaZiNewFortuneDataBean>
) : (BaZiNewFortuneDataBean) -> Unit {

    fun onBeanReceived(bean: BaZiNewFortuneDataBean) {
        if (continuation.isActive) {
            continuation.resume(bean)
        }
    }

    override fun invoke(p1: BaZiNewFortuneDataBean) {
        onBeanReceived(p1)
    }
}
