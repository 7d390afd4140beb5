/*
 * Describes one step of a showcase sequence: the laid-out element to highlight, where its content
 * is placed, and the composables to draw. SequenceShowcaseState holds steps in an Int-keyed
 * snapshot map and shows the one whose key equals its index counter.
 */
package com.wz.showcaseview.compose.sequence

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.wz.showcaseview.compose.ShowcaseAlignment
import com.wz.showcaseview.compose.ShowcasePosition
import com.wz.showcaseview.compose.highlight.ShowcaseHighlight
import java.io.Serializable

/**
 * The second offsets default to zero, and content2 and skipContent default to null.
 */
data class SequenceShowcaseTarget(
    val index: Int,
    val coordinates: LayoutCoordinates,
    val position: ShowcasePosition,
    val alignment: ShowcaseAlignment,
    val highlight: ShowcaseHighlight,
    val contentOffsetX: Dp,
    val contentOffsetY: Dp,
    val contentOffsetX2: Dp = 0.dp,
    val contentOffsetY2: Dp = 0.dp,
    val content: @Composable () -> Unit,
    val content2: @Composable (() -> Unit)? = null,
    val skipContent: @Composable (() -> Unit)? = null
) : Serializable
