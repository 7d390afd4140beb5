/*
 * A callback for a result code and optional data whose invoke does nothing.
 */
package oms.mmc.actresult.core

import android.content.Intent

object ActivityResultLambda6 : (Int, Intent?) -> Unit {
    override fun invoke(resultCode: Int, data: Intent?) {
    }
}
