/*
 * Handles taps on the laid-out items. A single tap toggles selection of the item that
 * indexOfOffset finds at the tap point. A double tap switches between minScale and maxScale,
 * shifts the offset so the tapped point stays put, and then clamps the offset to the new scaled
 * bounds.
 */
package com.wz.platform.elrevan.ui.composeLayout

import android.util.Log
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

/**
 * 实现点击选中与双击缩放的suspend函数
 * **/
internal suspend fun PointerInputScope.panHelpZoomTap(
    minScale: Float,
    maxScale: Float,
    scale: MutableFloatState,
    offsetState: MutableState<Offset>,
    itemOffset: Ref.ObjectRef<List<ItemOffset>>,
    selectedIndex: MutableIntState
) {
    Log.e("test", "第二个pointerInput：" + scale.floatValue)
    // The double-tap ratio is taken before scale is replaced, and the clamp uses the new scale.
    // Example: width 1000, tap x 700, scale 1 to maxScale 3. The ratio is 3, the point offset is
    // 200 and the shift is 400, so offset x goes from 0 to -400, within ±1000. Going back to a
    // minScale of 1 makes both bounds zero, which resets the offset.
    detectTapGestures(onTap = {
        //点击选中已经选中的文字，需要取消
        val index = indexOfOffset(itemOffset.element, it)
        if (selectedIndex.intValue == index)
            selectedIndex.intValue = -1
        else {
            selectedIndex.intValue = index
        }
    },
        onDoubleTap = {
            Log.e("test", "双击")

            val newScale = if (scale.floatValue > minScale) minScale else maxScale
            val ratio = newScale / scale.floatValue
            //放大的时候，点击点一定以该点为中心
            scale.floatValue = newScale
            //核心关键在于计算点击点到图片中心和图片新的中心到图片中心。
            val pointToCenterOffsetX = (it.x - size.width / 2)
            val pointToCenterOffsetY = (it.y - size.height / 2)
            //放大或缩小：计算位移
            val scaledOffsetX = pointToCenterOffsetX * ratio - pointToCenterOffsetX
            val scaledOffsetY = pointToCenterOffsetY * ratio - pointToCenterOffsetY
            //更新最终布局的偏移量（如果已经超出边缘，那么边缘重新确定，offset重置为边缘最大值）
            offsetState.value = Offset(
                (offsetState.value.x - scaledOffsetX).coerceIn(
                    -(size.width * (scale.floatValue - 1F) / 2),
                    size.width * (scale.floatValue - 1F) / 2
                ),
                (offsetState.value.y - scaledOffsetY).coerceIn(
                    -(size.height * (scale.floatValue - 1F) / 2),
                    size.height * (scale.floatValue - 1F) / 2
                )
            )
        }
    )

}
