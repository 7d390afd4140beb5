// Stand-in for XPopup (com.lxj.xpopup, not served): a popup next to an anchor view (the builder's
// atView), below it or, with PopupPosition.Top, above it, moved by offsetX/offsetY. Its content goes
// into attachPopupContainer.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lxj.xpopup.enums.PopupPosition

open class AttachPopupView(context: Context) : BasePopupView(context) {
    protected val attachPopupContainer: FrameLayout = FrameLayout(context)

    init {
        addView(attachPopupContainer, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun createLayoutParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START)

    override fun initPopupContent() {
        addInnerContent()
    }

    protected open fun addInnerContent() {
        val id = getImplLayoutId()
        if (id != 0) attachPopupContainer.addView(LayoutInflater.from(context).inflate(id, attachPopupContainer, false))
    }

    override fun placeOnLayer(layer: FrameLayout) {
        val info = info()
        val anchor = info.atView ?: return
        val a = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val l = IntArray(2).also { layer.getLocationOnScreen(it) }
        val left = a[0] - l[0]
        val top = a[1] - l[1]
        when (info.popupPosition) {
            PopupPosition.Top -> { x = (left + info.offsetX).toFloat(); y = (top - height + info.offsetY).toFloat() }
            PopupPosition.Left -> { x = (left - width + info.offsetX).toFloat(); y = (top + info.offsetY).toFloat() }
            PopupPosition.Right -> { x = (left + anchor.width + info.offsetX).toFloat(); y = (top + info.offsetY).toFloat() }
            else -> { x = (left + info.offsetX).toFloat(); y = (top + anchor.height + info.offsetY).toFloat() }
        }
    }
}
