/*
 * Wraps an untyped producer and casts its result to ViewModelStoreOwner on each call; a result of
 * another type throws ClassCastException.
 */
package com.wz.platform.home.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner

class HomeArchiveOwnerProducer(private val ownerProducer: Function0<*>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
