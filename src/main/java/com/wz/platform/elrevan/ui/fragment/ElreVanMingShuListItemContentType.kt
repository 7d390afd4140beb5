package com.wz.platform.elrevan.ui.fragment

import elrevan.ganzhi.ElreVanMingPanWithVipState

internal class ElreVanMingShuListItemContentType(
    private val items: List<ElreVanMingPanWithVipState>,
) : (Int) -> Any? {
    // All items share the default (null) content type; the item is still looked up.
    override operator fun invoke(index: Int): Any? {
        // This lookup still throws for an index outside items.
        items[index]
        return null
    }
}
