/*
 * Callbacks a player reports to: playback transitions, track changes with URI and index, seeking,
 * buffering, preparation and errors.
 */
package app.audio2

import android.net.Uri

interface PlayerEventListener {
    fun onPlay()

    fun onPause()

    fun onStop()

    fun onTrackChanged(
        uri: Uri,
        index: Int,
    )

    fun onComplete()

    fun onSeek(position: Int)

    fun onBuffering(percent: Int)

    fun onPrepared()

    fun onPlayerError()
}
