/*
 * Returns a loader lambda bound to one default image that passes String models to
 * RoundImageLoader. Any other model type is ignored and leaves the view unchanged.
 */
package oms.mmc.fortunetelling.independent.elrevan.util

import android.app.Activity
import android.widget.ImageView
import shared.image.RoundImageLoader

@Suppress("FunctionName")
internal fun loadImageToRound(defaultImage: Int): (Activity, Any, ImageView) -> Unit = { activity, model, view ->

    if (model is String) {
        RoundImageLoader.getInstance().loadRoundImage(activity, model, view, defaultImage)
    }
}
