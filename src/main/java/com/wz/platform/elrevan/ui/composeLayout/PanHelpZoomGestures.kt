/*
 * Runs panHelpZoomAwait once per gesture. awaitEachGesture restarts the block only after all
 * pointers lift, so isCanZooming and currentEventCount are evaluated again for every new touch
 * sequence.
 */
package com.wz.platform.elrevan.ui.composeLayout

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 对每一组手势，根据当前触点数量和缩放比例决定是否允许缩放
 */
internal suspend fun PointerInputScope.panHelpZoomGestures(
    minScale: Float,
    currentEventCount: MutableIntState,
    scale: MutableFloatState,
    isCanZooming: MutableState<Boolean>,
) {
    awaitEachGesture {
        panHelpZoomAwait(minScale, currentEventCount, scale, isCanZooming)
    }
}
