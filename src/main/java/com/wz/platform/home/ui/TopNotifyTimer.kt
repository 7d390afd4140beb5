/*
 * Suspends to show a top notice after one second, then hides it five seconds later.
 */
package com.wz.platform.home.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun topNotifyTimer(
    isShow: MutableState<Boolean>
) {
    delay(1000)
    isShow.updateState(true)

    delay(5000)
    isShow.updateState(false)
}
