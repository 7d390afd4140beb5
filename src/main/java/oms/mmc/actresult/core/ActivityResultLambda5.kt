/*
 * A callback for a result code and optional data whose invoke does nothing.
 */
package oms.mmc.actresult.core

import android.content.Intent

object ActivityResultLambda5 : (Int, Intent?) -> Unit {
    override fun invoke(resultCode: Int, data: Intent?) {
    }
}
