/*
 * Adapts a span function that takes an index and a label into the (scope, index) form a lazy grid
 * asks for. The label is looked up in items.
 */
package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class GridMenuItemSpan(private val items: List<String>, private val span: LazyGridItemSpanScope.(Int, String) -> GridItemSpan) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span.invoke(scope, index, items[index])
}
