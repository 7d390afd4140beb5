/*
 * Turns a callback-style coupon request into a coroutine result. On success it casts the response
 * body to a coupon list and resumes the waiting caller with it.
 */
package com.wz.platform.home.viewmodel

import com.talvavan.pay.model.CouponModel
import kotlinx.coroutines.CancellableContinuation
import response.HttpResponse
import payapi.RequestCallback
import kotlin.coroutines.resume

class CouponListCallback(private val continuation: CancellableContinuation<List<CouponModel>?>) :
    RequestCallback() {
    override fun onSuccess(response: HttpResponse<*>?) {
        val data = response?.body() as List<CouponModel>?
        if (continuation.isActive) {
            if (data != null) {
                continuation.resume(data)
            } else {
                continuation.resume(null)
            }
        }
    }
}
