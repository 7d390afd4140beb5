package com.velviria.chatroom.audio

import android.app.Activity
import android.media.MediaRecorder
import com.velviria.chatroom.util.ActionHandler
import java.io.File

/**
 * Voice messages of the chat room: records from the microphone to a file in the cache and sends it
 * when the user lets go (a recording paused by sliding off the button is dropped instead, as is one
 * under a second); plays a voice file through the room's player.
 */
class AudioRecordHelper(private val activity: Activity, private val helper: ActionHandler) {

    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startTime = 0L
    private var paused = false

    fun startRecord() {
        stopRecorder()
        paused = false
        val output = File(activity.cacheDir, "chat_voice_${System.currentTimeMillis()}.m4a")
        file = output
        startTime = System.currentTimeMillis()
        try {
            recorder = MediaRecorder()
            recorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(output.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            stopRecorder()
        }
    }

    fun pauseRecord() {
        paused = true
    }

    fun continueRecord() {
        paused = false
    }

    fun finishRecord() {
        val output = file
        val seconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
        val recorded = recorder != null
        stopRecorder()
        if (!recorded || output == null || paused || seconds < 1) {
            output?.delete()
            return
        }
        helper.chatController().messageSender().sendVoiceMessage(output.absolutePath, seconds) {
            if (it) helper.chatController().messageList().scrollToBottom()
        }
    }

    fun playAudio(path: String, block: (String) -> Unit) {
        helper.getAudioPlayer().play(path) { block(path) }
    }

    fun stopAudio() {
        helper.getAudioPlayer().stop()
    }

    private fun stopRecorder() {
        try {
            recorder?.stop()
        } catch (e: Exception) {
        }
        recorder?.release()
        recorder = null
    }
}
