/*
 * Press handler that sets the menu flag to false on every press, without using the press scope or
 * position.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal suspend fun clearMenuFlagOnPress(
    scope: PressGestureScope,
    offset: Offset,
    isClickMingShuMenuIndex: MutableState<Boolean>
) {
    ElreVanMingShuFragment.setFlagStatePublic(isClickMingShuMenuIndex, false)
}
