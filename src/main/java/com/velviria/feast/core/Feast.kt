package com.velviria.feast.core

/**
 * A festival falling on an almanac day (`AlmanacData.festivalList`): its name and its kind, one of
 * the TYPE_ constants.
 */
class Feast(var name: String, var festivalType: Int) {
    companion object {
        const val TYPE_SOLAR = 1
        const val TYPE_LUNAR = 2
        const val TYPE_OTHER = 3
    }
}
