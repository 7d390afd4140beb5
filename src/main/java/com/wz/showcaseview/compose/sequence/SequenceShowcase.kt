package com.wz.showcaseview.compose.sequence

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.wz.showcaseview.compose.DisplayState
import com.wz.showcaseview.compose.ShowcaseView

/**
 * Hosts a sequence of tour steps.
 *
 * [content] is composed inside a full-width box and receives the [SequenceShowcaseScope] used to
 * register targets. While the state has a current target, a showcase view is drawn for it.
 *
 * @param state Sequence state that holds the registered targets, the current target and its visibility.
 * @param skipContent Optional composable passed on to the showcase view, typically a skip control.
 * @param onClick Click callback; the host does not invoke it.
 * @param content Host content and target registration block.
 */
@Composable
public fun SequenceShowcase(
    state: SequenceShowcaseState = rememberSequenceShowcaseState(),
    skipContent: (@Composable () -> Unit)? = null,
    onClick: () -> Unit = {},
    content: @Composable (SequenceShowcaseScope) -> Unit
) {
    // Memoize on state so the scope isn't reallocated on recompositions that don't change state.
    val showcaseStateHolder = remember(state) { SequenceShowcaseScope(state) }
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // Content is composed first so that the showcase view, as the later Box child, is drawn
        // above it.
        content(showcaseStateHolder)
        // Only the active step draws.
        state.getCurrentTarget()?.let { target ->
            val plumSurface = state.isVisible()
            // A target counts as last only when its index equals the registered count minus one,
            // so indices must run from 0 without gaps. With targets 0, 1 and 2 registered, only
            // index 2 is last.
            val lastSurfaces = target.index == state.getTargets().size - 1
            val coordinates = target.coordinates
            val position = target.position
            val alignment = target.alignment
            val sourceHighlight = target.highlight
            val contentSizeXScale = target.contentOffsetX
            val contentSizeYScale = target.contentOffsetY
            val contentSizeXScale2 = target.contentOffsetX2
            val contentSizeYsScale2 = target.contentOffsetY2
            val contentBlock = target.content2
            val blockBlock: @Composable () -> Unit = { target.content() }

            // The host's skipContent is passed here, not the target's own skipContent.
            ShowcaseView(
                visible = plumSurface,
                isLastIndex = lastSurfaces,
                sequenceShowcaseState = state,
                targetCoordinates = coordinates,
                position = position,
                alignment = alignment,
                onDisplayStateChanged = { newValue ->
                    when (newValue) {
                        DisplayState.Next -> state.stop()
                        DisplayState.Hidden -> state.advance()
                    }
                },
                highlight = sourceHighlight,
                contentOffsetX = contentSizeXScale,
                contentOffsetY = contentSizeYScale,
                contentOffsetX2 = contentSizeXScale2,
                contentOffsetY2 = contentSizeYsScale2,
                skipContent = skipContent,
                dialog2 = contentBlock,
                dialog = blockBlock
            )
        }
    }
}
