/*
 * Suspends through pointer events until zooming should be allowed. Each event writes its pointer
 * count into currentEventCount, and the loop returns with isCanZooming set to true once two or
 * more pointers are down or the scale is already above minScale.
 */
package com.wz.platform.elrevan.ui.composeLayout

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * 飞星布局的手势处理函数：必须等缩放成功后，才会跳出循环
 */
suspend inline fun AwaitPointerEventScope.feiXingZoomAwait(
    minScale: Float,
    currentEventCount: MutableIntState,
    scale: MutableFloatState,
    isCanZooming: MutableState<Boolean>
) {
    while (true) {
        val size = this@feiXingZoomAwait.awaitPointerEvent().changes.size
        currentEventCount.intValue = size
        if (size >= 2 || scale.floatValue > minScale) {
            isCanZooming.value = true
            return
        } else {
            //开启了根据当前event count，开启/关闭未消耗点击事件的其他手势
            isCanZooming.value = false
        }
    }
}
