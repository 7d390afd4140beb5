/*
 * Watches taps in a pointer input scope and clears the menu flag as soon as any press begins.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun detectMenuTaps(
    scope: PointerInputScope,
    isClickMingShuMenuIndex: MutableState<Boolean>
) {
    // Keeps suspending and handling gestures one after another until the calling coroutine is
    // cancelled.
    scope.detectTapGestures(
        onPress = { offset ->
            clearMenuFlagOnPress(this, offset, isClickMingShuMenuIndex)
        }
    )
}
