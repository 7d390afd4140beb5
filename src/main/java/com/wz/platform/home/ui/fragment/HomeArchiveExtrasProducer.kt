/*
 * Produces CreationExtras for creating a view model. An explicit producer is used first, and
 * otherwise the extras come from the lazily resolved owner.
 */
package com.wz.platform.home.ui.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// extrasProducer 可能为空
class HomeArchiveExtrasProducer(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: Lazy<*>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A null producer and a producer that returns null both fall through to the owner path.
        val primary = extrasProducer?.invoke()
        if (primary != null) {
            return primary
        } else {
            return ownerDelegate.let {
                // Reading value resolves the lazy owner, and the unchecked cast fails at runtime
                // if it holds something other than a ViewModelStoreOwner.
                @Suppress("UNCHECKED_CAST")
                (it as kotlin.Lazy<ViewModelStoreOwner>).value
            }.let { owner ->
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    // An owner without a default factory adds no extras.
                    CreationExtras.Empty
                }
            }
        }
    }
}
