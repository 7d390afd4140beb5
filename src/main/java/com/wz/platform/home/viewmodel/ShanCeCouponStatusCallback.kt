/*
 * Adapts a callback that delivers a nullable coupon-status bean into a suspended coroutine.
 * Invoking it resumes the held continuation with that value while it is still active.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.home.bean.ShanCeCouponStatusDataBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ShanCeCouponStatusCallback(private val continuation: CancellableContinuation<ShanCeCouponStatusDataBean?>) : Function1<ShanCeCouponStatusDataBean?, Unit> {

    private fun ShanCeCouponStatusDataBean?.resumeIfActive() {
        if (continuation.isActive == true) {
            continuation.resume(this)
        }
    }

    /**
     * A null value is passed on as is; calls after the first resume are ignored because isActive
     * is then false.
     */
    override fun invoke(it: ShanCeCouponStatusDataBean?) {
        it.resumeIfActive()
    }

}
