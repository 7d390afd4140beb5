package media.audio.player.core.helper

import android.content.Context
import android.media.AudioManager

/** Asks the system for (and gives back) the music stream's audio focus for a player. */
class AudioFocusHelper(context: Context) {

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** Whether focus was granted. */
    @Suppress("DEPRECATION")
    fun requestFocus(listener: AudioManager.OnAudioFocusChangeListener): Boolean =
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) ==
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    @Suppress("DEPRECATION")
    fun abandonFocus(listener: AudioManager.OnAudioFocusChangeListener) {
        audioManager.abandonAudioFocus(listener)
    }
}
