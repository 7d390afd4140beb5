package com.wz.platform.elrevan.ui.fragment

/**
 * Adapts an (index, item) key lambda to the index-only form lazy lists take.
 */
class InitViewItemsKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
