/*
 * Adapts an untyped owner producer into a ViewModelStoreOwner producer.
 */
package com.wz.platform.home.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner

class PrimaryViewModelOwnerSource(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {
    /**
     * The cast throws ClassCastException when the produced object is not an owner.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
