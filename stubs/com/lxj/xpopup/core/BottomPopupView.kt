// Stand-in for XPopup (com.lxj.xpopup, not served): a popup along the bottom of the screen, full
// width. Its content goes into bottomPopupContainer.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

open class BottomPopupView(context: Context) : BasePopupView(context) {
    protected val bottomPopupContainer: FrameLayout = FrameLayout(context)

    init {
        addView(bottomPopupContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun createLayoutParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)

    override fun initPopupContent() {
        addInnerContent()
    }

    protected open fun addInnerContent() {
        val id = getImplLayoutId()
        if (id != 0) bottomPopupContainer.addView(LayoutInflater.from(context).inflate(id, bottomPopupContainer, false))
    }
}
