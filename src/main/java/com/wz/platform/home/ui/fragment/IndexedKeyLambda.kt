/*
 * Turns an (index, item) key function into an index-only key lookup over the captured list.
 */
package com.wz.platform.home.ui.fragment

class IndexedKeyLambda(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
