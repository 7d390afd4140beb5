/*
 * Marks the daily reading task finished once its owner has lived for one minute after onCreate.
 * Destroying the owner before then drops the pending mark.
 */
package com.wz.platform.home.controler

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.home.promo.GoldenTaskCache

class WebTimerLifecycleObserver : DefaultLifecycleObserver {

    private val dayReadAction: () -> Unit = {
        trackEverydayRead()
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    private fun trackEverydayRead() {
        GoldenTaskCache.getInstance().markTaskFinished("everyday_read_guji")
    }
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        //阅读时长超过1分钟
        mainHandler.postDelayed(dayReadAction, 60 * 1000L)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Passing null removes every pending callback and message on this handler, including the
        // reading task.
        mainHandler.removeCallbacksAndMessages(null)
    }
}
