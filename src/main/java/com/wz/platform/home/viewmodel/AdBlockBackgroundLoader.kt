/*
 * Defers loading an ad block's background drawable to the view model, as a suspending function of
 * a coroutine scope.
 */
package com.wz.platform.home.viewmodel

import android.graphics.drawable.Drawable

import kotlinx.coroutines.CoroutineScope

import oms.mmc.repository.dto.model.AdBlockModel

class AdBlockBackgroundLoader(
    private val model: CommonConfigAdViewModel,
    private val adBlock: Any?
) : suspend (CoroutineScope) -> Drawable? {
    /**
     * A null adBlock, or one that is not an AdBlockModel, makes this cast throw when invoked.
     */
    override suspend fun invoke(scope: CoroutineScope): Drawable? = model.loadBlockBackgroundFor(adBlock as AdBlockModel)
}
