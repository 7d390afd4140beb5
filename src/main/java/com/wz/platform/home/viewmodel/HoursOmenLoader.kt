/*
 * Turns the view model's hours omen request into a suspending function value that callers invoke
 * with a coroutine scope.
 */
package com.wz.platform.home.viewmodel

import com.wz.platform.bazi.bean.HoursOmenData

import kotlinx.coroutines.CoroutineScope

class HoursOmenLoader(
    private val model: CommonConfigAdViewModel
) : suspend (CoroutineScope) -> HoursOmenData? {
    override suspend fun invoke(scope: CoroutineScope): HoursOmenData? = model.requestHoursOmenFor()
}
