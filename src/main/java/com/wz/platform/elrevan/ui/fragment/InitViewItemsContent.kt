/*
 * Item content for a lazy list that casts each item to ElreVanMingPanWithVipState and sends it to
 * the fragment. Index 12 draws the banner section, and every other index draws a detail page.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import elrevan.ganzhi.ElreVanMingPanWithVipState

class InitViewItemsContent(
    private val items: List<Any>,
    private val fragment: ElreVanMingShuFragment,
    private val isCanShowContent: Boolean
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Throws ClassCastException if any item is not a ElreVanMingPanWithVipState.
        val item = items[index] as ElreVanMingPanWithVipState
        // The banner slot is chosen by position alone, whatever the item at index 12 holds.
        if (index == 12) {
            ElreVanMingShuFragment.recomposeBannerSection(fragment, item, isCanShowContent)
        } else {
            // Every non-banner item passes false as the last argument.
            fragment.renderDetailPage(item, isCanShowContent, false)
        }
    }
}
