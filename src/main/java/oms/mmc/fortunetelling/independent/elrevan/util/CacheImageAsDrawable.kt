/*
 * Loads a model through Glide at immediate priority and waits for the resulting Drawable.
 */
package oms.mmc.fortunetelling.independent.elrevan.util

import android.app.Activity
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions

@Suppress("FunctionName")
private val cacheImageAsDrawable: (Activity, Any) -> Drawable? = { activity, model ->
    try {
        val options = RequestOptions().priority(Priority.IMMEDIATE)
        // get() blocks the calling thread until the load ends, and any exception makes the lambda
        // return null.
        Glide.with(activity).load(model).apply(options).submit().get()
    } catch (e: Exception) {
        null
    }
}
