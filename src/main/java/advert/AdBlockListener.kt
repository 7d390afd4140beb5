package advert

import android.view.View

/** Told of the events of an ad block in a list: the block's view, the event, and the ad it shows. */
fun interface AdBlockListener {
    fun onAdEvent(view: View?, adEvent: Int, adContentModel: Any?)
}
