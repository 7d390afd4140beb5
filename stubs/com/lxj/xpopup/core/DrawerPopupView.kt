// Stand-in for XPopup (com.lxj.xpopup, not served): a full-height drawer from the left edge (right
// edge with PopupPosition.Right). Its content goes into drawerContentContainer.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lxj.xpopup.enums.PopupPosition

open class DrawerPopupView(context: Context) : BasePopupView(context) {
    protected val drawerContentContainer: FrameLayout = FrameLayout(context)

    init {
        addView(drawerContentContainer, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun createLayoutParams(): FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
        if (info().popupPosition == PopupPosition.Right) Gravity.END else Gravity.START
    )

    override fun initPopupContent() {
        addInnerContent()
    }

    protected open fun addInnerContent() {
        val id = getImplLayoutId()
        if (id != 0) drawerContentContainer.addView(LayoutInflater.from(context).inflate(id, drawerContentContainer, false))
    }
}
