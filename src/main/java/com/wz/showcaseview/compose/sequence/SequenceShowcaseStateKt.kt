/*
 * Creates one SequenceShowcaseState per composition and keeps it across recompositions.
 */
package com.wz.showcaseview.compose.sequence

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberSequenceShowcaseState(): SequenceShowcaseState {
    return remember { SequenceShowcaseState() }
}
