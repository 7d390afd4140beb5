/*
 * Builds a list key for each index by passing the index and items[i] to key.
 */
package com.wz.platform.elrevan.ui.fragment

internal class LiuYearTitleItemsKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
