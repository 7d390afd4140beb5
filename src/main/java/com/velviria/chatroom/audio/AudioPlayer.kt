package com.velviria.chatroom.audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import media.PlaybackCallback

/**
 * Plays one voice message at a time; a new play stops the one before. onComplete runs when the
 * sound ends or can't be played.
 */
class AudioPlayer {
    private var player: MediaPlayer? = null

    fun play(path: String, onComplete: () -> Unit) {
        stop()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(path)
            mediaPlayer.setOnCompletionListener {
                stop()
                onComplete()
            }
            mediaPlayer.setOnPreparedListener { it.start() }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            stop()
            onComplete()
        }
    }

    /** Plays a sound file (a file: uri), telling callback when it starts, ends or fails. */
    fun play(context: Context, uri: Uri, callback: PlaybackCallback) {
        val path = uri.path ?: return callback.onError(uri)
        callback.onStart(uri)
        play(path) { callback.onComplete(uri) }
    }

    fun stop() {
        player?.release()
        player = null
    }

    companion object {
        private val INSTANCE by lazy { AudioPlayer() }

        fun getInstance(): AudioPlayer = INSTANCE
    }
}
