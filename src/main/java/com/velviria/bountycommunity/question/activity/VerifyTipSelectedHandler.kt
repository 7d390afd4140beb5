package com.velviria.bountycommunity.question.activity

/**
 * A single shared object, since it keeps no state and does nothing.
 */
internal object VerifyTipSelectedHandler : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The selection is ignored.
    }
}
