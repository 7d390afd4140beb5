// Stand-in for XPopup (com.lxj.xpopup, not served): the item pick callback of the list popups.
package com.lxj.xpopup.interfaces

fun interface OnSelectListener {
    fun onSelect(position: Int, text: String)
}
