package com.velviria.chatroom.util

import android.os.CountDownTimer
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Counts down to a deadline given as a date string, each second handing the time left as two-digit
 * hours, minutes and seconds. Returns the started timer (null when the date can't be read).
 */
object CountDownTimeUIHelper {

    fun startCountDown(
        deadline: String,
        format: String = "yyyy-MM-dd HH:mm:ss",
        onTick: (hours: String, minutes: String, seconds: String) -> Unit
    ): CountDownTimer? {
        val end = try {
            SimpleDateFormat(format, Locale.CHINA).parse(deadline)?.time
        } catch (e: Exception) {
            null
        } ?: return null
        val left = end - System.currentTimeMillis()
        if (left <= 0) {
            onTick("00", "00", "00")
            return null
        }
        return object : CountDownTimer(left, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val total = millisUntilFinished / 1000
                onTick(two(total / 3600), two(total % 3600 / 60), two(total % 60))
            }

            override fun onFinish() {
                onTick("00", "00", "00")
            }
        }.start()
    }

    private fun two(value: Long) = String.format(Locale.US, "%02d", value)
}
