package bridge

import oms.mmc.repository.dto.model.AdClickModel

/**
 * The host app's ad handler: a tap on an ad entry ([onClick]: its position and target), and the ad
 * events ([onAdEvent]: the event and the ad it concerns), handed on as a click on that ad.
 */
fun interface AdListener {
    fun onClick(position: Int, ad: AdClickModel?)

    fun onAdEvent(adEvent: Int, adContentModel: Any?) {
        onClick(adEvent, adContentModel as? AdClickModel)
    }
}
