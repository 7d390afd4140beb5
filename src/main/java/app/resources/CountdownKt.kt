/*
 * Countdown helpers that report the remaining time as days, hours, minutes and seconds.
 */
package app.resources

import android.os.CountDownTimer
import kotlin.time.Duration.Companion.milliseconds

fun invokeWithTimeParts(
    millis: Long,
    callback: (Long, Int, Int, Int) -> Unit,
) {
    // Nanoseconds are dropped: 90,061,500 ms gives 1 day, 1 h, 1 min and 1 s.
    millis.milliseconds.toComponents { days, hours, minutes, seconds, _ ->
        callback(days, hours, minutes, seconds)
    }
}

/**
 * 倒计时
 */
fun startCountDown(
    millisInFuture: Long,
    countDownInterval: Long = 1000,
    onFinish1: (() -> Unit)? = null,
    millisUntilFinishedCallback: (Long, Int, Int, Int) -> Unit,
): CountDownTimer {
    // The timer is already started when it is returned; keep the reference to cancel it.
    return object : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            invokeWithTimeParts(millisUntilFinished, millisUntilFinishedCallback)
        }
        override fun onFinish() {
            onFinish1?.invoke()
        }
    }.start()
}
