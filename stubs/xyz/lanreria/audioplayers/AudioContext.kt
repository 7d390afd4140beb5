// Stand-in for the audioplayers plugin's AudioContext (the plugin is not served): how a player's sound
// is used (usage, content type) and which audio focus it asks for (AUDIOFOCUS_NONE: none).
package xyz.lanreria.audioplayers

import android.media.AudioAttributes
import android.media.AudioManager

data class AudioContext(
    val usageType: Int = AudioAttributes.USAGE_MEDIA,
    val contentType: Int = AudioAttributes.CONTENT_TYPE_MUSIC,
    val audioFocus: Int = AudioManager.AUDIOFOCUS_GAIN,
) {
    fun buildAttributes(): AudioAttributes =
        AudioAttributes.Builder().setUsage(usageType).setContentType(contentType).build()
}
