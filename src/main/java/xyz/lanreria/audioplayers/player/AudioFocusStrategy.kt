package xyz.lanreria.audioplayers.player

import android.media.AudioManager
import android.os.Build
import xyz.lanreria.audioplayers.AudioContext

/**
 * A strategy for handling audio focus.
 */
abstract class AudioFocusStrategy {
    abstract fun player(): WrappedPlayer
    /**
     * Callback invoked once the audio focus is granted.
     */
    abstract fun onGranted(): () -> Unit
    abstract fun onLoss(): (Boolean) -> Unit

    abstract fun release()

    protected abstract fun hasAudioFocus(): Boolean
    protected abstract fun activateFocus()

    protected fun audioManager(): AudioManager = player().audioManager()

    /**
     * Acquires the audio focus, if necessary, based on the audio context.
     */
    fun requestFocus() {
        // Check if audio focus is still up-to-date and apply changes, if necessary
        val globallyActive = player().audioContext()
        // Focus follows the player's current audio context. When the context has changed, it is
        // stored and onContextChanged runs before focus is checked.
        if (currentContext() != globallyActive) {
            setAudioContext(globallyActive)
            onContextChanged()
        }

        // When hasAudioFocus() is true, activateFocus runs and onGranted is not called here.
        // Otherwise onGranted runs at once.
        if (hasAudioFocus()) {
            activateFocus()
            return
        }

        onGranted()()
    }

    abstract fun setAudioContext(context: AudioContext)

    abstract fun currentContext(): AudioContext
    protected abstract fun onContextChanged()

    /**
     * Handles an audio focus change.
     */
    protected fun handleFocusChange(focusChange: Int) {
        // LOSS maps to onLoss(false) and LOSS_TRANSIENT to onLoss(true). Any other code, including
        // transient loss with ducking, is ignored.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                onGranted()()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                onLoss()(false)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                onLoss()(true)
            }
        }
    }

    companion object {
        /**
         * Picks the implementation that fits the device's API level.
         */
        fun create(
            player: WrappedPlayer,
            onGranted: () -> Unit,
            onLoss: (Boolean) -> Unit
        ): AudioFocusStrategy {
            // API 26 (O) and above uses AudioFocusApi26. Older devices fall back to
            // AudioFocusLegacy.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                AudioFocusApi26(player, onGranted, onLoss)
            else
                AudioFocusLegacy(player, onGranted, onLoss)
        }
    }
}
