/*
 * Handles pointer input by resetting the shared menu-click flag to false through the fragment's
 * setter on every press of a tap gesture.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.tapPointerInputBlock(
    isClickMingShuMenuIndex: MutableState<Boolean>
) {
    detectTapGestures(onPress = {
        ElreVanFortuneYearFragment.setIsClickMingShuMenuIndex(isClickMingShuMenuIndex, false)
    })
}
