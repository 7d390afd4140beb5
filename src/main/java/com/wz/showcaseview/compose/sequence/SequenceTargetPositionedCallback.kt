/*
 * Turns a layout-coordinates callback into a step registration: each call packs the
 * constructor-captured settings with the given coordinates into a SequenceShowcaseTarget and
 * writes it into the sequence state's targets. SequenceShowcase then reads those targets, draws
 * the current one, and treats the target whose index equals the targets' size minus one as the
 * last step.
 */
package com.wz.showcaseview.compose.sequence

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import com.wz.showcaseview.compose.ShowcaseAlignment
import com.wz.showcaseview.compose.ShowcasePosition
import com.wz.showcaseview.compose.highlight.ShowcaseHighlight

/**
 * Receives the layout coordinates of a sequence target and stores the target in the state's
 * targets, keyed by its index.
 *
 * This callback only records the target and never changes visibility on its own.
 */
internal class SequenceTargetPositionedCallback(
    private val stateHolder: SequenceShowcaseScope,
    private val index: Int,
    private val position: ShowcasePosition,
    private val alignment: ShowcaseAlignment,
    private val highlight: ShowcaseHighlight,
    private val contentOffsetX: Dp,
    private val contentOffsetY: Dp,
    private val contentOffsetX2: Dp,
    private val contentOffsetY2: Dp,
    private val content: @Composable () -> Unit,
    private val content2: @Composable () -> Unit,
    private val skipContent: (@Composable () -> Unit)?,
) : (LayoutCoordinates) -> Unit {
    /**
     * Each call overwrites the entry at the same index with fresh coordinates instead of adding
     * one, so repeated positioning leaves the target count unchanged and the highlight follows the
     * latest layout.
     */
    override fun invoke(coordinates: LayoutCoordinates) {
        val targetIndex = index
        stateHolder.state.getTargets()[index] =
            SequenceShowcaseTarget(
                index = targetIndex,
                coordinates = coordinates,
                position = position,
                alignment = alignment,
                highlight = highlight,
                contentOffsetX = contentOffsetX,
                contentOffsetY = contentOffsetY,
                contentOffsetX2 = contentOffsetX2,
                contentOffsetY2 = contentOffsetY2,
                content = content,
                content2 = content2,
                skipContent = skipContent
            )
    }
}
