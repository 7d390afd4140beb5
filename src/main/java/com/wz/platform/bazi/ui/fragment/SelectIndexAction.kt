/*
 * Binds a fixed index to an index callback as a no-argument function.
 */
package com.wz.platform.bazi.ui.fragment

class SelectIndexAction(private val action: (index: Int) -> Unit, private val index: Int) : () -> Unit {
    override fun invoke() {
        action(index)
    }
}
