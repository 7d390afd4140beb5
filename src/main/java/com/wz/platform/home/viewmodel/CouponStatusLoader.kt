/*
 * Exposes the view model's coupon status request as a suspending function of a coroutine scope,
 * passing its nullable result straight through.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.home.bean.ShanCeCouponStatusDataBean

import kotlinx.coroutines.CoroutineScope

class CouponStatusLoader(
    private val model: CommonConfigAdViewModel
) : suspend (CoroutineScope) -> ShanCeCouponStatusDataBean? {
    override suspend fun invoke(scope: CoroutineScope): ShanCeCouponStatusDataBean? = model.getShanCeCouponStatusFor()
}
