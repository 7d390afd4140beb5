package bridge

/** The host app's ad events handler: the event and the ad it concerns. */
interface AdListener {
    fun onAdEvent(adEvent: Int, adContentModel: Any?)
}
