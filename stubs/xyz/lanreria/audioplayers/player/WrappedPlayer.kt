// Stand-in for the audioplayers plugin's WrappedPlayer (the plugin is not served): a player's audio
// manager and audio context, as its audio-focus strategy reads them.
package xyz.lanreria.audioplayers.player

import android.content.Context
import android.media.AudioManager
import xyz.lanreria.audioplayers.AudioContext

class WrappedPlayer(private val appContext: Context, private val audioContext: AudioContext = AudioContext()) {
    fun audioManager(): AudioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun audioContext(): AudioContext = audioContext
}
