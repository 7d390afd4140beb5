package com.wz.platform.elrevan.ui.fragment

class InitViewItemsContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        // The lookup only enforces bounds; every item gets the null content type.
        return null
    }
}
