/*
 * Picks a ViewModelProvider.Factory. It uses the lazily resolved owner's default factory when that
 * owner has one, and otherwise the fragment's own default factory.
 */
package com.wz.platform.home.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// 优先使用 owner 的默认 Factory，否则回退到 fragment 的默认 Factory
class HomeArchiveFactoryProducer(private val fragment: Fragment, private val ownerDelegate: Lazy<*>) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return ownerDelegate.let {
            // The owner is cast as nullable, so a null owner reaches the fragment fallback instead
            // of throwing.
            @Suppress("UNCHECKED_CAST")
            (it as kotlin.Lazy<ViewModelStoreOwner?>).value
        }.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                // Returning null here triggers the elvis fallback below.
                null
            }
        } ?: fragment.defaultViewModelProviderFactory
    }
}
