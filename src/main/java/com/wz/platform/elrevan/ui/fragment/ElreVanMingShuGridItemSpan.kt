/*
 * Adapts a span function that takes the span scope, index and item into the two-argument span
 * lambda a lazy grid calls.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import go.ComposableItemFunction
import elrevan.ganzhi.ElreVanMingPanWithVipState

internal class ElreVanMingShuGridItemSpan(
    private val span: ComposableItemFunction<LazyGridItemSpanScope, Int, ElreVanMingPanWithVipState, GridItemSpan>,
    private val items: List<ElreVanMingPanWithVipState>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // An index outside items throws in the list lookup before span runs.
        return span.invoke(scope, index, items[index])
    }
}
