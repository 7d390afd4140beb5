// Stand-in for XPopup (com.lxj.xpopup, not served): a popup at a free place on the screen, its top
// left corner at (offsetX, offsetY). Its content goes into positionPopupContainer.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

open class PositionPopupView(context: Context) : BasePopupView(context) {
    protected val positionPopupContainer: FrameLayout = FrameLayout(context)

    init {
        addView(positionPopupContainer, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun createLayoutParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START)

    override fun initPopupContent() {
        addInnerContent()
    }

    protected open fun addInnerContent() {
        val id = getImplLayoutId()
        if (id != 0) positionPopupContainer.addView(LayoutInflater.from(context).inflate(id, positionPopupContainer, false))
    }

    override fun placeOnLayer(layer: FrameLayout) {
        x = info().offsetX.toFloat()
        y = info().offsetY.toFloat()
    }
}
