/*
 * Wraps the view model's new BaZi fortune data request as a suspending function of a coroutine
 * scope, returning its nullable result as is.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.bazi.bean.BaZiNewFortuneDataBean

import kotlinx.coroutines.CoroutineScope

class BaZiNewFortuneDataLoader(
    private val model: CommonConfigAdViewModel
) : suspend (CoroutineScope) -> BaZiNewFortuneDataBean? {
    override suspend fun invoke(scope: CoroutineScope): BaZiNewFortuneDataBean? = model.getBaZiNewFortuneData()
}
