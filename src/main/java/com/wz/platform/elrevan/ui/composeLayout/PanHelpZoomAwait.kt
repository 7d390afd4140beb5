/*
 * The wait loop that panHelpZoomGestures runs. It holds the current gesture until a multi-pointer
 * event or a zoomed-in scale lets zooming start, and clears isCanZooming on every event that does
 * neither.
 */
package com.wz.platform.elrevan.ui.composeLayout

import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * pan help zoom三个手势处理的await函数
 */
internal suspend inline fun AwaitPointerEventScope.panHelpZoomAwait(
    minScale: Float,
    currentEventCount: MutableIntState,
    scale: MutableFloatState,
    isCanZooming: MutableState<Boolean>
) {
    while (true) {
        //必须等手势识别成功后，才会跳出无限循环
        val event = this@panHelpZoomAwait.awaitPointerEvent()
        val size = event.changes.size
        currentEventCount.intValue = size
        Log.e("test", "当前事件数量" + event.changes.size)

        // Example: with minScale 1 and scale 1, a single finger keeps isCanZooming false and the
        // loop keeps waiting. A second finger, or a scale of 1.5, ends it.
        if (size >= 2 || scale.floatValue > minScale) {
            isCanZooming.value = true
            return
        } else {
            //开启了根据当前event count，开启/关闭未消耗点击事件的其他手势
            isCanZooming.value = false
        }
    }
}
