/*
 * Delegates to the view model's getMelteRioScDataFor, packaged as a suspending function of a
 * coroutine scope so it can be called later.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.home.bean.MelteRioScDataBean

import kotlinx.coroutines.CoroutineScope

class MelteRioScDataLoader(
    private val model: CommonConfigAdViewModel
) : suspend (CoroutineScope) -> MelteRioScDataBean? {
    override suspend fun invoke(scope: CoroutineScope): MelteRioScDataBean? = model.getMelteRioScDataFor()
}
