/*
 * Measures microphone loudness and reports it in decibels. start() checks the RECORD_AUDIO
 * permission, builds an 8 kHz, 16-bit AudioRecord and runs recordLoop() on a background executor.
 * The loop turns each block of samples into a decibel value and posts it to a main-thread Handler,
 * which passes it to the listener. stop() only clears the volatile recording flag; the loop
 * notices it on its next pass, then stops and releases the recorder itself.
 */
package app.audio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.core.content.ContextCompat
import com.wz.platform.base.util.AppExecutors
import kotlin.math.log10

class AudioDecibelMeter {
    private var listener: VolumeListener? = null

    private var audioRecord: AudioRecord? = null

    /**
     * Written by stop() on the caller's thread and read by the loop on the background thread, so
     * it must be volatile for the loop to see the change.
     */
    @Volatile
    private var recording: Boolean = false

    private var debugLog = true

    /**
     * Bound to the main looper, so onVolumeChanged always runs on the main thread; it expects what
     * == 1 with a Double in obj.
     */
    private val handler: Handler = Handler(Looper.getMainLooper()) { message: Message ->
        if (message.what == 1) {
            val decibel = message.obj as? Double
            decibel?.let {
                listener?.onVolumeChanged(it)
            }
        }
        true
    }

    interface VolumeListener {
        fun onVolumeChanged(decibel: Double)
    }

    fun setDebugLog(debug: Boolean) {
        debugLog = debug
    }

    fun setListener(listener: VolumeListener) {
        this.listener = listener
    }

    private val lock = Any()

    fun start(context: Context?) {
        context ?: return

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // Without a context or the permission, start() returns quietly and no recorder is created.
        audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateHz, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, minBufferSize)
        recording = true
        AppExecutors.getInstance().backgroundExecutor().execute { recordLoop() }
    }

    private fun recordLoop() {
        val record = audioRecord ?: return
        record.startRecording()

        val buffer = ShortArray(minBufferSize)

        while (recording) {
            val read = record.read(buffer, 0, minBufferSize)
            var sum = 0L
            for (i in 0 until read) {
                // Squares are summed in a Long; one 16-bit square is at most 32768² (about
                // 1.07e9), so many of them fit.
                sum += buffer[i] * buffer[i].toLong()
            }
            val amplitude = sum.toDouble() / read
            // The mean square gives power relative to a sample value of 1; for example, samples
            // all at ±1000 give a mean square of 1e6 and 10·log10(1e6) = 60 dB.
            val decibel = 10 * log10(amplitude)

            if (debugLog) {
                Log.d("AudioRecord", "分贝值:$decibel")
            }

            // A negative read is an AudioRecord error code, so a value is posted only when samples
            // were actually read.
            if (read > 0) {
                handler.obtainMessage(1, decibel).sendToTarget()
            }

            synchronized(lock) {
                try {
                    // The pause limits output to about ten readings per second.
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }

        record.stop()
        record.release()
        // The field is cleared only if it still holds this recorder, so a recorder made by a later
        // start() is not dropped.
        if (audioRecord === record) {
            audioRecord = null
        }
    }

    fun stop() {
        recording = false
    }

    companion object {
        private const val sampleRateHz: Int = 8000
        private val minBufferSize = AudioRecord.getMinBufferSize(sampleRateHz, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT)
    }
}
