/*
 * Packages the view model's BaZi fortune info request as a suspending function value, so callers
 * can pass it around and run it later.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.bazi.bean.BaZiFortuneInfoBean

import kotlinx.coroutines.CoroutineScope

class BaZiFortuneInfoLoader(
    private val model: CommonConfigAdViewModel
) : suspend (CoroutineScope) -> BaZiFortuneInfoBean? {
    override suspend fun invoke(scope: CoroutineScope): BaZiFortuneInfoBean? = model.getBaZiFortuneInfo()
}
