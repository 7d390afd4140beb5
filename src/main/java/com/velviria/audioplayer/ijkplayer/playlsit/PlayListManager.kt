/*
 * Lazily creates one shared, untyped playlist holder, under a lock on first access.
 */
package com.velviria.audioplayer.ijkplayer.playlsit

internal class PlayListManager private constructor() {
    val playList = ArrayList<Any>()

    companion object {
        val instance: PlayListManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PlayListManager() }
    }
}
