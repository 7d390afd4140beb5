package com.melterio.sdk.audio

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.SystemClock
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.common.showToastRes
import com.melterio.sdk.R
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.code.viewModel.CommonViewModel
import java.io.File

/**
 * Records voice messages (uploaded to the chat room, which posts them) and plays received ones.
 * Recording needs the microphone permission; without it the permission is asked for instead.
 */
class AudioRecordHelper(private val activity: Activity, private val commonViewModel: CommonViewModel) {

    var state = AudioState.IDLE
        private set

    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var file: File? = null
    private var startedAt = 0L

    fun startRecord() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD)
            return
        }
        reset()
        val out = File(activity.cacheDir, "voice_${System.currentTimeMillis()}.m4a")
        try {
            recorder = MediaRecorder()
            recorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(out.absolutePath)
                prepare()
                start()
            }
            file = out
            startedAt = SystemClock.elapsedRealtime()
            state = AudioState.RECORDING
        } catch (e: Exception) {
            stopRecorder()
            out.delete()
        }
    }

    /** Ends the recording and uploads it; shorter than a second, it is dropped. */
    fun finishRecord() {
        if (state != AudioState.RECORDING) return
        val seconds = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()
        stopRecorder()
        val voice = file ?: return
        file = null
        if (seconds < 1) {
            voice.delete()
            showToastRes(R.string.chat_voice_too_short)
            return
        }
        val roomId = (activity as? ChatActivity)?.roomId ?: return
        commonViewModel.uploadVoice(voice.absolutePath, seconds, roomId) { voice.delete() }
    }

    fun cancelRecord() {
        stopRecorder()
        file?.delete()
        file = null
    }

    /** The finger came back onto the button: the recording goes on. */
    fun continueRecord() {
    }

    /** Plays the voice at url; block gets the url once it has played (or could not be played). */
    fun loadVoice(url: String, block: (String) -> Unit) {
        reset()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(url)
            mediaPlayer.setOnCompletionListener {
                reset()
                block(url)
            }
            mediaPlayer.setOnPreparedListener { it.start() }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                reset()
                block(url)
                true
            }
            state = AudioState.PLAYING
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            reset()
            block(url)
        }
    }

    /** Stops what plays. */
    fun reset() {
        player?.let {
            player = null
            try {
                it.stop()
            } catch (e: IllegalStateException) {
            }
            it.release()
        }
        if (state == AudioState.PLAYING) state = AudioState.IDLE
    }

    private fun stopRecorder() {
        recorder?.let {
            recorder = null
            try {
                it.stop()
            } catch (e: RuntimeException) {
            }
            it.release()
        }
        if (state == AudioState.RECORDING) state = AudioState.IDLE
    }

    companion object {
        const val REQUEST_RECORD = 3001
    }
}
