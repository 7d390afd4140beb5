package player.kit.audio.media.core

import com.velviria.audioplayer.ijkplayer.param.PlayerStatusEnum

/** An audio player as its users drive it: play (or pause when it plays) a source, pause, stop, release. */
interface MediaPlayerController {

    /** The length of the media loaded, in ms. */
    fun getDuration(): Long

    /** Plays dataSource (a url, or a file descriptor with its voice id); the same one playing pauses. */
    fun playVoice(dataSource: Any)

    fun pauseVoice()

    fun stopVoice()

    fun release()

    fun interface StateListener {
        fun onStateChanged(fromPlayerStatus: PlayerStatusEnum, toPlayerStatus: PlayerStatusEnum)
    }

    fun interface ProgressListener {
        /** progress percent of the media, at position ms of total ms */
        fun onProgress(progress: Int, position: Long, total: Long)
    }

    fun interface AudioFocusListener {
        fun onAudioFocusChange(focusChange: Int)
    }
}
