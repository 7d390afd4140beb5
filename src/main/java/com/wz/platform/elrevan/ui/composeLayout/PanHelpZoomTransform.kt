/*
 * Applies pinch and pan to the shared scale and offset, but only if isCanZooming is true when this
 * function starts. Otherwise it returns without listening.
 */
package com.wz.platform.elrevan.ui.composeLayout

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 在允许缩放时，添加平移缩放手势的能力，偏移量限制在放大后的边缘之内。
 * **/
internal suspend fun PointerInputScope.panHelpZoomTransform(
    isCanZooming: MutableState<Boolean>,
    minScale: Float,
    maxScale: Float,
    scale: MutableFloatState,
    offsetState: MutableState<Offset>
) {
    if (isCanZooming.value)
        detectTransformGestures(panZoomLock = false) { centroid, pan, zoom, rotation ->
            scale.floatValue = (scale.floatValue * zoom).coerceIn(minScale, maxScale)
            // The offset is clamped with the scale just updated, to half the extra scaled size. At
            // width 1000 and scale 2, x stays within ±500. At scale 1 both bounds are zero, so
            // panning has no effect.
            offsetState.value =
                Offset(
                    (offsetState.value.x + pan.x).coerceIn(
                        -(size.width * (scale.floatValue - 1F) / 2),
                        size.width * (scale.floatValue - 1F) / 2
                    ),
                    (offsetState.value.y + pan.y).coerceIn(
                        -(size.height * (scale.floatValue - 1F) / 2),
                        size.height * (scale.floatValue - 1F) / 2
                    )
                )
        }
}
