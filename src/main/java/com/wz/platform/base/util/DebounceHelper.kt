/*
 * Keeps one pending job per helper, so a call made during the wait restarts the delay and only the
 * latest action runs.
 */
package com.wz.platform.base.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 避免重复执行：延迟 delayMs 后执行 action，新的调用会取消上一次尚未执行的 action
 */
class DebounceHelper(private val scope: CoroutineScope) {

    private var job: Job? = null

    fun debounce(delayMs: Long, action: suspend CoroutineScope.() -> Unit) {
        // With delayMs 300, calls at 0ms and 100ms run only the second action, at about 400ms.
        job?.cancel()
        job = scope.launch {
            delay(delayMs)
            action()
        }
    }
}
