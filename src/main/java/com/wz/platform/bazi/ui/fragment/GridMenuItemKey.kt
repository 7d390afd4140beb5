/*
 * Turns a grid index into a key by passing the index and its label to the caller's key function.
 */
package com.wz.platform.bazi.ui.fragment

private class GridMenuItemKey(private val items: List<String>, private val key: (Int, String) -> Any) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
