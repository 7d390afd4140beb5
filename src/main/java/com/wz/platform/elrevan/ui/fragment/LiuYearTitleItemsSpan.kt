/*
 * Turns a three-argument span function into the grid's span callback by adding items[i] as the
 * item argument for index i, so each grid cell's span can depend on its data.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import go.ComposableItemFunction

internal class LiuYearTitleItemsSpan(
    private val span: ComposableItemFunction<LazyGridItemSpanScope, Int, Any, GridItemSpan>,
    private val items: List<Any>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, i: Int): GridItemSpan =
        span(scope, i, items[i])
}
