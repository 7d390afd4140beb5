/*
 * Returns the ViewModelStore of the owner held in a lazy delegate. The delegate is resolved on
 * first call and cast unchecked to ViewModelStoreOwner.
 */
package com.wz.platform.home.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// 捕获了 ownerDelegate 委托
class HomeArchiveStoreProducer(private val ownerDelegate: Lazy<*>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.let {
            @Suppress("UNCHECKED_CAST")
            (it as kotlin.Lazy<ViewModelStoreOwner>).value
        }.viewModelStore
    }
}
