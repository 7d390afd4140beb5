/*
 * Plays a raw resource or URL through one reused MediaPlayer and runs a polling loop while
 * playback is active. play resets the player, sets the source and prepares asynchronously, and the
 * prepared listener then starts playback, seeks and starts the loop. Completion and errors stop
 * the loop; release also frees the player, so the next play creates a new one.
 */
package com.wz.platform.tools.util

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import oms.mmc.fast.vm.util.CoroutineUtil

class MediaPlayerUtil : MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnSeekCompleteListener {

    private var mediaPlayer: MediaPlayer? = null

    // Progress listener hook; no listener is ever set.
    private fun MediaPlayerUtil.tickProgress(): UtilMarker? {
        return null
    }

    /**
     * Stops any earlier loop first, then ticks every 500 ms through doUILaunch, checking isActive
     * after each tick so cancellation ends the loop.
     */
    private fun startListenerProgress() {
        stopListenerProgress()
        CoroutineUtil.instance.doUILaunch {
            while (true) {
                tickProgress()
                if (!isActive) break
                delay(500)
            }
        }
    }

    private fun stopListenerProgress() {
        CoroutineUtil.instance.cancel()
    }

    fun release() {
        stopListenerProgress()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun playRaw(context: Context?, rawId: Int, seekTo: Int = 0, loop: Boolean = false) {
        context?.apply {
            // Builds an android.resource URI from the package name and resource id, which play
            // recognises by that text and opens through the context.
            play(this, "android.resource://${this.packageName}/$rawId", seekTo, loop)
        }
    }

    fun play(context: Context?, url: String, seekTo: Int, loop: Boolean) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            mediaPlayer?.setOnCompletionListener(this)
            mediaPlayer?.setOnErrorListener(this)
            mediaPlayer?.setOnPreparedListener { mp ->
                try {
                    mp?.start()
                    // Seeks after starting; a seekTo of zero or less plays from the beginning.
                    if (seekTo > 0) {
                        mp?.seekTo(seekTo)
                    }
                    startListenerProgress()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            mediaPlayer?.setOnSeekCompleteListener(this)
            // reset returns a reused player to its idle state, which setDataSource needs before a
            // new source can be set.
            mediaPlayer?.reset()
            mediaPlayer?.isLooping = loop
            if (url.contains("android.resource")) {
                context?.apply {
                    mediaPlayer?.setDataSource(this, Uri.parse(url))
                }
            } else {
                mediaPlayer?.setDataSource(url)
            }
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        stopListenerProgress()
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        stopListenerProgress()
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true
    }

    override fun onSeekComplete(mp: MediaPlayer?) {
    }
}
