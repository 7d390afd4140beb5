package com.wz.platform.bazi.ui.fragment

private class GridMenuItemContentType(private val items: List<String>) : (Int) -> Any? {
    // The item is read but no content type is given.
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here, as in the key lookup.
        items[index]
        return null
    }
}
