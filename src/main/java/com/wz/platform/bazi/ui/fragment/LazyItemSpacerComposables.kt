/*
 * Holds one shared composable lambda with a LazyItemScope receiver, so lazy lists can add it as an
 * item to reserve fixed blank space.
 */
package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because this is an object, the lambda is created once and every caller reuses the same instance.
 */
object LazyItemSpacerComposables {
    // Full-width 79dp spacer used as a lazy list item
    val spacerComposable: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier
                .fillMaxWidth()
                .height(79.dp)
        )
    }

}
