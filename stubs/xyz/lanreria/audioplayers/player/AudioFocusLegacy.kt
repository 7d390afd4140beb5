// Stand-in for the audioplayers plugin's audio focus below API 26 (the plugin is not served): asks the
// AudioManager for the context's focus on the music stream and gives it up on release.
package xyz.lanreria.audioplayers.player

import android.media.AudioManager
import xyz.lanreria.audioplayers.AudioContext

@Suppress("DEPRECATION")
class AudioFocusLegacy(
    private val player: WrappedPlayer,
    private val granted: () -> Unit,
    private val lost: (Boolean) -> Unit,
) : AudioFocusStrategy() {
    private var context: AudioContext = player.audioContext()
    private var listener: AudioManager.OnAudioFocusChangeListener? = null

    override fun player() = player
    override fun onGranted() = granted
    override fun onLoss() = lost
    override fun currentContext() = context
    override fun setAudioContext(context: AudioContext) { this.context = context }
    override fun onContextChanged() = release()
    override fun hasAudioFocus() = context.audioFocus != AudioManager.AUDIOFOCUS_NONE

    override fun activateFocus() {
        val newListener = AudioManager.OnAudioFocusChangeListener { handleFocusChange(it) }
        listener = newListener
        if (audioManager().requestAudioFocus(newListener, AudioManager.STREAM_MUSIC, context.audioFocus) ==
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        ) granted()
    }

    override fun release() {
        listener?.let { audioManager().abandonAudioFocus(it) }
        listener = null
    }
}
