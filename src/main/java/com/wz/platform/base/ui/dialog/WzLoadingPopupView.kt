package com.wz.platform.base.ui.dialog

import android.app.Dialog
import android.content.Context

import com.lxj.xpopup.impl.LoadingPopupView

/**
 * 带关闭状态标记的 LoadingPopupView。
 */
class WzLoadingPopupView(context: Context) : LoadingPopupView(context, 0) {

    private var dismissed = false

    override fun G() {
        super.G()
        dismissed = false
    }

    override fun M() {
        dismissed = true
        super.M()
    }

    /**
     * Returns false once M has run until G or u clears the flag, and while m is showing.
     */
    fun shouldShow(): Boolean {
        if (dismissed) return false
        val d: Dialog? = m
        return d == null || !d.isShowing
    }

    override fun u() {
        super.u()
        dismissed = false
    }
}
