package com.wz.platform.base.ui.dialog

import android.app.Dialog
import android.content.Context

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.LoadingPopupView

/**
 * 带关闭状态标记的 LoadingPopupView。
 */
class WzLoadingPopupView(context: Context) : LoadingPopupView(context, 0) {

    private var dismissed = false

    override fun onDismiss() {
        super.onDismiss()
        dismissed = false
    }

    override fun show(): BasePopupView {
        dismissed = true
        return super.show()
    }

    /**
     * Returns false once show has run until a dismissal clears the flag, and while the dialog is showing.
     */
    fun shouldShow(): Boolean {
        if (dismissed) return false
        val d: Dialog? = dialog
        return d == null || !d.isShowing
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        dismissed = false
    }
}
