/*
 * Gives each index a null content type, and reading items[i] throws when the index is out of
 * range.
 */
package com.wz.platform.elrevan.ui.fragment

internal class LiuYearTitleItemsContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
