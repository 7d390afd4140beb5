package com.wz.platform.base.ext

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [block] on the main thread (at once when already there). */
fun runOnUi(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

/** Runs [block] on the main thread after [delayMillis]. */
fun runOnUiDelay(delayMillis: Long, block: () -> Unit) {
    mainHandler.postDelayed(block, delayMillis)
}

fun CoroutineScope.launchMain(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Main, block = block)

fun printLog(message: String?) {
    Log.d("WzPlatform", message.orEmpty())
}

/** A click that ignores repeats within [intervalMillis] of the last one taken. */
fun Modifier.singleClick(intervalMillis: Long = 500L, onClick: () -> Unit): Modifier = composed {
    val last = remember { longArrayOf(0L) }
    clickable {
        val now = SystemClock.elapsedRealtime()
        if (now - last[0] >= intervalMillis) {
            last[0] = now
            onClick()
        }
    }
}
