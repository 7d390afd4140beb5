/*
 * Wraps the view model's second float config request as a suspending function returning a nullable
 * Float.
 */
package com.wz.platform.home.viewmodel

import kotlinx.coroutines.CoroutineScope

class SecondFloatConfigLoader(
    private val model: CommonConfigAdViewModel
) : suspend (CoroutineScope) -> Float? {
    override suspend fun invoke(scope: CoroutineScope): Float? = model.requestSecondFloatConfigFor()
}
