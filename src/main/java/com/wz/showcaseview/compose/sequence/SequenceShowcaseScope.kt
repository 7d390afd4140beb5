package com.wz.showcaseview.compose.sequence

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.wz.showcaseview.compose.ShowcaseAlignment
import com.wz.showcaseview.compose.ShowcasePosition
import com.wz.showcaseview.compose.highlight.ShowcaseHighlight

/**
 * What a SequenceShowcase hands its content: marks composables as the steps of the tour. A step's
 * target is recorded under its index each time it is laid out.
 */
class SequenceShowcaseScope(val state: SequenceShowcaseState) {

    fun Modifier.sequenceShowcaseTarget(
        index: Int,
        position: ShowcasePosition = ShowcasePosition.Auto,
        alignment: ShowcaseAlignment = ShowcaseAlignment.Default,
        highlight: ShowcaseHighlight = ShowcaseHighlight.Rectangular(),
        contentOffsetX: Dp = 0.dp,
        contentOffsetY: Dp = 0.dp,
        contentOffsetX2: Dp = 0.dp,
        contentOffsetY2: Dp = 0.dp,
        skipContent: (@Composable () -> Unit)? = null,
        content2: @Composable () -> Unit = {},
        content: @Composable () -> Unit,
    ): Modifier = onGloballyPositioned(
        SequenceTargetPositionedCallback(
            this@SequenceShowcaseScope, index, position, alignment, highlight,
            contentOffsetX, contentOffsetY, contentOffsetX2, contentOffsetY2, content, content2, skipContent
        )
    )
}
