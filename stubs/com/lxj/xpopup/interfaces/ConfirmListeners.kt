// Stand-in for XPopup (com.lxj.xpopup, not served): the button callbacks of ConfirmPopupView.
package com.lxj.xpopup.interfaces

fun interface OnConfirmListener {
    fun onConfirm()
}

fun interface OnCancelListener {
    fun onCancel()
}
