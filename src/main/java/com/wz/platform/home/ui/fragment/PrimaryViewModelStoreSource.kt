/*
 * Gives the ViewModelStore of the lazily resolved owner; reading the lazy here creates the owner
 * if nothing has yet.
 */
package com.wz.platform.home.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PrimaryViewModelStoreSource(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
