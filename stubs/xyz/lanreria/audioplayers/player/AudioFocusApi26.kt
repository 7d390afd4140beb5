// Stand-in for the audioplayers plugin's audio focus on API 26+ (the plugin is not served): asks the
// AudioManager for the context's focus with an AudioFocusRequest and gives it up on release.
package xyz.lanreria.audioplayers.player

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi
import xyz.lanreria.audioplayers.AudioContext

@RequiresApi(Build.VERSION_CODES.O)
class AudioFocusApi26(
    private val player: WrappedPlayer,
    private val granted: () -> Unit,
    private val lost: (Boolean) -> Unit,
) : AudioFocusStrategy() {
    private var context: AudioContext = player.audioContext()
    private var request: AudioFocusRequest? = null

    override fun player() = player
    override fun onGranted() = granted
    override fun onLoss() = lost
    override fun currentContext() = context
    override fun setAudioContext(context: AudioContext) { this.context = context }
    override fun onContextChanged() = release()
    override fun hasAudioFocus() = context.audioFocus != AudioManager.AUDIOFOCUS_NONE

    override fun activateFocus() {
        val newRequest = AudioFocusRequest.Builder(context.audioFocus)
            .setAudioAttributes(context.buildAttributes())
            .setOnAudioFocusChangeListener { handleFocusChange(it) }
            .build()
        request = newRequest
        if (audioManager().requestAudioFocus(newRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) granted()
    }

    override fun release() {
        request?.let { audioManager().abandonAudioFocusRequest(it) }
        request = null
    }
}
