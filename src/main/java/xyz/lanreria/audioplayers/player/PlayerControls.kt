package xyz.lanreria.audioplayers.player

import source.Source
import xyz.lanreria.audioplayers.AudioContext

/**
 * Players have to deliver the same api for their operations.
 */
interface PlayerControls {

    fun pause()
    fun start()
    fun stop()

    fun prepare()
    fun reset()

    fun setAudioContext(context: AudioContext)
    fun setSource(source: Source)
    fun setLooping(looping: Boolean)
    /**
     * Left and right channels take separate volumes.
     */
    fun setVolume(left: Float, right: Float)
    /**
     * Indicator, whether the player is in the playback state.
     */
    fun isPlaying(): Boolean
    fun setRate(rate: Float)
    /**
     * Duration of the current source
     */
    fun getDuration(): Int?
    /**
     * Current playback position
     */
    fun getCurrentPosition(): Int?
    /**
     * Control the from where the audio should be played.
     */
    fun seekTo(position: Int)
    /**
     * Cleaning up all internally referenced dependencies and resources.
     */
    fun release()
}
