/*
 * A callback that takes an Intent, whose invoke ignores it and does nothing.
 */
package oms.mmc.actresult.core

import android.content.Intent

object ActivityResultLambda4 : (Intent) -> Unit {
    override fun invoke(it: Intent) {
    }
}
