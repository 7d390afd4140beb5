/*
 * A result callback that splits an ActivityResult into its code and data and passes them on to a
 * lambda.
 */
package oms.mmc.actresult.core

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class ActivityResultLambda7<O> : ActivityResultCallback<ActivityResult> {
    /**
     * Must be set before a result arrives, or deliver throws UninitializedPropertyAccessException.
     */
    internal lateinit var callback: (Int, Intent?) -> Unit

    fun deliver(result: ActivityResult) {
        callback.invoke(result.resultCode, result.data)
    }

    override fun onActivityResult(result: ActivityResult) {
        deliver(result)
    }
}
