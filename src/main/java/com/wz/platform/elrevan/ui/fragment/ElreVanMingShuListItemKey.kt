/*
 * Adapts an (index, item) key function into an index-only key lambda by looking up the item by
 * index.
 */
package com.wz.platform.elrevan.ui.fragment

import elrevan.ganzhi.ElreVanMingPanWithVipState

internal class ElreVanMingShuListItemKey(
    private val key: (Int, ElreVanMingPanWithVipState) -> Any,
    private val items: List<ElreVanMingPanWithVipState>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
