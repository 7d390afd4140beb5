/*
 * Content-type function whose index lookup throws when out of range; it returns null, giving every
 * row one type.
 */
package com.wz.platform.home.ui.fragment

class IndexedContentTypeLambda(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
