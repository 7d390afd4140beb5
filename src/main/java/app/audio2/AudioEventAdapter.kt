/*
 * Subclasses must handle audio state changes; idle handling is optional and empty by default.
 */
package app.audio2

import com.melterio.sdk.audio.AudioState

abstract class AudioEventAdapter {
    abstract fun onStateChanged(state: AudioState)

    open fun onIdle() {
    }
}
