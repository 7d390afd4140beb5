/*
 * Draws one lazy list row by passing the row's first entry, when it is not null, to the fragment's
 * item composable along with the show-content flag.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.wz.platform.elrevan.bean.ElreVanLiuNianXiangPiBean
import go.ItemContent

internal class InitViewItemContent(
    private val items: List<List<ElreVanLiuNianXiangPiBean?>>,
    private val fragment: ElreVanFortuneYearFragment,
    private val isCanShowContent: Boolean,
) : ItemContent {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        val item = items[i]
        // Each row must hold at least one entry, and any entries after the first are ignored.
        val xiangPi = item[0]
        if (xiangPi != null) {
            fragment.liuNianXiangPiItem(xiangPi, isCanShowContent)
        }
    }
}
