package analytics

import appcontext.AppContextProvider

/**
 * Statistics events from code that holds no Context. An event id carries its description after a
 * "|", as in "v102_wode_sign|我的_去签到点击".
 */
object EventTracker {

    @JvmStatic
    @JvmOverloads
    fun onEvent(eventId: String?, label: String? = null) {
        EventLogger.onEvent(AppContextProvider.instance.context, eventId, label)
    }
}
