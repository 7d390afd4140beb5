// Stand-in for XPopup (com.lxj.xpopup, not served): a popup in the middle of the screen. Its content
// goes into centerPopupContainer; contentView is the content's root.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

open class CenterPopupView(context: Context) : BasePopupView(context) {
    protected val centerPopupContainer: FrameLayout = FrameLayout(context)
    protected lateinit var contentView: View

    init {
        addView(centerPopupContainer, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun initPopupContent() {
        addInnerContent()
    }

    protected open fun addInnerContent() {
        val id = getImplLayoutId()
        if (id == 0) return
        contentView = LayoutInflater.from(context).inflate(id, centerPopupContainer, false)
        val params = contentView.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER
        centerPopupContainer.addView(contentView, params)
    }
}
